/*
 * Shows a list of picture paths full screen in a ViewPager, one per page, with a counter under
 * them. The start page comes from "position", unless "image" is found in the list. Any
 * out-of-range start falls back to the first picture. Each page is a plain ImageView loaded by the
 * image loader, and tapping any picture closes the screen.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsalia.precom.R;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;

import java.util.ArrayList;

/**
 * 查看大图: the pictures of "infos" full screen, one a page, with "n/total" under them; a tap closes it.
 * It opens on the picture "image" (the news pages pass the one tapped in the article), else on
 * "position". Relative picture paths are on the app's server.
 */
public class ImageShowActivity extends Activity {

    private ViewPager vp_image;
    private TextView tv_image_num;
    private ArrayList<String> infos;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);

        infos = getIntent().getStringArrayListExtra("infos");
        int position = getIntent().getIntExtra("position", 0);
        String image = getIntent().getStringExtra("image");
        // indexOf gives the first match, so if a path appears twice the viewer opens on its first
        // copy.
        if (image != null && infos.indexOf(image) != -1) {
            position = infos.indexOf(image);
        }
        // The circle lists pass their row's position with a one-picture list.
        if (position < 0 || position >= infos.size()) {
            position = 0;
        }

        vp_image = (ViewPager) findViewById(R.id.vp_image);
        tv_image_num = (TextView) findViewById(R.id.tv_image_num);
        vp_image.setBackgroundColor(Color.BLACK);
        // The live pages open it with a shared-element transition named "mybtn".
        ViewCompat.setTransitionName(vp_image, "mybtn");
        vp_image.setAdapter(new ImagePagerAdapter());
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // The counter is also set directly, because the page-change listener does not run when the
        // pager already sits on the requested page, for example page 0.
        vp_image.setCurrentItem(position);
        showNum(position);
    }

    private void showNum(int position) {
        // Shows a 1-based number: the third of five pictures reads "3/5".
        tv_image_num.setText((position + 1) + "/" + infos.size());
    }

    /**
     * Makes a fresh ImageView for each page and removes it when the pager drops the page. No views
     * are reused.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a page matches only its
            // own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImageShowActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The stored path goes through MyTools.getRequestURL before loading, and each picture
            // uses the large-image display options.
            imageLoader.displayImage(MyTools.getRequestURL(infos.get(position)), iv, Options.getListOptionsBig());
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
