// Stand-in for the Aliyun player UI module's "more" dialog (com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog):
// a plain dialog at the bottom of the screen that holds a ShowMoreView.
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
