package com.jaltarel.ydwapp.views.tag;

/** An adapter of a {@link FlowTagLayout} that says which tags start out selected. */
public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);
}
