/*
 * Holds one process-wide SDK instance, created once by init(), which keeps the supplied Android
 * Context and a logOut flag and initializes OKHttpUtil. Other code reads them through
 * getInstance(), which returns null before init().
 */
package com.bokecc.sskt;

import android.content.Context;

import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.net.OKHttpUtil;

import java.lang.ref.WeakReference;

public class CCInteractSDK {
    /**
     * Weak reference, so the SDK does not keep the Context from being garbage collected.
     */
    private WeakReference<Context> contextRef;
    private static CCInteractSDK instance;
    private boolean logOut;

    private CCInteractSDK(Context context, boolean logOut) {
        this.contextRef = new WeakReference<>(context);
        this.logOut = logOut;

        OKHttpUtil.init();
    }


    /**
     * 初始化
     *
     * @param context context
     */
    public static void init(final Context context, boolean logOut) {
        if (instance != null) {
            throw new InitializeException("多次调用init()进行初始化操作");
        }
        // The unlocked check above fails repeat calls quickly; this second check inside the lock
        // catches two threads that both passed it.
        synchronized (CCInteractSDK.class) {
            if (instance != null) {
                throw new InitializeException("多次调用init()进行初始化操作");
            }
            instance = new CCInteractSDK(context, logOut);
        }
    }

    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        // Returns null once the referenced Context has been collected.
        return this.contextRef == null ? null : this.contextRef.get();
    }

    public boolean isLogOut() {
        return logOut;
    }
}
