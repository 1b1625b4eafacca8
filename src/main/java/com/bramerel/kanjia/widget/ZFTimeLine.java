package com.bramerel.kanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.RecordVideoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Playback time line of one day. The current time sits under a red cursor in the middle; the
 * recordings of the day (RecordVideoBean spans, epoch seconds) are drawn as bars along a scale of
 * two hours across the view, with a tick every ten minutes and a label every half hour. Dragging
 * moves the time; on release the listener gets the new time, or the new day's bounds when the
 * drag left the loaded day. Times are epoch milliseconds; the future cannot be reached.
 */
public class ZFTimeLine extends View {

    public interface OnZFTimeLineListener {
        /**
         * The user moved the cursor to date. dateString is its "yyyy-MM-dd HH:mm:ss" when a
         * recording covers it and "" otherwise; index is that recording's position in the list
         * given to setCalstuff, or -1.
         */
        void didMoveToDate(long date, String dateString, int index);

        /** The user moved the cursor into another day: that day's bounds and the cursor time. */
        void didMoveCurrent(long beginTime, long endTime, long currentTime);
    }

    private static final long SPAN_MS = 2 * 3600 * 1000L;
    private static final long TICK_MS = 10 * 60 * 1000L;
    private static final long DAY_MS = 24 * 3600 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private List<RecordVideoBean> records = new ArrayList<>();
    private OnZFTimeLineListener listener;
    private long beginTime, endTime, currentTime;
    private float lastX;
    private boolean dragging;

    public ZFTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnZFTimeLineListener listener) {
        this.listener = listener;
    }

    /** Loads a day: its first and last millisecond and the cursor time. */
    public void switchTodate(long beginTime, long endTime, long currentTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        invalidate();
    }

    /** The day's recordings. */
    public void setCalstuff(List<RecordVideoBean> records) {
        this.records = new ArrayList<>(records);
        invalidate();
    }

    /** Moves the cursor as playback goes on; ignored while the user drags. */
    public void moveTodate(long time) {
        if (!dragging) {
            currentTime = time;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                currentTime = Math.min(System.currentTimeMillis(), currentTime - (long) (dx * SPAN_MS / Math.max(getWidth(), 1)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    if (currentTime < beginTime || currentTime > endTime) {
                        long dayStart = startOfDay(currentTime);
                        listener.didMoveCurrent(dayStart, dayStart + DAY_MS - 1000, currentTime);
                    } else {
                        int index = recordAt(currentTime);
                        listener.didMoveToDate(currentTime, index == -1 ? "" : dateFormat.format(new Date(currentTime)), index);
                    }
                }
                return true;
        }
        return true;
    }

    private int recordAt(long time) {
        for (int i = 0; i < records.size(); i++) {
            RecordVideoBean r = records.get(i);
            if (r.getBeginTime() * 1000L <= time && time < r.getEndTime() * 1000L) {
                return i;
            }
        }
        return -1;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float pxPerMs = w / SPAN_MS;
        long left = currentTime - SPAN_MS / 2, right = currentTime + SPAN_MS / 2;
        paint.setColor(getResources().getColor(R.color.red_d80));
        paint.setAlpha(110);
        for (RecordVideoBean r : records) {
            long b = r.getBeginTime() * 1000L, e = r.getEndTime() * 1000L;
            if (e > left && b < right) {
                canvas.drawRect((b - left) * pxPerMs, h / 2, (e - left) * pxPerMs, h, paint);
            }
        }
        paint.setColor(getResources().getColor(R.color.gray_8f9));
        paint.setAlpha(255);
        for (long t = left - left % TICK_MS; t <= right; t += TICK_MS) {
            float x = (t - left) * pxPerMs;
            boolean label = t % (3 * TICK_MS) == 0;
            canvas.drawLine(x, 0, x, label ? h / 3 : h / 6, paint);
            if (label) {
                String text = labelFormat.format(new Date(t));
                canvas.drawText(text, x - paint.measureText(text) / 2, h / 3 + paint.getTextSize(), paint);
            }
        }
        paint.setColor(getResources().getColor(R.color.red_d80));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawLine(w / 2, 0, w / 2, h, paint);
        paint.setStrokeWidth(0);
    }
}
