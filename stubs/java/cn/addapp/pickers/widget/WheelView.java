/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

/**
 * A vertical wheel of text items with the selected one in the middle row. Dragging moves the
 * selection one row per row height; tapping a row above or below selects it.
 */
public class WheelView extends View {

    public interface OnWheelListener {
        void onWheeled(int index, String item);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<String>();
    private int mSelected;
    private boolean mCanLoop = true;
    private boolean mWheelMode;
    private int mSelectedColor = 0xFF0288CE;
    private int mUnselectedColor = 0xFFBBBBBB;
    private LineConfig mLineConfig = new LineConfig();
    private int mItemWidth;
    private OnWheelListener mListener;
    private float mDownY;
    private float mDragOffset;
    private boolean mMoved;

    public WheelView(Context context) {
        super(context);
        setTextSize(16);
    }

    public void setItems(List<String> items, int selected) {
        mItems = items;
        mSelected = items.isEmpty() ? 0 : Math.max(0, Math.min(selected, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public String getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
    }

    /** Whether dragging past the last item continues at the first. */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /** Wheel look: rows fade and shrink away from the middle. */
    public void setWheelMode(boolean wheelMode) {
        mWheelMode = wheelMode;
    }

    public void setLineConfig(LineConfig config) {
        mLineConfig = config;
    }

    /** Fixed width in px; 0 fits the longest item. */
    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
        requestLayout();
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mItemWidth;
        if (width == 0) {
            for (String item : mItems) {
                width = Math.max(width, (int) mPaint.measureText(item));
            }
            width += (int) mPaint.getTextSize() * 2;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        float baseTextSize = mPaint.getTextSize();
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(mSelected + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * row + mDragOffset;
            float distance = Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2 + 1));
            mPaint.setColor(Math.abs(y - centerY) < row / 2 ? mSelectedColor : mUnselectedColor);
            if (mWheelMode) {
                mPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
                mPaint.setTextSize(baseTextSize * (1f - 0.25f * Math.min(1f, distance)));
            }
            canvas.drawText(mItems.get(index), getWidth() / 2f,
                    y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            mPaint.setTextSize(baseTextSize);
        }
        if (mLineConfig.isVisible()) {
            mPaint.setColor(mLineConfig.getDrawColor());
            canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
            canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
        }
    }

    /** The item index shown at position, wrapped when looping; -1 past the ends. */
    private int indexAt(int position) {
        int size = mItems.size();
        if (size == 0) {
            return -1;
        }
        if (mCanLoop) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    /** Moves the selection by steps rows, stopping at the ends unless looping. */
    private void moveBy(int steps) {
        int target = indexAt(mSelected + steps);
        if (target < 0) {
            target = steps > 0 ? mItems.size() - 1 : 0;
        }
        if (target != mSelected) {
            mSelected = target;
            if (mListener != null) {
                mListener.onWheeled(mSelected, mItems.get(mSelected));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset = event.getY() - mDownY;
                mMoved |= Math.abs(mDragOffset) > row / 4;
                int steps = (int) (-mDragOffset / row);
                if (steps != 0) {
                    moveBy(steps);
                    mDownY -= steps * row;
                    mDragOffset = event.getY() - mDownY;
                }
                invalidate();
                return true;
            // On release the wheel snaps to the nearest row. There is no fling here, unlike the
            // library, where a fast swipe keeps the wheel turning.
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    moveBy(Math.round((event.getY() - getHeight() / 2f) / row));
                } else {
                    moveBy(Math.round(-mDragOffset / row));
                }
                mDragOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
