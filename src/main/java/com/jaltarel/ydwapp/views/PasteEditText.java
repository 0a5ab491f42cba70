/*
 * EditText that watches the text context menu for the paste actions. It calls an optional
 * callback, then hands the action on to the normal handling.
 */
package com.jaltarel.ydwapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells its callback when the user pastes into it, before the pasted text arrives.
 */
public class PasteEditText extends EditText {

    public interface OnPasteCallback {
        void onPaste();
    }

    private OnPasteCallback onPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        this.onPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both plain paste and paste-as-plain-text count; with no callback set, the menu item is
        // handled as usual.
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && onPasteCallback != null) {
            onPasteCallback.onPaste();
        }
        // The paste itself happens in this super call, so the callback sees the field's text
        // before the clipboard text is inserted.
        return super.onTextContextMenuItem(id);
    }
}
