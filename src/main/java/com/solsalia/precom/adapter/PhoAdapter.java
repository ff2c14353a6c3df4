/*
 * Turns a list of image addresses into ViewPager pages. instantiateItem inflates a page, gives its
 * ImageView and address to the shared Universal Image Loader instance, attaches the page and
 * returns it as the page key. destroyItem later detaches that same view.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsalia.precom.R;
import com.solsalia.precom.util.MyTools;

import java.util.List;

/**
 * Pages of a photo set, one image per page. An address without "http" is a path on the app's
 * server.
 */
public class PhoAdapter extends PagerAdapter {
    private List<String> imgsUrl;
    private LayoutInflater inflater;

    public PhoAdapter(Context context, List<String> imgsUrl) {
        this.imgsUrl = imgsUrl;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgsUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.pho_item, container, false);
        ImageView ivPhoto = (ImageView) page.findViewById(R.id.iv_photo);
        String url = imgsUrl.get(position);
        // indexOf matches "http" at any position, not only at the start.
        if (url.indexOf("http") == -1) {
            url = MyTools.getRequestURL(url);
        }
        ImageLoader.getInstance().displayImage(url, ivPhoto);
        // The page has to be attached here, because the pager does not add the returned view
        // itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
