/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.addapp.pickers.widget.WheelView;

/**
 * Picks a date and a time of day on five wheels (year, month, day, hour, minute) within the set
 * ranges. With linkage on, the month and day wheels follow the chosen year and month (the days
 * a month has, the range's first and last month and day) and the minute wheel the range's first
 * and last hour; with it off every wheel keeps its full range (days 1-31).
 */
public class DateTimePicker extends WheelPicker {

    public interface OnYearMonthDayTimePickListener {
        /** Values are decimal, month, day, hour and minute two digits wide (e.g. "06"). */
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int[] dateStart = {2010, 1, 1};
    private int[] dateEnd = {2030, 12, 31};
    private int[] timeStart = {0, 0};
    private int[] timeEnd = {23, 59};
    private int[] selected;
    private boolean canLinkage = true;
    private String[] labels = {"年", "月", "日", "时", "分"};
    private OnYearMonthDayTimePickListener listener;
    private final WheelView[] wheels = new WheelView[5];

    /** timeMode 3 is the 24-hour clock (hours 0-23), the one this app uses. */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    public void setDateRangeStart(int year, int month, int day) {
        dateStart = new int[]{year, month, day};
    }

    public void setDateRangeEnd(int year, int month, int day) {
        dateEnd = new int[]{year, month, day};
    }

    public void setTimeRangeStart(int hour, int minute) {
        timeStart = new int[]{hour, minute};
    }

    public void setTimeRangeEnd(int hour, int minute) {
        timeEnd = new int[]{hour, minute};
    }

    /** The date and time selected when the picker opens (moved into the ranges). */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected = new int[]{year, month, day, hour, minute};
    }

    public void setCanLinkage(boolean canLinkage) {
        this.canLinkage = canLinkage;
    }

    /** Texts after the year, month, day, hour and minute wheels; null or "" for none. */
    public void setLabel(String year, String month, String day, String hour, String minute) {
        labels = new String[]{year, month, day, hour, minute};
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            wheels[i] = makeWheel(new ArrayList<String>(), 0);
            wheels[i].setOnWheelListener(new WheelView.OnWheelListener() {
                @Override
                public void onWheeled(int index, String item) {
                    selected[column] = Integer.parseInt(item);
                    refill(column + 1);
                }
            });
            addWheel(row, wheels[i], labels[i]);
        }
        refill(0);
        return row;
    }

    /** Rebuilds the wheels from column on, keeping each selection inside its new range. */
    private void refill(int from) {
        for (int column = from; column < wheels.length; column++) {
            int[] range = range(column);
            int value = Math.max(range[0], Math.min(range[1], selected[column]));
            selected[column] = value;
            List<String> items = new ArrayList<String>();
            for (int v = range[0]; v <= range[1]; v++) {
                items.add(format(v));
            }
            wheels[column].setItems(items, value - range[0]);
        }
    }

    private int[] range(int column) {
        int year = selected[0];
        int month = selected[1];
        boolean firstYear = canLinkage && year == dateStart[0];
        boolean lastYear = canLinkage && year == dateEnd[0];
        switch (column) {
            case 0:
                return new int[]{dateStart[0], dateEnd[0]};
            case 1:
                return new int[]{firstYear ? dateStart[1] : 1, lastYear ? dateEnd[1] : 12};
            case 2:
                if (!canLinkage) {
                    return new int[]{1, 31};
                }
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month - 1, 1);
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                return new int[]{firstYear && month == dateStart[1] ? dateStart[2] : 1,
                        lastYear && month == dateEnd[1] ? dateEnd[2] : days};
            case 3:
                return new int[]{timeStart[0], timeEnd[0]};
            default:
                int hour = selected[3];
                return new int[]{canLinkage && hour == timeStart[0] ? timeStart[1] : 0,
                        canLinkage && hour == timeEnd[0] ? timeEnd[1] : 59};
        }
    }

    private static String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(selected[0]), format(selected[1]),
                    format(selected[2]), format(selected[3]), format(selected[4]));
        }
    }
}
