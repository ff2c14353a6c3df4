/*
 * Stand-in for the outside ExpandableTextView library (cn.carbs.android.expandabletextview), which
 * no registry serves: a small replacement holding only what this app calls.
 */
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A TextView showing at most three lines until tapped; tapping again shrinks it back. */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        // The library's own XML attributes are not read here, so the collapsed line count is
        // always three.
        super(context, attrs);
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                applyState();
            }
        });
    }

    private void applyState() {
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
    }
}
