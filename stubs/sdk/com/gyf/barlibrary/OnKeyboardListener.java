// Stand-in for ImmersionBar's OnKeyboardListener (com.gyf.barlibrary), not served by any registry: told when the
// soft keyboard opens or closes, with its height in pixels (0 when closed).
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
