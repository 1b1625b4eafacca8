package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.kanjia.R;

import java.util.List;

/**
 * Single-choice list: one row per item (find_device_item: its label and a check mark on the chosen
 * row). The choice starts at -1, none; the screens move it with setClickPosition.
 */
public abstract class ChoiceAdapter<T> extends ListRowAdapter<T> {

    private int clickPosition = -1;

    public ChoiceAdapter(Activity context, List<T> list) {
        super(context, list);
    }

    /** The text shown for item. */
    protected abstract String label(T item);

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.find_device_item);
        ((TextView) convertView.findViewById(R.id.device_name_tv)).setText(label(list.get(position)));
        ImageView check = convertView.findViewById(R.id.selected_iv);
        check.setVisibility(position == clickPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
