// Stand-in for Gensee's chat input box (com.gensee.view.ChatEditText): an EditText whose text is sent as typed
// (the stand-in has no emoticons, so the rich text is the plain text).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendText getSendText() {
        return new SendText(getText().toString());
    }

    public static class SendText {
        private final String text;

        SendText(String text) {
            this.text = text;
        }

        public String getChatText() {
            return text;
        }

        public String getRichText() {
            return text;
        }
    }
}
