package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 积分提示: a centred toast telling which action earned points and how many, e.g.
 * "每天首次登录 +5积分".
 */
public class SignToast {

    /** massage: the action (阅读新闻, 分享新闻...); score: the points the server awarded. */
    public static void showToast(Context context, String massage, String score) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        // Reads as "<massage> +<score>积分". With "分享新闻" and "3" that is "分享新闻 +3积分".
        text.setText(massage + " +" + score + "积分");
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        // 14 dp in pixels; the corner radius below is 8 dp.
        int pad = (int) (14 * density);
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        text.setBackgroundDrawable(bg);
        // Built on the application context, so the toast is not tied to the calling activity.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
