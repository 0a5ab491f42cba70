// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria), whose version the app calls no registry serves:
// the entry point. Aria.init(context) before anything else; Aria.download(obj) gives the calls on downloads for obj.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.Downloads;

public class Aria {
    private Aria() {
    }

    public static void init(Context context) {
        Downloads.init(context);
    }

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
