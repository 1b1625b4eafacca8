/*
 * Draws one cell per Week for a horizontal day strip; setClickPosition stores the highlighted
 * index and redraws the list, and getView compares each row's position against that index to pick
 * the background and text colour.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.Week;

import java.util.List;

/**
 * Strip of the last seven days (Week dates "yyyy-MM-dd"): weekday and day of month, a dot under
 * days that have recordings or events (Week.isCheck) and the chosen day highlighted.
 */
public class WeekAdapter extends ListRowAdapter<Week> {

    /**
     * -1 matches no row, because positions start at 0, so nothing is highlighted until a day is
     * chosen.
     */
    private int clickPosition = -1;

    public WeekAdapter(Activity context, List<Week> list) {
        super(context, list);
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // Redraws every row, so the cell that was highlighted before also loses its colour.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.week_item);
        Week week = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_week)).setText(week.getWeek());
        TextView tvDay = convertView.findViewById(R.id.tv_day);
        // Shows only the last two characters of the date; a date ending in "07" shows "07",
        // keeping the leading zero.
        tvDay.setText(week.getDate().substring(week.getDate().length() - 2));
        boolean chosen = position == clickPosition;
        // Resource 0 removes the background, so a reused row that was highlighted before is
        // cleared.
        tvDay.setBackgroundResource(chosen ? R.drawable.red_d80_12dp : 0);
        tvDay.setTextColor(context.getResources().getColor(chosen ? R.color.white : R.color.black_222));
        // INVISIBLE keeps the dot's space, so cells with and without a dot stay aligned.
        convertView.findViewById(R.id.view_dot).setVisibility(week.isCheck() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
