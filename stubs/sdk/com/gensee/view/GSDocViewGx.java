// Stand-in for Gensee's document view (com.gensee.view.GSDocViewGx): a plain view that shows no document (none
// arrives without the Gensee service) but reports a tap as onSingleClicked.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDocViewClickedListener(final OnDocViewEventListener listener) {
        setOnClickListener(v -> listener.onSingleClicked(this));
    }

    /** Fit-the-view display mode; with no document there is nothing to fit. */
    public void showAdaptView() {
    }
}
