/*
 * Stand-in for the outside BGAQRCode library (cn.bingoogolapple.qrcode), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public class BGAQRCodeUtil {

    /** dp converted to whole pixels on this device. */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
