/*
 * Supplies the pager's pages, a MainPage at position 0 and a NotifPage at position 1, with tab
 * titles taken from the array passed in.
 */
package com.dalsarex.floatbatpercentage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

//View pager adapter for the ViewPager.
public class ViewPagerAdapter extends FragmentStatePagerAdapter{

    //To keep every title of Tab.
    CharSequence Titles[];
    //To keep number of Tabs.
    int NumbOfTabs;
    //Last created page.
    Fragment item = null;

    /**
     * getCount returns NumbOfTabs as given, so it must not exceed the length of Titles.
     */
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; a position other than 0 or 1 returns the page from
        // the previous call, or null before any.
        switch (position) {
            case 0:
                item = new MainPage();
                break;
            case 1:
                item = new NotifPage();
                break;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException when position is outside Titles.
        return Titles[position];
    }


    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
