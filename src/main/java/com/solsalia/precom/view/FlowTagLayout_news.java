package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solsalia.precom.util.OnTagClickListener_news;

/**
 * 专题标签流: a FlowTagLayout for the topic screens, whose tag area can be folded to a fixed
 * height by its container. The expand arrow points down while rows are cut off and up when all
 * rows show.
 */
public class FlowTagLayout_news extends FlowTagLayout {

    private OnTagClickListener_news mOnTagClickListener;
    private ImageView mImageView;

    public FlowTagLayout_news(Context context) {
        super(context);
    }

    public FlowTagLayout_news(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout_news(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The expand/fold arrow of the tag area. */
    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void setOnTagClickListener(OnTagClickListener_news listener) {
        mOnTagClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mImageView != null) {
            // This runs after every layout pass, so the arrow follows each fold and unfold.
            // Content taller than the view's own height (b - t) means rows are cut off, so the
            // arrow gets rotation 0 (down). Otherwise it gets 180 (up).
            mImageView.setRotation(mContentHeight > b - t ? 0f : 180f);
        }
    }

    @Override
    protected void onTagClick(View tag, int position) {
        // Without a listener, a tag tap has no effect here.
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, tag, position);
        }
    }
}
