package com.bramerel.kanjia.ui.play;

import android.content.Context;

/**
 * Portrait form of the day picker for card playback (KanJiaPlayBack): the same calendar and record
 * marks as FullCalendarDialog; the caller shows it full width at the bottom.
 */
public class CalendarDialog extends FullCalendarDialog {

    public CalendarDialog(Context context, String day, String iotId) {
        super(context, day, iotId);
    }
}
