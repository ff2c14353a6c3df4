/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.widget.WheelView;

/** Picks one of items (shown by their text) on a single wheel. */
public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private String label = "";
    private WheelView wheel;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /** The item selected when the picker opens; an index outside the items selects the first. */
    public void setSelectedIndex(int index) {
        selectedIndex = index >= 0 && index < items.size() ? index : 0;
    }

    /** Text shown after the wheel, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        List<String> texts = new ArrayList<String>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        wheel = makeWheel(texts, selectedIndex);
        wheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                if (onSingleWheelListener != null) {
                    onSingleWheelListener.onWheeled(index, item);
                }
            }
        });
        LinearLayout row = makeRow();
        addWheel(row, wheel, label);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            int index = wheel.getSelectedIndex();
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }
}
