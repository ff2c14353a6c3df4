/*
 * Supplies the pages of the course catalogue pager. Each page is the fragment at the same index in
 * fragments, titled with the name of the category at that index in sorts. Both lists must be in
 * the same order, and sorts must have at least as many entries as fragments, since getCount counts
 * only fragments.
 */
package com.solsalia.school.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solsalia.school.entity.SchoolCourseSortEntity;

import java.util.List;

/**
 * The course catalogue pages: one SchoolSelectFragemnt per course category, titled with the
 * category name for the tab strip.
 */
public class SchoolFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<SchoolCourseSortEntity> sorts;

    public SchoolFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,
            List<SchoolCourseSortEntity> sorts) {
        super(fm);
        this.fragments = fragments;
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sorts.get(position).getName();
    }
}
