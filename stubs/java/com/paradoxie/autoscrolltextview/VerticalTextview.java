/*
 * Stand-in for the outside AutoScrollTextView library (com.paradoxie.autoscrolltextview), which
 * no registry serves: a small replacement holding only what this app calls.
 */
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text out of a list at a time; while auto scroll runs, the next line slides up
 * into place after each still time, the last being followed by the first.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        /** position: index in the text list of the line shown. */
        void onItemClick(int position);
    }

    private List<String> mTexts = new ArrayList<String>();
    private int mIndex;
    private long mStillTime = 3000;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTexts.size() > 0) {
                mIndex = (mIndex + 1) % mTexts.size();
                setText(mTexts.get(mIndex));
            }
            postDelayed(this, mStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView line = new TextView(getContext());
                line.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                line.setMaxLines(1);
                line.setEllipsize(TextUtils.TruncateAt.END);
                return line;
            }
        });
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && mTexts.size() > 0) {
                    mOnItemClickListener.onItemClick(mIndex);
                }
            }
        });
    }

    /** Text size in sp, padding in px and colour of the lines. */
    public void setText(float textSize, int padding, int textColor) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView line = (TextView) getChildAt(i);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            line.setPadding(padding, padding, padding, padding);
            line.setTextColor(textColor);
        }
    }

    /** How long each line stays, in ms. */
    public void setTextStillTime(long millis) {
        mStillTime = millis;
    }

    /** How long a line takes to slide in or out, in ms. */
    public void setAnimTime(long millis) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(millis);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(millis);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The lines to show; the first one shows at once. */
    public void setTextList(List<String> texts) {
        mTexts = texts;
        mIndex = 0;
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void startAutoScroll() {
        removeCallbacks(mNext);
        postDelayed(mNext, mStillTime);
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
