// Stand-in for Gensee's video view (com.gensee.view.GSVideoViewEx): a plain view; the stand-in players draw no video into it.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoViewEx extends View {
    public GSVideoViewEx(Context context) {
        super(context);
    }

    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
