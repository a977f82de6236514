/*
 * Supplies spinner rows from the sort_items_favorites string array: the count is the array length,
 * the ids are the positions, and each row is an item_spinner layout that shows the label at its
 * position.
 */
package com.zalridor.android.view.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalridor.android.R;

public class SortSpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] sortItems;

    public SortSpinnerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sortItems = context.getResources().getStringArray(R.array.sort_items_favorites);
    }

    @Override
    public int getCount() {
        return sortItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Yields null at every position, so the labels are reachable only through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call; a position outside 0..getCount()-1 throws on the
        // array read.
        View v = inflater.inflate(R.layout.item_spinner, parent, false);
        TextView txvItem = v.findViewById(R.id.txvItemSpinner);
        txvItem.setText(sortItems[position]);
        return v;
    }
}
