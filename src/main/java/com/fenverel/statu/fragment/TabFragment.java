/*
 * Builds a two-page tab view. onCreateView inflates tab_fragment and gives its ViewPager an
 * adapter that makes the Hindi list at position 0 and the English list at 1, both with the same
 * isFaourite. It then links the TabLayout, so the tab titles come from getPageTitle.
 */
package com.fenverel.statu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenverel.statu.R;

/**
 * The Hindi and English tabs; isFaourite ("0" all rows, "1" favourites) goes to both lists.
 */
@SuppressLint("ValidFragment")
public class TabFragment extends Fragment {

    private String isFaourite;

    /**
     * The framework re-creates fragments through this constructor, so a rebuilt TabFragment has
     * isFaourite null and passes null to both lists.
     */
    public TabFragment() {
    }

    public TabFragment(String isFaourite) {
        this.isFaourite = isFaourite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager ties the two list fragments to this fragment's lifecycle
        // rather than the activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for the
                // position, so isFaourite is read when each list is first made.
                return position == 0 ? new HindiShayariFragment(isFaourite) : new EnglishShayariFragment(isFaourite);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.Hindi : R.string.English);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
