// Stand-in for the addapp pickers' SinglePicker (cn.addapp.pickers), not served by any registry: a bottom dialog
// with one wheel over the given items (their text is String.valueOf(item)); 确定 hands the chosen index and item to
// the OnItemPickListener, and each settled wheel move goes to the OnSingleWheelListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private int itemWidth;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;
    private WheelView wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The wheel's least width, in dp. */
    public void setItemWidth(int dp) {
        itemWidth = dp;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        wheel = wheel(texts, selectedIndex);
        wheel.setMinimumWidth(dp(itemWidth));
        wheel.setOnItemSelectedListener(index -> {
            if (onSingleWheelListener != null) {
                onSingleWheelListener.onWheeled(index, texts.get(index));
            }
        });
        LinearLayout center = new LinearLayout(activity);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        center.addView(wheel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return center;
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = wheel.getCurrentItem();
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
