/*
 * Shows the text of one shayari as a pager page. getInstance copies the row's text into the
 * fragment arguments. A page that the framework recreates therefore rebuilds from its arguments
 * alone, without the list. onCreateView reads the text back and applies the Hindi font. It also
 * asks Utils for a full-screen ad each time the view is created.
 */
package com.fenverel.statu.JazzyViewPager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.R;
import com.fenverel.statu.utils.Utils;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {
    private View root;

    public static Fragment getInstance(int positon,ArrayList<DataListView> arr) {
        ViewPagerFragment f = new ViewPagerFragment();
        Bundle args = new Bundle();
        // positon must lie inside arr. Only the text is kept; the id and favourite flag are not.
        args.putString("status",arr.get(positon).shayari);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_viewpager, container, false);

        final TextView tvFullShayari = (TextView) root.findViewById(R.id.tvFullShayari);
        Utils.ShowFullAds(getContext());

        tvFullShayari.setText(getArguments().getString("status"));
        Utils.customFontHindi(getContext(),tvFullShayari);
        return root;
    }
}
