/*
 * Inflates the about_us_fragment layout and returns it unattached, leaving it to the fragment
 * manager to add it to container; the fragment keeps no state.
 */
package com.fenverel.statu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenverel.statu.R;

/**
 * A page about the app, its text from the about_us string.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_us_fragment, container, false);
    }
}
