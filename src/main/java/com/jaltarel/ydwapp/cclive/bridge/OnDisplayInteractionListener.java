/*
 * Declares one callback, toggleTopAndBottom, for implementers that react to a display interaction.
 */
package com.jaltarel.ydwapp.cclive.bridge;

public interface OnDisplayInteractionListener {

    void toggleTopAndBottom();

}
