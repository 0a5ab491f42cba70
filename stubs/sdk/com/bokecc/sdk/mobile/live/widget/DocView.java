// Stand-in for the CC live SDK's document view (com.bokecc.sdk.mobile.live.widget.DocView): a plain view, as no
// document ever arrives without the CC service.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {
    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
