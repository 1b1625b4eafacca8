// Stand-in for the calendar view library's month view, for this project: a week-day bar over a
// grid of day cells for one month at a time, limited to a range of days, with the selected day
// circled and scheme days marked by a dot.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Months change only through the scroll and select calls or a click on a neighbouring month's day.
 * A single grid is redrawn in place, unlike the library, whose months are pages that can also be
 * swiped.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    private static final int MODE_ALL = 0;
    private static final int MODE_ONLY_CURRENT = 1;
    private static final int MODE_FIT = 2;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF2D8CF0;

    private final TextView[][] mCells = new TextView[6][7];
    private final LinearLayout[] mRows = new LinearLayout[6];
    private final GradientDrawable mSchemeDot = new GradientDrawable();
    private int mShowMode = MODE_ALL;
    private boolean mSingleSelect;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private final Calendar mToday = new Calendar();
    private Calendar mMin = day(1971, 1, 1);
    private Calendar mMax = day(2055, 12, 31);
    private Map<String, Calendar> mScheme = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes in attrs are ignored, unlike the library, which reads colours, sizes and
        // the show mode from XML.
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mSchemeDot.setShape(GradientDrawable.OVAL);
        mSchemeDot.setColor(COLOR_SELECTED);
        mSchemeDot.setSize((int) (4 * density), (int) (4 * density));
        mSchemeDot.setBounds(0, 0, (int) (4 * density), (int) (4 * density));
        LinearLayout weekBar = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            weekBar.addView(cell(context, weekdays[i]), new LayoutParams(0, (int) (32 * density), 1));
        }
        addView(weekBar);
        for (int r = 0; r < 6; r++) {
            mRows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                mCells[r][c] = cell(context, "");
                mRows[r].addView(mCells[r][c], new LayoutParams(0, (int) (44 * density), 1));
            }
            addView(mRows[r]);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday.setYear(now.get(java.util.Calendar.YEAR));
        mToday.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mToday.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        mSelected = mToday;
        render();
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int key(Calendar c) {
        return c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
    }

    /** Month index, to compare and step months. */
    private static int monthIndex(int year, int month) {
        return year * 12 + month - 1;
    }

    private boolean inRange(Calendar c) {
        return key(c) >= key(mMin) && key(c) <= key(mMax);
    }

    /** Shows only the days of the shown month, other cells left blank. */
    public void setOnlyCurrentMode() {
        mShowMode = MODE_ONLY_CURRENT;
        render();
    }

    /** Shows as many week rows as the month spans, with the neighbouring months' days in them. */
    public void setFixMode() {
        mShowMode = MODE_FIT;
        render();
    }

    /** No day is selected until one is clicked or scrolled to. */
    public void setSelectSingleMode() {
        mSingleSelect = true;
        mSelected = null;
        render();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = day(minYear, minMonth, minDay);
        mMax = day(maxYear, maxMonth, maxDay);
        int index = Math.max(monthIndex(minYear, minMonth), Math.min(monthIndex(maxYear, maxMonth), monthIndex(mYear, mMonth)));
        showMonth(index / 12, index % 12 + 1);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** Marks the days whose yyyyMMdd is a key of schemes. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mScheme = schemes != null ? schemes : new HashMap<String, Calendar>();
        render();
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, true);
    }

    /**
     * Selects the day and shows its month; invokeListener reports the selection (not as a click).
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        Calendar calendar = day(year, month, day);
        if (!inRange(calendar)) {
            return;
        }
        mSelected = calendar;
        showMonth(year, month);
        if (invokeListener && mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, false);
        }
    }

    /**
     * The smoothScroll argument is ignored and the month is redrawn at once, unlike the library's
     * animated page scroll.
     */
    public void scrollToPre(boolean smoothScroll) {
        int index = monthIndex(mYear, mMonth) - 1;
        if (index >= monthIndex(mMin.getYear(), mMin.getMonth())) {
            showMonth(index / 12, index % 12 + 1);
        }
    }

    /**
     * As in scrollToPre, the smoothScroll argument has no effect here.
     */
    public void scrollToNext(boolean smoothScroll) {
        int index = monthIndex(mYear, mMonth) + 1;
        if (index <= monthIndex(mMax.getYear(), mMax.getMonth())) {
            showMonth(index / 12, index % 12 + 1);
        }
    }

    /**
     * Shows the month and reports the change. Without single select a day always stays selected:
     * today in its month, else the first day in range.
     */
    private void showMonth(int year, int month) {
        if (year == mYear && month == mMonth) {
            render();
            return;
        }
        mYear = year;
        mMonth = month;
        boolean select = !mSingleSelect && (mSelected == null
                || mSelected.getYear() != year || mSelected.getMonth() != month);
        if (select) {
            mSelected = mToday.getYear() == year && mToday.getMonth() == month ? mToday : day(year, month, 1);
            if (!inRange(mSelected)) {
                mSelected = mMin;
            }
        }
        render();
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
        if (select && mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    private void onDayClick(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mYear, mMonth - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int rows = mShowMode == MODE_FIT ? (lead + days + 6) / 7 : 6;
        java.util.Calendar date = (java.util.Calendar) first.clone();
        date.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int r = 0; r < 6; r++) {
            mRows[r].setVisibility(r < rows ? View.VISIBLE : View.GONE);
            for (int c = 0; c < 7; c++) {
                final Calendar cal = day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                        date.get(java.util.Calendar.DAY_OF_MONTH));
                date.add(java.util.Calendar.DAY_OF_MONTH, 1);
                TextView cell = mCells[r][c];
                boolean current = cal.getMonth() == mMonth;
                cell.setVisibility(current || mShowMode != MODE_ONLY_CURRENT ? View.VISIBLE : View.INVISIBLE);
                cell.setText(String.valueOf(cal.getDay()));
                boolean selected = cal.equals(mSelected);
                cell.setTextColor(selected ? Color.WHITE : current && inRange(cal) ? COLOR_TEXT : COLOR_OTHER);
                cell.setTypeface(null, cal.equals(mToday) ? Typeface.BOLD : Typeface.NORMAL);
                cell.setCompoundDrawables(null, null, null, mScheme.containsKey(cal.toString()) ? mSchemeDot : null);
                cell.setBackground(selected ? selectedBackground() : null);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(cal);
                    }
                });
            }
        }
    }

    private GradientDrawable selectedBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(COLOR_SELECTED);
        return circle;
    }
}
