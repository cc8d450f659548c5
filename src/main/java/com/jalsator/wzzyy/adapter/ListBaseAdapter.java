/*
 * Base for list adapters backed by a single list: it supplies the count, item lookup by index and
 * position-based ids, and subclasses supply getView. A null list gives a count of zero.
 */
package com.jalsator.wzzyy.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ListBaseAdapter extends BaseAdapter {

    private List items;

    public ListBaseAdapter(@NonNull List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
