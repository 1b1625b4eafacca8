package com.bramerel.kanjia.ui.play;

import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;
import com.bramerel.kanjia.widget.ZFTimeLine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.backend.VendorServer;
import standin.cloud.StandInCloud;

/** Playback: a camera's card and cloud recordings by day and time, and the day's events beside them. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    private static final TimeZone ZONE = TimeZone.getDefault();
    /** The screens the running test opened. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @Before
    public void midday() {
        middayZone();
    }

    @After
    public void close() {
        forgetScreensAndZone();
    }

    /** The phone is in a zone where it is now between 12:00 and 13:00, so hours back stay today. */
    public static void middayZone() {
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - utcHour)));
    }

    /** Forgets the screens the test opened and gives the phone back its zone. */
    public static void forgetScreensAndZone() {
        TimeZone.setDefault(ZONE);
        SCREENS.clear();
    }

    /** Takes down the screens that finished, as the system does. */
    public static void closeFinished() {
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.close();
            }
        }
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        SCREENS.add(screen);
        return screen.setup();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's requests to the vendor server (other threads) answer, the clock going on. */
    public static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    public static Intent next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T screen = build(type, intent).get();
        settle(1);
        return screen;
    }

    /** A camera of the type bound to a new signed-in account (see bound). */
    public static StandInCloud.Camera camera(String phone, String type) throws Exception {
        Accounts.signedIn(phone);
        return bound(type);
    }

    /** A camera of the type bound a day ago to the signed-in account, its clock in the phone's zone as adding it sets. */
    public static StandInCloud.Camera bound(String type) {
        StandInCloud.Camera camera = Cameras.bound(type);
        camera.bindTime -= 86400;
        TimeZone zone = TimeZone.getDefault();
        camera.props.put("TimeZone", zone.getID() + "," + DateUtil.getCurrentTimeZone(zone.getRawOffset(), false));
        return camera;
    }

    /** An alarm (motion 1, human 3) the camera raised the given minutes ago. */
    public static JSONObject alarm(StandInCloud.Camera camera, int type, int minutesAgo) {
        return StandInCloud.get().addEvent(camera, type, type, System.currentTimeMillis() - minutesAgo * 60000L);
    }

    public static long time(JSONObject alarm) throws Exception {
        return DateUtil.dateToStamp(alarm.getString("eventTime"));
    }

    /** The free cloud trial of the camera, claimed at the vendor's server as the app claims it. */
    public static void freeCloudTrial(StandInCloud.Camera camera) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(VendorServer.baseUrl() + "cloudstorage/free/consume").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("iotId", camera.iotId).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            assertEquals(0, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("code"));
        }
    }

    /** The main screen as a signed-in user starts the app, its device list loaded. */
    public static KanJiaMain main() throws Exception {
        StartActivity start = build(StartActivity.class, null).get();
        KanJiaMain main = build(KanJiaMain.class, next(start)).get();
        settle(3);
        return main;
    }

    /** The app's latest notification. */
    public static Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Taps the latest notification, which brings the main screen up; returns the screen that then opens. */
    public static Intent tapNotification(KanJiaMain main) throws Exception {
        open(shadowOf(notification().contentIntent).getSavedIntent());
        Intent up = next(main);
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get() == main) {
                screen.newIntent(up).pause().resume();
            }
        }
        return next(main);
    }

    public static View row(KanJiaMain main, int position) {
        ListView list = main.findViewById(R.id.dev_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static KanJiaPlay live(KanJiaMain main) throws Exception {
        row(main, 0).findViewById(R.id.rl_bg).performClick();
        return open(next(main));
    }

    public static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void click(AdapterView<?> list, int position) {
        list.performItemClick(item(list, position), position, position);
    }

    static String cover(Activity screen) {
        return screen.findViewById(R.id.ll_no_video).getVisibility() == View.VISIBLE
                ? ((TextView) screen.findViewById(R.id.tv_no_video)).getText().toString() : null;
    }

    /** Waits for the recording player to connect and checks that it plays with no cover. */
    public static void assertPlays(Activity screen) {
        idle(100);
        for (int i = 0; i < 50 && screen.findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        assertNull(cover(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(R.drawable.pause, shadowOf(screen.findViewById(R.id.iv_vertical_control).getBackground()).getCreatedFromResId());
    }

    /**
     * The camera time (ms) of the picture the screen's recording player shows, as a double so that
     * assertEquals with a delta compares it in double: a float rounds today's times to 131 s steps.
     */
    public static double shownTime(Activity screen) throws Exception {
        Field player = screen.getClass().getDeclaredField("mVodPlayer");
        player.setAccessible(true);
        Method frameTime = LVVodPlayer.class.getDeclaredMethod("frameTime");
        frameTime.setAccessible(true);
        return (long) frameTime.invoke(player.get(screen));
    }

    /** Picks the first day of last month in the screen's calendar. */
    private static void lastMonthsFirst(Activity screen) throws Exception {
        assertShows(screen.findViewById(R.id.click_date));
        screen.findViewById(R.id.click_date).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        idle(100);
        assertShows(calendar.findViewById(R.id.arrow_left_btn));
        calendar.findViewById(R.id.arrow_left_btn).performClick();
        cell(calendar.findViewById(R.id.calendar_view), "1").performClick();
        settle(2);
        assertFalse(calendar.isShowing());
    }

    /** The calendar's cell of the day of the month shown. */
    private static View cell(View calendar, String day) {
        if (calendar instanceof TextView && calendar.isShown() && ((TextView) calendar).getText().toString().equals(day)) {
            return calendar;
        }
        for (int i = 0; calendar instanceof ViewGroup && i < ((ViewGroup) calendar).getChildCount(); i++) {
            View cell = cell(((ViewGroup) calendar).getChildAt(i), day);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    /** Drags the time line by dx pixels (to the right goes back in time). */
    private static void drag(ZFTimeLine line, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = line.getWidth() / 2f, y = line.getHeight() / 2f;
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void cardRecordingsPlayByDayAndTime() throws Exception {
        camera("13800050001", "wifi");
        KanJiaPlay live = live(main());
        live.findViewById(R.id.ll_vert_playback).performClick();
        KanJiaPlayBack playBack = open(next(live));
        assertPlays(playBack);
        AdapterView<?> days = playBack.findViewById(R.id.gv_date);
        assertEquals(View.VISIBLE, item(days, 6).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.INVISIBLE, item(days, 4).findViewById(R.id.view_dot).getVisibility());

        // half an hour back on the time line (it spans two hours)
        double before = shownTime(playBack);
        ZFTimeLine line = playBack.findViewById(R.id.scalePanel);
        drag(line, line.getWidth() / 4f);
        assertPlays(playBack);
        assertEquals(before - 30 * 60000, shownTime(playBack), 5000);

        // the card holds nothing from last month
        lastMonthsFirst(playBack);
        assertEquals(playBack.getString(R.string.video_no_video), cover(playBack));
    }

    @Test
    public void aSnapshotIsSavedFromCardPlaybackWithTheMediaPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        camera("13800050007", "wifi");
        KanJiaPlay live = live(main());
        live.findViewById(R.id.ll_vert_playback).performClick();
        KanJiaPlayBack playBack = open(next(live));
        assertPlays(playBack);
        String[] before = Constants.SNAPSHOT.list();
        assertShows(playBack.findViewById(R.id.ll_vertical_snap));
        playBack.findViewById(R.id.ll_vertical_snap).performClick();
        assertEquals(playBack.getString(R.string.snapshot_saved), ShadowToast.getTextOfLatestToast());
        assertEquals((before == null ? 0 : before.length) + 1, Constants.SNAPSHOT.list().length);
    }

    @Test
    public void cloudRecordingsPlayForACameraWithAPlan() throws Exception {
        StandInCloud.Camera camera = camera("13800050002", "wifi");
        freeCloudTrial(camera);
        JSONObject alarm = alarm(camera, 1, 3);
        KanJiaMain main = main();
        View cloudEntry = row(main, 0).findViewById(R.id.ll_click_cloud);
        assertEquals(View.VISIBLE, cloudEntry.getVisibility());
        cloudEntry.performClick();
        CloudPlayBackActivity cloud = open(next(main));
        assertPlays(cloud);
        assertEquals(time(alarm), shownTime(cloud), 3000);
        assertEquals(1, ((ListView) cloud.findViewById(R.id.message_listview)).getAdapter().getCount());

        // the plan started today: nothing from last month
        lastMonthsFirst(cloud);
        assertEquals(cloud.getString(R.string.video_no_video), cover(cloud));
    }

    @Test
    public void theDaysEventsMovePlaybackToTheirTime() throws Exception {
        StandInCloud.Camera camera = camera("13800050003", "wifi");
        // the card's oldest recording is from about 9.4 hours ago
        alarm(camera, 3, 630);
        JSONObject recorded = alarm(camera, 1, 30);
        KanJiaPlay live = live(main());
        live.findViewById(R.id.ll_vert_playback).performClick();
        KanJiaPlayBack playBack = open(next(live));
        assertPlays(playBack);
        ListView events = playBack.findViewById(R.id.message_listview);
        assertEquals(2, events.getAdapter().getCount());

        click(events, 0);
        assertPlays(playBack);
        assertEquals(time(recorded), shownTime(playBack), 3000);

        click(events, 1);
        settle(1);
        assertEquals(playBack.getString(R.string.video_no_video), cover(playBack));
        assertEquals(View.VISIBLE, playBack.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void cloudPlaybackGoesFromAnEventOnToTheNextClip() throws Exception {
        StandInCloud.Camera camera = camera("13800050004", "wifi");
        freeCloudTrial(camera);
        JSONObject first = alarm(camera, 1, 5);
        JSONObject second = alarm(camera, 1, 3);
        KanJiaMain main = main();
        row(main, 0).findViewById(R.id.ll_click_cloud).performClick();
        CloudPlayBackActivity cloud = open(next(main));
        assertPlays(cloud);
        click(cloud.findViewById(R.id.message_listview), 1);
        assertPlays(cloud);
        assertEquals(time(first), shownTime(cloud), 3000);
        // the alarm clips are 10 s long
        idle(10500);
        assertPlays(cloud);
        assertEquals(time(second), shownTime(cloud), 3000);
    }

    @Test
    public void playbackNeedsACardAndCloudPlaybackAPlan() throws Exception {
        StandInCloud.Camera camera = camera("13800050005", "wifi");
        camera.props.put("StorageStatus", 0);
        KanJiaPlay live = live(main());
        live.findViewById(R.id.ll_vert_playback).performClick();
        assertEquals(live.getString(R.string.not_found_card), ShadowToast.getTextOfLatestToast());
        assertNull(next(live));
        settle(2);
        live.findViewById(R.id.ll_vert_cloud).performClick();
        assertEquals(CloudServiceActivity.class.getName(), next(live).getComponent().getClassName());
    }

    @Test
    public void playbackWaitsForASleepingCameraAndStopsWhenItGoesOffline() throws Exception {
        StandInCloud.Camera first = camera("13800050006", "wifi");
        StandInCloud.Camera battery = bound("wifi");
        StandInCloud.get().unbind(first);
        KanJiaMain main = main();
        // the camera raised an alarm and went to sleep; the alarm's notification opens playback
        JSONObject alarm = alarm(battery, 1, 20);
        StandInCloud.get().setProps(battery, Collections.singletonMap("SleepState", 1));
        settle(1);
        assertEquals(1, LitePal.where("iotId = ?", battery.iotId).find(KanJiaDeviceProperties.class).get(0).getSleepState());
        KanJiaPlayBack playBack = open(tapNotification(main));
        settle(2);
        assertEquals(0, battery.props.get("SleepState"));
        assertPlays(playBack);
        // it has played through the 3 s waited since the screen opened
        assertEquals(time(alarm), shownTime(playBack), 5000);

        StandInCloud.get().setStatus(battery, 3);
        idle(1500);
        assertEquals(playBack.getString(R.string.video_device_offline), cover(playBack));
    }
}
