// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), not served by any registry:
// told the rows of the three wheels when 确定 is tapped, with the tapped view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
