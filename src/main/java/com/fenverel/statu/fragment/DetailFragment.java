/*
 * Shows one list entry at a time in a paging view with cube transitions, and lets the user step
 * back and forth, share, copy, or toggle the favourite flag of the entry on screen. The static
 * currPosition is the single cursor that the page listener, the prev/next buttons and onClick all
 * move or read. Each place that changes it also redraws the favourite icon from the entry's fav
 * field: "0" shows ic_fav, and any other value shows ic_unfav. A favourite toggle writes to the
 * database through DbHelper under the language passed in, then replaces the in-memory entry so the
 * icon stays in step when the user pages back to it.
 */
package com.fenverel.statu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.Data.DbHelper;
import com.fenverel.statu.JazzyViewPager.JazzyViewPager;
import com.fenverel.statu.JazzyViewPager.ViewPagerAdapter;
import com.fenverel.statu.R;
import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.utils.Utils;

import java.util.ArrayList;

/**
 * The argument constructor also keeps the list and language in the arguments, so a fragment the
 * system rebuilds with the no-argument one reads them back when its view is created.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance and outlives a single fragment. The
     * constructor writes it through this, and it is not put in the arguments, so a rebuilt
     * fragment opens at whatever index it last held.
     */
    public static int currPosition;
    /**
     * Entries behind the pager, read back from the arguments in onCreateView; favourite toggles
     * replace items in it by index.
     */
    ArrayList<DataListView> arrayList;
    Context ctx;
    /**
     * Language name handed to favouriteStatusUpdate, for example "English" or "Hindi" as the list
     * fragments pass it.
     */
    String selectLanguage;
    ImageView ibtnFavorite;
    private LinearLayout llPrev, llNext, llShare, llCopy;
    private JazzyViewPager pager;

    public DetailFragment() {
    }

    public DetailFragment(ArrayList<DataListView> arr, int position, String language) {
        this.arrayList = arr;
        this.currPosition = position;
        this.selectLanguage = language;
        Bundle args = new Bundle();
        args.putSerializable("arrayList", arr);
        args.putString("selectLanguage", language);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_fragment, container, false);

        ctx = getActivity();
        // Reading from the arguments rather than the fields makes both constructors work, since
        // after a rebuild through the empty constructor the fields stay null until these lines
        // run.
        arrayList = (ArrayList<DataListView>) getArguments().getSerializable("arrayList");
        selectLanguage = getArguments().getString("selectLanguage");

        // init must come first because it looks up ibtnFavorite, which the icon check below and
        // the page listener set up in findViews both use.
        init(view);

        findViews(view);

        // Needs currPosition to be a valid index into arrayList; fav "0" means not yet a
        // favourite, so the add icon is shown.
        if (arrayList.get(currPosition).fav.equals("0")) {
            ibtnFavorite.setImageResource(R.drawable.ic_fav);
        } else {
            ibtnFavorite.setImageResource(R.drawable.ic_unfav);
        }

        return view;
    }

    private void init(View view) {

        llShare = (LinearLayout) view.findViewById(R.id.llShare);
        llCopy = (LinearLayout) view.findViewById(R.id.llCopy);
        ibtnFavorite = (ImageView) view.findViewById(R.id.ibtnFavorite);
        llPrev = (LinearLayout) view.findViewById(R.id.llPrev);
        llNext = (LinearLayout) view.findViewById(R.id.llNext);
        LinearLayout llytAddView = (LinearLayout) view.findViewById(R.id.llytAddView);

        // Entering this screen hides MainActivity.counter, clears the banner timer flag and
        // cancels any running countdown; the null check covers a timer that was never started.
        MainActivity.counter.setVisible(false);
        MainActivity.bannerTimerChecker = false;
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }

        // The banner container takes space only when Utils.isOnline reports a connection; offline
        // it is GONE so the layout closes the gap.
        if (Utils.isOnline(getActivity())) {
            llytAddView.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, llytAddView, getActivity());
        } else {
            llytAddView.setVisibility(View.GONE);
        }

        // All five controls share this fragment's onClick, which tells them apart by comparing the
        // clicked view with these fields.
        llPrev.setOnClickListener(this);
        llNext.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        ibtnFavorite.setOnClickListener(this);

    }

    private void findViews(View rootView) {
        pager = (JazzyViewPager) rootView.findViewById(R.id.jazzy_pager);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager(), pager, arrayList);
        pager.setAdapter(adapter);

        // Opens on the tapped entry; this must follow setAdapter, since the pager has no pages to
        // select before it has an adapter.
        pager.setCurrentItem(currPosition);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes keep the shared cursor in step, so the buttons and favourite act on the
                // page now shown.
                currPosition = position;

                if (arrayList.get(currPosition).fav.equals("0")) {
                    ibtnFavorite.setImageResource(R.drawable.ic_fav);
                } else {
                    ibtnFavorite.setImageResource(R.drawable.ic_unfav);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Read before branching; only the share and copy branches use it.
        String ShareSms = arrayList.get(currPosition).shayari;

        if (v == llShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // With this flag the chosen share activity is cleared from the task when the task is
            // reset, instead of staying on top of this app.
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // Text is the entry, three newlines, then a store link built from this app's package
            // name.
            share.putExtra(Intent.EXTRA_TEXT, ShareSms + "\n\n\n" + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(share, "Share Shayari"));
        } else if (v == llCopy) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(ShareSms);
            Toast.makeText(getActivity(), "Copied to Status", Toast.LENGTH_SHORT).show();
        } else if (v == ibtnFavorite) {
            // Toggle: fav "0" writes "1" and shows ic_unfav, while any other value writes "0" and
            // shows ic_fav. The item is then replaced by a new row with the same id and text and
            // the new flag, so paging away and back reads the updated flag without a database
            // reload.
            DbHelper db = new DbHelper(ctx);

            if (arrayList.get(currPosition).fav.equals("0")) {
                db.favouriteStatusUpdate("1", arrayList.get(currPosition).id, selectLanguage);
                ibtnFavorite.setImageResource(R.drawable.ic_unfav);

                DataListView row = new DataListView();
                row.id = arrayList.get(currPosition).id;
                row.shayari = arrayList.get(currPosition).shayari;
                row.fav = "1";

                arrayList.set(currPosition, row);
            } else {
                db.favouriteStatusUpdate("0", arrayList.get(currPosition).id, selectLanguage);
                ibtnFavorite.setImageResource(R.drawable.ic_fav);

                DataListView row = new DataListView();
                row.id = arrayList.get(currPosition).id;
                row.shayari = arrayList.get(currPosition).shayari;
                row.fav = "0";

                arrayList.set(currPosition, row);
            }
        } else if (v == llPrev) {
            // At index 0 the tap does nothing, not even the ad call. Otherwise the cursor moves
            // first, then Utils.ShowFullAds runs, then the pager and icon follow the new index.
            if (currPosition > 0) {
                currPosition--;

                Utils.ShowFullAds(ctx);
                pager.setCurrentItem(currPosition);
                if (arrayList.get(currPosition).fav.equals("0")) {
                    ibtnFavorite.setImageResource(R.drawable.ic_fav);
                } else {
                    ibtnFavorite.setImageResource(R.drawable.ic_unfav);
                }
            }
        } else if (v == llNext) {
            // The bound is the last index: with 5 entries and currPosition 4, the check 4 < 4
            // fails and the tap is ignored; from 3 it moves to 4.
            if (currPosition < (arrayList.size() - 1)) {
                currPosition++;

                Utils.ShowFullAds(ctx);
                pager.setCurrentItem(currPosition);
                if (arrayList.get(currPosition).fav.equals("0")) {
                    ibtnFavorite.setImageResource(R.drawable.ic_fav);
                } else {
                    ibtnFavorite.setImageResource(R.drawable.ic_unfav);
                }
            }
        }
    }

}
