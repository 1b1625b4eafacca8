package com.bramerel.kanjia.ui.receiver;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.ui.main.KanJiaMain;

/**
 * The alarm notifications the cloud pushes: show() posts one, and tapping it opens this screen
 * (without a window), which leaves the alarm's camera, name, time and type where KanJiaMain reads
 * them on resume and brings KanJiaMain up; KanJiaMain then opens playback at that time, or the
 * call screen for a call alarm.
 */
public class AlarmNoticeActivity extends Activity {

    private static final String CHANNEL = "alarm";

    /** Posts the notification of a notice {iotId, title, eventType, alarmType, eventTime}. */
    public static void show(Context context, String notice) {
        JSONObject n = JSON.parseObject(notice);
        String iotId = n.getString("iotId");
        boolean human = n.getIntValue("eventType") == 3;
        Intent tap = new Intent(context, AlarmNoticeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PreferenceUtils.IOTID, iotId)
                .putExtra(PreferenceUtils.TITLE, n.getString("title"))
                .putExtra(PreferenceUtils.TIME, n.getString("eventTime"))
                .putExtra(PreferenceUtils.EVENTTYPE, n.getString("alarmType"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.event),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(iotId.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(human ? R.drawable.iconpeople : R.drawable.iconmove)
                .setContentTitle(n.getString("title"))
                .setContentText(context.getString(human ? R.string.pir_human_message : R.string.pir_motion_message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, iotId.hashCode(), tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String key : new String[]{PreferenceUtils.IOTID, PreferenceUtils.TITLE, PreferenceUtils.TIME,
                PreferenceUtils.EVENTTYPE}) {
            PreferenceUtils.getInstance().setStirngValue(key, getIntent().getStringExtra(key));
        }
        KanJiaMain.start(this, 0);
        finish();
    }
}
