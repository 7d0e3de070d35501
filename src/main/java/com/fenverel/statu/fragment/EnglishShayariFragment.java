/*
 * Lists English entries from the database, either all of them or a subset chosen by the flag given
 * to the constructor, and opens DetailFragment on the tapped row. The flag travels through the
 * arguments and is passed unchanged to DbHelper.getEnglishShayari. Loading runs from onCreateView
 * and again from every onResume. Because of this, the list and its empty-state text are rebuilt
 * from the database each time the fragment comes back, which picks up favourite changes made on
 * the detail screen.
 */
package com.fenverel.statu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenverel.statu.Adapter.ShayariListAdapter;
import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.Data.DbHelper;
import com.fenverel.statu.R;
import com.fenverel.statu.activity.MainActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EnglishShayariFragment extends Fragment {
    Context ctx;

    TextView tvNodata;
    ListView lvEnglish;
    private String isFaourite;
    DbHelper db;
    ArrayList<DataListView> arrayEnglishShayari;

    public EnglishShayariFragment() {
    }

    public EnglishShayariFragment(String isFaouriteMainList) {
        this.isFaourite = isFaouriteMainList;
        // Kept in the arguments too, so a fragment the system rebuilds reads it back.
        Bundle args = new Bundle();
        args.putString("isFaourite", isFaouriteMainList);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.english_shayari_fragment, container, false);
        ctx = getActivity();
        // Taken from the arguments so the value survives a rebuild through the empty constructor,
        // where the field would stay null.
        isFaourite = getArguments().getString("isFaourite");

        lvEnglish = (ListView) view.findViewById(R.id.lvEnglish);
        tvNodata = (TextView) view.findViewById(R.id.tvNodata);

        setAdapter();

        return view;
    }

    private void setAdapter() {
        // Each call queries afresh, replaces the list field, and sets a new adapter and click
        // listener over it.
        db = new DbHelper(ctx);
        arrayEnglishShayari = new ArrayList<>();

        arrayEnglishShayari = db.getEnglishShayari(isFaourite);

        lvEnglish.setAdapter(new ShayariListAdapter(ctx, arrayEnglishShayari));

        lvEnglish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The detail screen gets this list, the tapped row's index as its starting cursor,
                // and "English" as the language it hands to the favourite update.
                MainActivity.currentFragment = new DetailFragment(arrayEnglishShayari, position, "English");
                MainActivity.makeFragmentVisibleNew(MainActivity.currentFragment, getResources().getString(R.string.app_name));
                MainActivity.isBackFlag = true;
            }
        });

        NodataFoundCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show this runs right after onCreateView, so the query runs twice. On a return
        // from the detail screen it reloads, so the rows reflect any favourite toggled there.
        setAdapter();
    }

    private void NodataFoundCheck() {
        // An empty result shows tvNodata in place of the list, and any rows bring the list back.
        // It runs after each reload, so the visible state matches the latest query.
        if (arrayEnglishShayari.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvEnglish.setVisibility(View.GONE);
        } else {
            tvNodata.setVisibility(View.GONE);
            lvEnglish.setVisibility(View.VISIBLE);
        }
    }
}
