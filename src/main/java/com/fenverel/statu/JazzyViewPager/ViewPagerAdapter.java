/*
 * Gives a JazzyViewPager one page fragment per DataListView row, and each page is built from the
 * row at its position. After the base class creates or restores a page, the adapter tells the
 * pager which object sits at that position.
 */
package com.fenverel.statu.JazzyViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.fenverel.statu.Data.DataListView;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private JazzyViewPager pager;
    ArrayList<DataListView> arr;
    public ViewPagerAdapter(FragmentManager fm, JazzyViewPager viewPager,ArrayList<DataListView> ar) {
        super(fm);
        pager=viewPager;
        this.arr=ar;
    }

    @Override
    public Fragment getItem(int positon) {
        Log.i("Adapter", "" + positon);
        return ViewPagerFragment.getInstance(positon,arr);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // This is recorded for every page, restored ones included, so the pager can look up the
        // page object by position.
        pager.setObjectForPosition(obj, position);
        return obj;
    }
}
