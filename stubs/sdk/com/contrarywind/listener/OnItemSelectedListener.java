// Stand-in for the wheelview library's listener (com.contrarywind), not served by any registry: told the index a
// WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
