package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's plain list adapters: one row per item of a list that notifyList replaces, the
 * row inflated from the adapter's layout unless a recycled one is handed in.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

    protected final Activity context;
    protected List<T> list;

    protected ListRowAdapter(Activity context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** convertView, or a new row of the layout. */
    protected View row(View convertView, ViewGroup parent, int layout) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
