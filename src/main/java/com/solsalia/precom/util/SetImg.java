/*
 * Applies per-skin looks to Android views, with the static MC.pfnum choosing the skin: value 1
 * gives a zero-saturation color filter or fixed resources, value 2 swaps in fixed "_r" drawables
 * and colors, and value 3 draws images, titles and backgrounds from the skin description held in
 * the static pfbean. Each method takes the view to change and, for icons, an index b that picks
 * the slot; 5 to 9 are the five tab items, and the other values pick navigation-bar images or the
 * logo. Mode 3 loads navigation-bar icons and the logo through Glide and tab icons through
 * Universal Image Loader with the shared options. Skins or indexes that a method does not handle
 * leave the view as it is.
 */
package com.solsalia.precom.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.bean.pfbean.Hfbean;
import com.solsalia.precom.view.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SetImg {
    /**
     * Skin description read by every mode-3 branch; setImageMain, settitleBg and settabBg go
     * straight into its response, navigation bar and tab bar, so it must already hold them before
     * those methods run in mode 3, while settextMain checks each level for null first.
     */
    public static Hfbean pfbean = new Hfbean();
    /**
     * Built once when the class loads and reused for every tab icon loaded through ImageLoader.
     */
    public static DisplayImageOptions options = Options.getListOptionsMain();

    /**
     * Only mode 1 changes the view: saturation 0 makes the color matrix turn each pixel into its
     * gray level, and the filter stays on the ImageView until replaced, so later images shown in
     * it are also gray.
     */
    public static void setImage(ImageView imageView) {
        //设置黑白遮罩
        if (MC.pfnum == 1) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /**
     * b picks the slot: mode 1 only treats 10 differently, mode 2 maps the listed indexes to fixed
     * drawables, and mode 3 resolves image paths from pfbean.
     */
    public static void setImageMain(Context context,ImageView imageView,int b) {
        //设置黑白遮罩
        if (MC.pfnum == 1) {
            // In mode 1, index 10 gets a separate logo drawable instead of a filter, and every
            // other index keeps its current image under a gray filter.
            switch (b){
                case 10:
                    //logo
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.logo_hui));
                    break;
                default:
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
                    break;
            }
        }else if(MC.pfnum == 2){
            // Mode 2 tab indexes are not in drawable order: 6 loads tab04 and 8 loads tab02, while
            // 5, 7 and 9 load tab01 (selected variant), tab03 and tab05; 3 and 12 share one
            // drawable, and index 1 or any value above 13 changes nothing.
            switch (b){
                case 0:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.btn_notify_order_r));
                    break;
                case 2:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.logo_r));
                    break;
                case 3:
                    //已读
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.btn_notify_read_r));
                    break;
                case 4:
                    //搜索
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.btn_notify_search_r));
                    break;
                case 5:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_tab01_selected_r));
                    break;
                case 6:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_tab04_r));
                    break;
                case 7:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_tab03_r));
                    break;
                case 8:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_tab02_r));
                    break;
                case 9:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_tab05_r));
                    break;
                case 10:
                    //logo
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.logo3251));
                    break;
                case 11:
                    //搜索
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_sousuo));
                    break;
                case 12:
                    //已读
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.btn_notify_read_r));
                    break;
                case 13:
                    imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                            R.drawable.icon_newsadd2));
                    break;
            }
        }else if(MC.pfnum == 3){
            switch (b){
                case 0:
                    if(pfbean.getResponseObject().getNavigationBar().getNewsItem1().getNormalImage().indexOf("http")!=-1){
                        Glide.with(context).load(pfbean.getResponseObject().getNavigationBar().getNewsItem1().getNormalImage()).error(R.drawable.btn_notify_order).into(imageView);
                    }else {
                        Glide.with(context).load(MyTools.getRequestURL(pfbean.getResponseObject().getNavigationBar().getNewsItem1().getNormalImage())).error(R.drawable.btn_notify_order).into(imageView);
                    }
                    break;
                // Index 2 loads the logo, with the bundled logo drawable as the error fallback.
                case 2:
                    if(pfbean.getResponseObject().getLogoUrl().indexOf("http") !=-1){
                        Glide.with(context).load(pfbean.getResponseObject().getLogoUrl()).error(R.drawable.logo).into(imageView);
                    }else {
                        // A relative logo path is appended to the base host.
                        Glide.with(context).load(MyTools.getRequestURL(pfbean.getResponseObject().getLogoUrl())).error(R.drawable.logo).into(imageView);
                    }
                    break;
                case 3:
                    //已读
                    if(pfbean.getResponseObject().getNavigationBar().getNewsItem3().getNormalImage().indexOf("http")!=-1){
                        Glide.with(context).load(pfbean.getResponseObject().getNavigationBar().getNewsItem3().getNormalImage()).error(R.drawable.btn_notify_read).into(imageView);
                    }else {
                        Glide.with(context).load(MyTools.getRequestURL(pfbean.getResponseObject().getNavigationBar().getNewsItem3().getNormalImage())).error(R.drawable.btn_notify_read).into(imageView);
                    }
                    break;
                case 4:
                    //搜索
                    if(pfbean.getResponseObject().getNavigationBar().getNewsItem4().getNormalImage().indexOf("http")!=-1){
                        Glide.with(context).load(pfbean.getResponseObject().getNavigationBar().getNewsItem4().getNormalImage()).error(R.drawable.btn_notify_search).into(imageView);
                    }else {
                        Glide.with(context).load(MyTools.getRequestURL(pfbean.getResponseObject().getNavigationBar().getNewsItem4().getNormalImage())).error(R.drawable.btn_notify_search).into(imageView);
                    }
                    break;
                // Tab icons 5 to 9 map to tab items 1 to 5 and load through Universal Image Loader
                // with the shared options rather than Glide, using the same "http" test to decide
                // whether to expand the path.
                case 5:
                    if(pfbean.getResponseObject().getTabBar().getTabItem1().getNormalImage().indexOf("http")!=-1){
                        ImageLoader.getInstance().displayImage(pfbean.getResponseObject().getTabBar().getTabItem1().getNormalImage(), imageView, options);
                    }else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(pfbean.getResponseObject().getTabBar().getTabItem1().getNormalImage()), imageView, options);
                    }
                    break;
                case 6:
                    if(pfbean.getResponseObject().getTabBar().getTabItem2().getNormalImage().indexOf("http")!=-1){
                        ImageLoader.getInstance().displayImage(pfbean.getResponseObject().getTabBar().getTabItem2().getNormalImage(), imageView, options);
                    }else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(pfbean.getResponseObject().getTabBar().getTabItem2().getNormalImage()), imageView, options);
                    }
                    break;
                case 7:
                    if(pfbean.getResponseObject().getTabBar().getTabItem3().getNormalImage().indexOf("http")!=-1){
                        ImageLoader.getInstance().displayImage(pfbean.getResponseObject().getTabBar().getTabItem3().getNormalImage(), imageView, options);
                    }else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(pfbean.getResponseObject().getTabBar().getTabItem3().getNormalImage()), imageView, options);
                    }
                    break;
                case 8:
                    if(pfbean.getResponseObject().getTabBar().getTabItem4().getNormalImage().indexOf("http")!=-1){
                        ImageLoader.getInstance().displayImage(pfbean.getResponseObject().getTabBar().getTabItem4().getNormalImage(), imageView, options);
                    }else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(pfbean.getResponseObject().getTabBar().getTabItem4().getNormalImage()), imageView, options);
                    }
                    break;
                case 9:
                    if(pfbean.getResponseObject().getTabBar().getTabItem5().getNormalImage().indexOf("http")!=-1){
                        ImageLoader.getInstance().displayImage(pfbean.getResponseObject().getTabBar().getTabItem5().getNormalImage(), imageView, options);
                    }else {
                        ImageLoader.getInstance().displayImage(MyTools.getRequestURL(pfbean.getResponseObject().getTabBar().getTabItem5().getNormalImage()), imageView, options);
                    }
                    break;
            }
        }
    }

    /**
     * Sets a tab label only in mode 3, and only when pfbean, its response, its tab bar and all
     * five tab items are present; b from 5 to 9 picks tab item 1 to 5, and other values change
     * nothing.
     */
    public static void settextMain(Context context, TextView textView, int b) {
        if (MC.pfnum == 3) {
            if(pfbean!=null&& pfbean.getResponseObject()!=null&& pfbean.getResponseObject().getTabBar()!=null&& pfbean.getResponseObject().getTabBar().getTabItem1()!=null&& pfbean.getResponseObject().getTabBar().getTabItem2()!=null&& pfbean.getResponseObject().getTabBar().getTabItem3()!=null&& pfbean.getResponseObject().getTabBar().getTabItem4()!=null&& pfbean.getResponseObject().getTabBar().getTabItem5()!=null) {
                switch (b) {
                    case 5:
                        // An empty title hides the label with GONE so it takes no layout space; a
                        // non-empty one must also set VISIBLE, because the same view may have been
                        // hidden by an earlier call.
                        if (pfbean.getResponseObject().getTabBar().getTabItem1().getTitle().equals("")) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pfbean.getResponseObject().getTabBar().getTabItem1().getTitle());
                        }
                        break;
                    case 6:
                        if (pfbean.getResponseObject().getTabBar().getTabItem2().getTitle().equals("")) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pfbean.getResponseObject().getTabBar().getTabItem2().getTitle());
                        }
                        break;
                    case 7:
                        if (pfbean.getResponseObject().getTabBar().getTabItem3().getTitle().equals("")) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pfbean.getResponseObject().getTabBar().getTabItem3().getTitle());
                        }
                        break;
                    case 8:
                        if (pfbean.getResponseObject().getTabBar().getTabItem4().getTitle().equals("")) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pfbean.getResponseObject().getTabBar().getTabItem4().getTitle());
                        }
                        break;
                    case 9:
                        if (pfbean.getResponseObject().getTabBar().getTabItem5().getTitle().equals("")) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pfbean.getResponseObject().getTabBar().getTabItem5().getTitle());
                        }
                        break;
                }
            }
        }
    }

    /**
     * type 1 chooses the selected look, and defaltrid is a drawable resource id that skins other
     * than 2 and 3 load.
     */
    public static void setImagetab(Context context, int defaltrid,ImageView imageView, int b, int type) {
        // Both branches load defaltrid, so in mode 1 type has no effect.
        if (MC.pfnum == 1) {
            if(type==1){
                imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                        defaltrid));
            }else {
                imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                        defaltrid));
            }
        }else if(MC.pfnum == 2){
            // Mode 2 pairs each tab index with a selected "_r" drawable when type is 1 and a
            // normal one otherwise; indexes outside 5 to 9 leave the view unchanged.
            switch(b){
                case 5:
                    if(type==1){
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab01_selected_r));
                    }else {
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab01_r));
                    }
                    break;
                case 6:
                    if(type==1){
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab04_selected_r));
                    }else {
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab04_r));
                    }
                    break;
                case 7:
                    if(type==1){
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab03_selected_r));
                    }else {
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab03_r));
                    }
                    break;
                case 8:
                    if(type==1){
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab02_selected_r));
                    }else {
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab02_r));
                    }
                    break;
                case 9:
                    if(type==1){
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab05_selected_r));
                    }else {
                        imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                                R.drawable.icon_tab05_r));
                    }
                    break;
            }
        }else if(MC.pfnum != 3){
            if(type==1){
                imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                        defaltrid));
            }else {
                imageView.setImageDrawable(MyApplication.getApp().getResources().getDrawable(
                        defaltrid));
            }
        }
    }

    /**
     * Only mode 2 recolors: the selected tab (type 1) takes MC.mainColor, and any other type takes
     * the black color resource.
     */
    public static void settexttab(Context context, TextView textView, int type) {
        if (MC.pfnum == 2) {
            if(type==1){
                textView.setTextColor(MC.mainColor);
            }else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Mode 2 and every other skin each get one fixed color literal, parsed again on each call.
     */
    public static void settextsousuo(Context context, TextView textView) {
        if (MC.pfnum == 2) {
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else {
            textView.setTextColor(Color.parseColor("#898989"));
        }
    }

    /**
     * Picks between two bordered background drawables, one for mode 2 and one shared by all other
     * skins.
     */
    public static void setbgsousuo(Context context, LinearLayout linearLayout) {
        if (MC.pfnum == 2) {
            linearLayout.setBackgroundResource(R.drawable.layoutbiankuang_tuoyuan_souye);
        }else {
            linearLayout.setBackgroundResource(R.drawable.layoutbiankuang_tuoyuan_souye1);
        }
    }

    /**
     * Mode 3 uses the navigation bar's color string: an empty string keeps the current background,
     * and a non-empty one goes to Color.parseColor, which accepts forms such as "#RRGGBB" or
     * "#AARRGGBB" and throws IllegalArgumentException on text it cannot parse.
     */
    public static void settitleBg(LinearLayout linearLayout) {
        if (MC.pfnum == 2) {
            linearLayout.setBackgroundColor(Color.parseColor("#d53827"));
        }else if(MC.pfnum == 3){
            if(!pfbean.getResponseObject().getNavigationBar().getBackgroundColor().equals("")){
                linearLayout.setBackgroundColor(Color.parseColor(pfbean.getResponseObject().getNavigationBar().getBackgroundColor()));
            }
        }else {
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Mode 3 only, with the same empty-string and parseColor rules as settitleBg but reading the
     * tab bar's color; other skins leave the background untouched.
     */
    public static void settabBg(LinearLayout linearLayout) {
        if(MC.pfnum == 3){
            if(!pfbean.getResponseObject().getTabBar().getBackgroundColor().equals("")){
                linearLayout.setBackgroundColor(Color.parseColor(pfbean.getResponseObject().getTabBar().getBackgroundColor()));
            }
        }
    }

    /**
     * In mode 1 a color resource is loaded as a drawable and set as the background; other skins
     * leave the view unchanged.
     */
    public static void setImageBackgroud(Context context,ImageView imageView) {
        if (MC.pfnum == 1) {
            imageView.setBackground(context.getResources().getDrawable(R.color.black));
        }
    }

    /**
     * Mode 2 uses its own indicator color resource and white for both selected and unselected tab
     * text; mode 1 and every other skin share black text and the same indicator color.
     */
    public static void setTab(PagerSlidingTabStrip imageView) {
        if (MC.pfnum == 1) {
            imageView.setIndicatorColorResource(R.color.dhl_h);
            imageView.setSelectedTextColor(Color.BLACK);
            imageView.setTextColor(Color.BLACK);
        }else if(MC.pfnum == 2){
            imageView.setIndicatorColorResource(R.color.dhl_y);
            imageView.setSelectedTextColor(Color.WHITE);
            imageView.setTextColor(Color.WHITE);
        }else {
            imageView.setIndicatorColorResource(R.color.dhl_h);
            imageView.setSelectedTextColor(Color.BLACK);
            imageView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Sets the same indicator color and selected text color whatever the skin, leaving the
     * unselected text color as it was.
     */
    public static void setbander(PagerSlidingTabStrip imageView) {
        imageView.setIndicatorColorResource(R.color.black);
        imageView.setSelectedTextColor(Color.BLACK);
    }

    /**
     * Color resources are resolved through the given context: mode 1 gets black, and all other
     * skins get the red_x_item resource.
     */
    public static void setTextColor(Context context, TextView textView) {
        if (MC.pfnum == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.red_x_item));
        }
    }

    /**
     * color is a color value, not a resource id; it is used as given for every skin except 1,
     * which always gets the black resource.
     */
    public static void setTextColor(Context context, TextView textView, int color) {
        if (MC.pfnum == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            textView.setTextColor(color);
        }
    }

    /**
     * Only mode 1 replaces the background; other skins keep the button's own.
     */
    public static void setbuttonColor(Context context, Button textView) {
        if (MC.pfnum == 1) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_h));
        }
    }

    /**
     * Same mode-1 background as setbuttonColor, but for any TextView.
     */
    public static void setYqmbuttonColor(Context context, TextView textView) {
        if (MC.pfnum == 1) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_h));
        }
    }

    /**
     * Mode 1 sets both the bordered background and white text; other skins leave the field
     * unchanged.
     */
    public static void setViewColor(Context context, EditText textView) {
        if (MC.pfnum == 1) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.layoutbiankuang_tuoyuan_h));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Mode 1 only: a fixed background color literal with white text.
     */
    public static void settextbackgroud(Context context, TextView textView) {
        if (MC.pfnum == 1) {
            textView.setBackgroundColor(Color.parseColor("#595757"));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * red_x1 is a color resource id for the text in every skin except 1.
     */
    public static void setButtonDrawable(Context context, TextView textView, int red_x, int red_x1) {
        if (MC.pfnum == 1) {
            //设置黑白遮罩
            Drawable dd = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.bg_text_circle2));
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            dd.setColorFilter(new ColorMatrixColorFilter(matrix));
            textView.setBackground(dd);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_circle2));
            textView.setTextColor(context.getResources().getColor(red_x1));
        }
    }

}
