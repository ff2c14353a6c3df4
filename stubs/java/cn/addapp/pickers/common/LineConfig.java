/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.common;

import android.graphics.Color;

/** The two lines that frame the selected row of a wheel. */
public class LineConfig {

    private int color = 0xFF83CDE6;
    private int alpha = 220;
    private boolean visible = true;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0 (invisible) to 255 (opaque). */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The line colour with the alpha applied. */
    public int getDrawColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
