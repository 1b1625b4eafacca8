package com.bramerel.kanjia.ui.play;

import android.content.Context;

/**
 * Portrait form of the day picker for cloud playback (CloudPlayBackActivity): the same calendar
 * and cloud-video marks as FullCloudCalendarDialog; the caller shows it full width at the bottom.
 */
public class CloudCalendarDialog extends FullCloudCalendarDialog {

    public CloudCalendarDialog(Context context, String day, String iotId) {
        super(context, day, iotId);
    }
}
