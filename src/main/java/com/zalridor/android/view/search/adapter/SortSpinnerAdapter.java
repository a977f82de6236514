/*
 * Supplies a spinner with the search sort labels read from a string array resource, where each row
 * shows the label at its position.
 */
package com.zalridor.android.view.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalridor.android.R;

public class SortSpinnerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] sortItems;

    /**
     * The labels are read once here, so the count stays fixed for the adapter's lifetime.
     */
    public SortSpinnerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources res = context.getResources();
        sortItems = res.getStringArray(R.array.sort_items_search);
    }

    @Override
    public int getCount() {
        return sortItems.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so position 0 has id 0.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is not reused, so a new row is inflated on every call; attachToRoot
        // false applies the parent's layout params without adding the row.
        View view2 = inflater.inflate(R.layout.item_spinner, viewGroup, false);
        TextView textView = view2.findViewById(R.id.txvItemSpinner);
        textView.setText(sortItems[i]);
        return view2;
    }
}
