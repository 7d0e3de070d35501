/*
 * Shows each DataListView row of a list as one list cell with its shayari text in the custom Hindi
 * font. The adapter keeps the list it was given by reference, so the count and the cell text come
 * from that list each time the list view asks. Cells passed back as convertView are reused, and a
 * layout is inflated only when none is offered.
 */
package com.fenverel.statu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.R;
import com.fenverel.statu.utils.Utils;

import java.util.List;

public class ShayariListAdapter extends BaseAdapter implements ListAdapter {


    private Context context;
    private List<DataListView> shayariList;
    Animation scaleUp;
    private int lastPosition = -1;


    public ShayariListAdapter(Context context, List<DataListView> shayariList) {
        this.shayariList = shayariList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shayariList.size();
    }

    @Override
    public Object getItem(int position) {
        return shayariList.get(position);
    }

    @Override
    public long getItemId(int pos) { //if your list has an ID for the items, you return it here
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.cell_shayari_list, null);
        }
        final TextView tvShayari = (TextView) v.findViewById(R.id.tvShayari);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.llCell);
        // The font is applied on every bind, so new and reused cells look the same.
        Utils.customFontHindi(context, tvShayari);

        // position comes from the list view and lies in 0..getCount()-1. Rows read through
        // DbHelper arrive with their text already trimmed.
        final String shayari = shayariList.get(position).shayari;
        tvShayari.setText(shayari);
        return v;
    }
}
