// Stand-in for Gensee's chat emoticon set (com.gensee.holder.chat.ExpressionResource). The stand-in has no
// emoticon images, so there is nothing to load and chat text stays plain.
package com.gensee.holder.chat;

import android.content.Context;

public class ExpressionResource {
    public static void initExpressionResource(Context context) {
    }
}
