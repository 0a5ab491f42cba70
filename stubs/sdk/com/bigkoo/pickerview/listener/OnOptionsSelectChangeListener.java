// Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview), not served by any
// registry: told the rows of the three wheels each time one of them settles on another row.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
