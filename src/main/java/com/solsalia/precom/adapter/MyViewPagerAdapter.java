/*
 * Pages a ViewPager through a fixed list of GridViews. A grid is added when the pager asks for its
 * position and removed when that page is dropped, and the grid itself serves as the page key.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Pages of the circle category grid: each page is one of the given GridViews.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private ArrayList<GridView> array;

    public MyViewPagerAdapter(Context context, ArrayList<GridView> array) {
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove this grid before the same
        // page is instantiated again.
        GridView page = array.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
