package com.solsalia.precom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solsalia.precom.entity.ChannelItem;

import java.util.List;

/**
 * The news channel pages: one fragment per subscribed channel, titled with the channel name for
 * the tab strip. Pages that leave the pager's range are destroyed and made again on return.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * fragments and channels are matched by index. channels must be at least as long as fragments,
     * or getPageTitle fails.
     */
    private List<Fragment> fragments;
    private List<ChannelItem> channels;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,
            List<ChannelItem> channels) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The stored fragment is returned, not a new one. When the page comes back, the same
        // instance is used with its saved state.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getChannelname();
    }
}
