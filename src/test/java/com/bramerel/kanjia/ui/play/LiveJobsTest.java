/*
 * Drives the live-view screen, KanJiaPlay, through the app's own path: a test signs an account in,
 * binds a StandInCloud camera, starts the app from StartActivity, waits for the device list, taps
 * a row's picture and builds KanJiaPlay from the intent that tap starts. Checks then read the
 * screen's views, toasts and dialogs, the camera's props map, files under the Constants folders,
 * and private fields reached by reflection. App time moves only when the main looper is idled, so
 * each tap is followed by enough idling for posted work and cloud answers to run. Any command
 * recorder from noteCommands must be planted before the live view opens.
 */
package com.bramerel.kanjia.ui.play;

import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.main.Screens.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.devmodel.IPCDevice;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;
import com.bramerel.kanjia.ui.setting.DeviceSetActivity;
import com.bramerel.kanjia.widget.RockerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.StandInCloud;

/** Live view: opened from the device list row picture, on the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task that falls due in
     * that span; an int is taken, so only whole-second steps are possible here.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Tries the condition up to 100 times, each time sleeping 20 ms of real time and then running
     * only tasks already due, since idle() does not move the clock. It gives background threads
     * about 2 s of wall time and returns quietly on timeout, leaving the caller's next assert to
     * fail. Callers that need app time to pass, as home does, idle inside the condition.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fails with a ClassCastException when the id names a view that is not a TextView.
     */
    private static String text(KanJiaPlay live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    /**
     * Gives View.VISIBLE, View.INVISIBLE or View.GONE, which the tests compare against directly.
     */
    private static int shown(KanJiaPlay live, int id) {
        return live.findViewById(id).getVisibility();
    }

    private static void click(KanJiaPlay live, int id) {
        // Two seconds of app time let handlers posted by the click, and any cloud answer it asks
        // for, run before the caller asserts.
        live.findViewById(id).performClick();
        idle(2);
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible lets the tests read private state such as KanJiaPlay's player and
        // IPCManager's mDevices.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Signs a new account in and binds a stand-in camera of the type to it. */
    static StandInCloud.Camera camera(String phone, String type) throws Exception {
        // Binding attaches the camera to whichever account is signed in, so the sign-in must come
        // first; each test passes its own phone number.
        Accounts.signedIn(phone);
        return Cameras.bound(type);
    }

    /** Starts the app as the launcher does and waits for the device list (and its property rows). */
    static KanJiaMain home() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher screen's next started intent is expected to target KanJiaMain; building the
        // main screen from it keeps any extras the launcher put in.
        KanJiaMain main = Robolectric.buildActivity(KanJiaMain.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
        ListView list = main.findViewById(R.id.dev_list);
        // Each poll moves the clock one second, so the list's loading tasks and cloud answers get
        // to run; the wait ends once the adapter has a row, or after 100 polls.
        waitFor(() -> {
            idle(1);
            return list.getAdapter().getCount() > 0;
        });
        // One more second after the first row appears, so the property rows the method also waits
        // for can be filled in before callers tap or read them.
        idle(1);
        return main;
    }

    /** Taps the row's picture; returns what the list started (null when nothing). */
    static Intent tapRow(KanJiaMain main, int row) {
        ListView list = main.findViewById(R.id.dev_list);
        // getView with no recycled view builds a new row through the adapter, which also attaches
        // its click handling, so clicking its rl_bg view takes the same path as tapping the shown
        // row.
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_bg).performClick();
        idle(1);
        // Taking the intent removes it from the queue, so a later call sees only newer starts;
        // null means the tap was refused, which the offline and sleeping-camera test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ActivityController<KanJiaPlay> live(KanJiaMain main, int row) {
        // setup() runs the screen through create, start and resume; the controller is returned so
        // a test can later push a configuration change through it.
        ActivityController<KanJiaPlay> live = Robolectric.buildActivity(KanJiaPlay.class, tapRow(main, row)).setup();
        idle(2);
        return live;
    }

    private static KanJiaPlay openLive(StandInCloud.Camera camera) throws Exception {
        // Row 0 is expected to be the camera just bound; the iotId extra confirms the tap opened
        // that camera.
        KanJiaPlay live = live(home(), 0).get();
        assertEquals(camera.iotId, live.getIntent().getStringExtra("iotId"));
        return live;
    }

    private static LVLivePlayer player(KanJiaPlay live) throws Exception {
        // The cast fails the test if the private player field holds anything but an LVLivePlayer.
        return (LVLivePlayer) field(KanJiaPlay.class, "player").get(live);
    }

    private static View dialogView(KanJiaPlay live) {
        // Returns the decor view of the first showing DialogFragment in the fragment manager's
        // order, and fails when none is showing.
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Puts in the camera object the app gets for the iotId one that notes its pan/tilt and preset commands. */
    @SuppressWarnings("unchecked")
    private static List<String> noteCommands(String iotId) throws Exception {
        // The list is filled in call order by the device below and returned live, so later
        // assertions see every command sent after this point.
        List<String> notes = new ArrayList<>();
        // Each override writes a note and then calls the superclass, so the normal command path
        // still runs; the device is put into IPCManager's private mDevices map under the iotId,
        // replacing whatever object the app would otherwise get for that camera. Notes read "move
        // <direction>", "stop" and "preset <operation> <slot> <name>".
        IPCDevice device = new IPCDevice(iotId) {
            @Override
            public void PTZActionControl(int direction, int speed, IPanelCallback callback) {
                notes.add("move " + direction);
                super.PTZActionControl(direction, speed, callback);
            }

            @Override
            public void stopPTZ(IPanelCallback callback) {
                notes.add("stop");
                super.stopPTZ(callback);
            }

            @Override
            public void setLocation(int operation, String name, int slot, IPanelCallback callback) {
                notes.add("preset " + operation + " " + slot + " " + name);
                super.setLocation(operation, name, slot, callback);
            }
        };
        ((Map<String, IPCDevice>) field(IPCManager.class, "mDevices").get(IPCManager.getInstance())).put(iotId, device);
        return notes;
    }

    /** Pushes the rocker's knob away from its centre by (dx, dy) and lets it go. */
    private static void push(RockerView rocker, float dx, float dy) {
        // The touch point is the rocker's centre plus the offset; a 300 by 300 rocker pushed with
        // dx -100 and dy 0 is touched at (50, 150).
        float x = rocker.getWidth() / 2f + dx, y = rocker.getHeight() / 2f + dy;
        // A press followed a second later by a release at the same point; the tests expect one
        // move note from the press and one stop note from the release.
        rocker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1);
        rocker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
    }

    @Test
    public void watchACameraLiveAndLeaveAPlaceholder() throws Exception {
        StandInCloud.Camera camera = camera("13900000101", "wifi");
        // MicSwitch is set to 0 before opening, so the later check that it reads 1 shows the live
        // view turned it on.
        camera.props.put("MicSwitch", 0);
        KanJiaPlay live = openLive(camera);
        assertEquals("Living room", text(live, R.id.tv_name));
        // With iv_loading and ll_five both gone the stream has started; ll_five is the overlay
        // that later tests show with the play_err or click_continue prompt.
        assertEquals(View.GONE, shown(live, R.id.iv_loading));
        assertEquals(View.GONE, shown(live, R.id.ll_five));
        assertEquals("128KBps", text(live, R.id.tv_vert_network));
        assertEquals(1, camera.props.get("MicSwitch"));

        // In portrait the back control finishes the screen; in watchFullScreen the same control
        // only leaves landscape.
        click(live, R.id.img_back);
        assertTrue(live.isFinishing());
        // Leaving writes a JPEG into Constants.BACKGROUND named from the iotId plus the
        // "pic_random" preference value, so reading that value back rebuilds the exact file name.
        assertTrue(new File(Constants.BACKGROUND, camera.iotId
                + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg").length() > 0);
    }

    @Test
    public void turnTheSoundOnAndOff() throws Exception {
        KanJiaPlay live = openLive(camera("13900000102", "wifi"));
        // The live view opens muted; each tap on ll_vertical_voice flips both the player's mute
        // state and the tv_sound label between the mute and sound strings.
        assertTrue(player(live).isMute());
        assertEquals(live.getString(R.string.mute), text(live, R.id.tv_sound));
        click(live, R.id.ll_vertical_voice);
        assertFalse(player(live).isMute());
        assertEquals(live.getString(R.string.sound), text(live, R.id.tv_sound));
        click(live, R.id.ll_vertical_voice);
        assertTrue(player(live).isMute());
        assertEquals(live.getString(R.string.mute), text(live, R.id.tv_sound));
    }

    @Test
    public void talkToTheCamera() throws Exception {
        // With RECORD_AUDIO granted beforehand, the talk tap goes straight to the intercom toast;
        // without it the screen asks for the permission instead, as
        // talkNeedsTheMicrophoneAndMutesAHalfDuplexCamera shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KanJiaPlay live = openLive(camera("13900000103", "wifi"));
        click(live, R.id.ll_vertical_talk);
        assertEquals(live.getString(R.string.can_intercom), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takeASnapshot() throws Exception {
        KanJiaPlay live = openLive(camera("13900000104", "wifi"));
        // list() gives null while the folder does not exist yet, which counts as zero files; one
        // snapshot must add exactly one file.
        String[] before = Constants.SNAPSHOT.list();
        // assertShows lays the control out and requires it and its parents to be visible, with a
        // size and some content, before the click is trusted.
        assertShows(live.findViewById(R.id.ll_vertical_snap));
        click(live, R.id.ll_vertical_snap);
        assertEquals(live.getString(R.string.snapshot_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(live, R.id.display_screenshot_snv));
        assertEquals((before == null ? 0 : before.length) + 1, Constants.SNAPSHOT.list().length);
    }

    @Test
    public void recordAClipAndPlayItBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        KanJiaPlay live = openLive(camera("13900000105", "wifi"));
        // The first tap starts recording and shows the timer; after three seconds of app time the
        // second tap stops it and shows ll_dialog titled main_record_success.
        click(live, R.id.ll_vertical_record);
        assertEquals(View.VISIBLE, shown(live, R.id.ll_record_time));
        idle(3);
        click(live, R.id.ll_vertical_record);
        assertEquals(View.VISIBLE, shown(live, R.id.ll_dialog));
        assertEquals(live.getString(R.string.main_record_success), text(live, R.id.title));

        click(live, R.id.btn_yes);
        Intent view = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        File clip = new File(Constants.RECORD, view.getData().getLastPathSegment());
        assertTrue(clip.length() > 0);
    }

    @Test
    public void switchLiveQuality() throws Exception {
        StandInCloud.Camera camera = camera("13900000106", "wifi");
        KanJiaPlay live = openLive(camera);
        // The label starts on the hd string; the first tap sets StreamVideoQuality to 2 and shows
        // fhd, and the second sets it to 0.
        assertTrue(text(live, R.id.tv_vert_sharpness).contains(live.getString(R.string.hd)));
        click(live, R.id.tv_vert_sharpness);
        assertEquals(2, camera.props.get("StreamVideoQuality"));
        assertTrue(text(live, R.id.tv_vert_sharpness).contains(live.getString(R.string.fhd)));
        click(live, R.id.tv_vert_sharpness);
        assertEquals(0, camera.props.get("StreamVideoQuality"));
    }

    @Test
    public void changeNightVisionMode() throws Exception {
        StandInCloud.Camera camera = camera("13900000107", "wifi");
        KanJiaPlay live = openLive(camera);
        // The night-vision control opens a dialog; choosing its rl_hb option sets DayNightMode to
        // 1 and the tv_ir label to the night string.
        click(live, R.id.ll_vertical_ir);
        dialogView(live).findViewById(R.id.rl_hb).performClick();
        idle(2);
        assertEquals(1, camera.props.get("DayNightMode"));
        assertEquals(live.getString(R.string.night), text(live, R.id.tv_ir));
    }

    @Test
    public void turnTheWhiteLightOn() throws Exception {
        StandInCloud.Camera camera = camera("13900000108", "wifi");
        // DayNightMode is 0 before opening, and with it the white-light control is expected to
        // show; one tap sets whitelight_on to 1.
        camera.props.put("DayNightMode", 0);
        KanJiaPlay live = openLive(camera);
        assertEquals(View.VISIBLE, shown(live, R.id.ll_vert_whitelight));
        click(live, R.id.ll_vert_whitelight);
        assertEquals(1, camera.props.get("whitelight_on"));
    }

    @Test
    public void panAndTiltTheCamera() throws Exception {
        StandInCloud.Camera camera = camera("13900000109", "wifi");
        // Planted before openLive, so the device the live view fetches is the recording one.
        List<String> sent = noteCommands(camera.iotId);
        KanJiaPlay live = openLive(camera);
        assertEquals(View.VISIBLE, shown(live, R.id.rockerView));
        // Pushing 100 px left with no vertical offset gives exactly "move 0" and then "stop".
        push(live.findViewById(R.id.rockerView), -100, 0);
        assertEquals(Arrays.asList("move 0", "stop"), sent);
    }

    @Test
    public void theLocalFlipSettingTurnsTheRockerRound() throws Exception {
        StandInCloud.Camera camera = camera("13900000119", "wifi");
        List<String> sent = noteCommands(camera.iotId);
        KanJiaMain main = home();
        // as the device settings' gimbal flip screen stores it: upside down and mirrored
        KanJiaDeviceProperties row = LitePal.where("iotId = ?", camera.iotId).find(KanJiaDeviceProperties.class).get(0);
        // Set after home(), which waited for the property rows, so the row exists and the live
        // view reads the new value when it opens.
        row.setLocalPTZPreset(3);
        row.save();
        // Opened from the same main screen rather than through openLive, which would start a fresh
        // home and reload the rows.
        KanJiaPlay live = live(main, 0).get();
        RockerView rocker = live.findViewById(R.id.rockerView);
        push(rocker, -100, 0);
        push(rocker, 0, -100);
        push(rocker, 70, -70);
        // With LocalPTZPreset 3 the three pushes send 1 for left, 3 for up and 4 for the up-right
        // diagonal; unflipped, the same left push sends 0 in panAndTiltTheCamera.
        assertEquals(Arrays.asList("move 1", "stop", "move 3", "stop", "move 4", "stop"), sent);
    }

    @Test
    public void saveGoToAndDeleteAPresetPosition() throws Exception {
        StandInCloud.Camera camera = camera("13900000110", "wifi");
        List<String> sent = noteCommands(camera.iotId);
        KanJiaPlay live = openLive(camera);
        click(live, R.id.ll_vert_location);
        // The preset panel is a plain Dialog, found as the latest one; the delete confirmation
        // later is a DialogFragment, found with dialogView.
        Dialog presets = ShadowDialog.getLatestDialog();
        presets.findViewById(R.id.img_redact).performClick(); // refused: no presets to edit yet
        GridView cells = presets.findViewById(R.id.gridView);
        // Tapping the empty first cell opens AddLocationDialog filled with the location1 name;
        // confirming stores PTZPreset as "1;0,<name>" and records a snapshot file name in the
        // preferences named by the iotId, under key "0".
        cells.performItemClick(null, 0, 0);
        idle(1);
        AddLocationDialog add = (AddLocationDialog) ShadowDialog.getLatestDialog();
        assertEquals(live.getString(R.string.location1), add.editText.getText().toString());
        add.findViewById(R.id.btn_yes).performClick();
        idle(2);
        assertEquals("1;0," + live.getString(R.string.location1), camera.props.get("PTZPreset"));
        String shot = live.getSharedPreferences(camera.iotId, Context.MODE_PRIVATE).getString("0", null);
        assertTrue(new File(Constants.SNAPSHOT, shot).length() > 0);
        assertEquals(live.getString(R.string.location1),
                ((TextView) cells.getAdapter().getView(0, null, cells).findViewById(R.id.tv_name)).getText().toString());

        // A second tap on the now-filled cell moves the camera to it; then img_redact turns on
        // editing, so the next tap on the cell asks whether to delete it.
        cells.performItemClick(null, 0, 0);
        idle(1);
        presets.findViewById(R.id.img_redact).performClick();
        cells.performItemClick(null, 0, 0);
        idle(1);
        dialogView(live).findViewById(R.id.btn_yes).performClick();
        idle(2);
        String name = live.getString(R.string.location1);
        // In the order of the save, go-to and delete taps, the notes read operations 1, 4 and 2,
        // all for slot 0 with the same name.
        assertEquals(Arrays.asList("preset 1 0 " + name, "preset 4 0 " + name, "preset 2 0 " + name), sent);
        assertEquals("", camera.props.get("PTZPreset"));
        assertNull(live.getSharedPreferences(camera.iotId, Context.MODE_PRIVATE).getString("0", null));
    }

    @Test
    public void watchFullScreen() throws Exception {
        StandInCloud.Camera camera = camera("13900000111", "wifi");
        // The controller is kept so a landscape configuration can be pushed through it after the
        // full-screen tap.
        ActivityController<KanJiaPlay> controller = live(home(), 0);
        KanJiaPlay live = controller.get();
        assertShows(live.findViewById(R.id.ll_vertical_full));
        click(live, R.id.ll_vertical_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        // The test copies the current configuration, sets it to landscape and delivers it to the
        // screen itself, after checking that the tap asked for sensor landscape.
        Configuration land = new Configuration(live.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // In landscape the horizontal menu shows and the portrait full-screen control is gone.
        assertEquals(View.VISIBLE, shown(live, R.id.ll_horizontal_menu));
        assertEquals(View.GONE, shown(live, R.id.ll_vertical_full));
        idle(1); // laid out anew
        assertShows(live.findViewById(R.id.img_set));
        click(live, R.id.img_set);
        // nextIntent passes over any other started screens and finds the settings screen, which
        // must carry this camera's iotId.
        assertEquals(camera.iotId, nextIntent(DeviceSetActivity.class).getStringExtra("iotId"));
        // Six seconds with no further taps are enough for the horizontal menu to hide.
        idle(6);
        assertEquals(View.GONE, shown(live, R.id.ll_horizontal_menu));

        // In full screen the back control gives the orientation back to unspecified and keeps the
        // screen open.
        click(live, R.id.img_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, live.getRequestedOrientation());
        assertFalse(live.isFinishing());
    }

    @Test
    public void openTheCameraSettingsFromTheLiveView() throws Exception {
        StandInCloud.Camera camera = camera("13900000114", "wifi");
        KanJiaPlay live = openLive(camera);
        // The portrait title bar's ll_right control must show and open the same settings screen
        // with the iotId.
        assertShows(live.findViewById(R.id.ll_right));
        click(live, R.id.ll_right);
        assertEquals(camera.iotId, nextIntent(DeviceSetActivity.class).getStringExtra("iotId"));
    }

    @Test
    public void turnPrivacyModeOff() throws Exception {
        StandInCloud.Camera camera = camera("13900000112", "wifi");
        // With PrivacyMode 1 before opening, the sleep layout covers the video; off_sleep sets
        // PrivacyMode to 0 and hides it.
        camera.props.put("PrivacyMode", 1);
        KanJiaPlay live = openLive(camera);
        assertEquals(View.VISIBLE, shown(live, R.id.video_sleep_layout));
        click(live, R.id.off_sleep);
        assertEquals(0, camera.props.get("PrivacyMode"));
        assertEquals(View.GONE, shown(live, R.id.video_sleep_layout));
    }

    // ----- the rules and error paths the live view rests on -----

    @Test
    public void theRowOpensNoLiveViewForAnOfflineOrDeeplySleepingCamera() throws Exception {
        StandInCloud.Camera offline = camera("13900000120", "wifi");
        // The first camera gets status 3; the second entry of StandInCloud's camera list is bound
        // to the same account with SleepState 2, so it fills row 1.
        offline.status = 3;
        StandInCloud.Camera sleeping = StandInCloud.get().cameras().get(1);
        StandInCloud.get().bind(sleeping, StandInCloud.get().account());
        sleeping.props.put("SleepState", 2);
        KanJiaMain main = home();
        // Both taps start nothing: row 0 toasts disconnect_prompt and row 1 toasts
        // super_power_prompt.
        assertNull(tapRow(main, 0));
        assertEquals(main.getString(R.string.disconnect_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(tapRow(main, 1));
        assertEquals(main.getString(R.string.super_power_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSleepingCameraIsWokenByHeartbeatsAndThenPlays() throws Exception {
        Accounts.signedIn("13900000121");
        StandInCloud.Camera camera = StandInCloud.get().cameras().get(1);
        StandInCloud.get().bind(camera, StandInCloud.get().account());
        KanJiaMain main = home();
        // SleepState is changed after the list has loaded, through setProps rather than a direct
        // put into props, and one second passes before the live view opens.
        StandInCloud.get().setProps(camera, Collections.singletonMap("SleepState", 1)); // dozes off
        idle(1);
        KanJiaPlay live = live(main, 0).get();
        // After opening, the camera reads SleepState 0, the loading picture is gone, the player
        // reports a nonzero bit rate and the battery label reads "76%".
        assertEquals(0, camera.props.get("SleepState"));
        assertEquals(View.GONE, shown(live, R.id.iv_loading));
        assertTrue(player(live).getCurrentPlayInfo().bitRate > 0);
        assertEquals("76%", text(live, R.id.battery_level));
    }

    @Test
    public void aBrokenStreamIsRetriedThenOffersToTryAgain() throws Exception {
        StandInCloud.Camera camera = camera("13900000122", "wifi");
        KanJiaPlay live = openLive(camera);
        // The camera's status changes while it plays; after 6 s the overlay is still hidden, and
        // after 16 s in all it shows the play_err prompt.
        StandInCloud.get().setStatus(camera, 3);
        idle(6);
        assertEquals(View.GONE, shown(live, R.id.ll_five)); // still retrying
        idle(10);
        assertEquals(View.VISIBLE, shown(live, R.id.ll_five));
        assertEquals(live.getString(R.string.play_err), text(live, R.id.tv_disconnect_prompt));

        // With status 1 again, tapping the overlay restarts the stream, so both the overlay and
        // the loading picture are gone.
        StandInCloud.get().setStatus(camera, 1);
        click(live, R.id.ll_five);
        assertEquals(View.GONE, shown(live, R.id.ll_five));
        assertEquals(View.GONE, shown(live, R.id.iv_loading));
    }

    @Test
    public void playbackStopsAfterFifteenMinutesUntilContinued() throws Exception {
        KanJiaPlay live = openLive(camera("13900000123", "wifi"));
        // Fourteen minutes leave playback running; 61 more seconds, 15 min 1 s in all, bring up
        // the click_continue overlay with a zero bit rate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals(View.GONE, shown(live, R.id.ll_five));
        idle(61);
        assertEquals(View.VISIBLE, shown(live, R.id.ll_five));
        assertEquals(live.getString(R.string.click_continue), text(live, R.id.tv_disconnect_prompt));
        assertEquals(0, player(live).getCurrentPlayInfo().bitRate);

        // Tapping the overlay resumes playback, so the bit rate is above zero again.
        click(live, R.id.ll_five);
        assertEquals(View.GONE, shown(live, R.id.ll_five));
        assertTrue(player(live).getCurrentPlayInfo().bitRate > 0);
    }

    @Test
    public void talkNeedsTheMicrophoneAndMutesAHalfDuplexCamera() throws Exception {
        // Without RECORD_AUDIO the talk tap only requests that permission and shows no toast.
        StandInCloud.Camera camera = camera("13900000124", "eth");
        KanJiaPlay live = openLive(camera);
        click(live, R.id.ll_vertical_talk);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(live).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Sound is turned on first, so the talk tap can be seen to mute the player; a second talk
        // tap ends the talk and brings sound back with the sound label.
        click(live, R.id.ll_vertical_voice);
        assertFalse(player(live).isMute());
        click(live, R.id.ll_vertical_talk);
        assertEquals(live.getString(R.string.can_intercom), ShadowToast.getTextOfLatestToast());
        assertTrue(player(live).isMute());
        click(live, R.id.ll_vertical_voice); // refused while the camera's one audio channel talks
        assertTrue(player(live).isMute());
        click(live, R.id.ll_vertical_talk);
        assertFalse(player(live).isMute());
        assertEquals(live.getString(R.string.sound), text(live, R.id.tv_sound));
    }

    @Test
    public void aCameraClockMoreThanTenMinutesOffIsSet() throws Exception {
        StandInCloud.Camera camera = camera("13900000125", "wifi");
        IPCDevice device = IPCManager.getInstance().getDevice(camera.iotId);
        // The camera clock is set an hour back, 3,600,000 ms; the check that it is more than
        // 3,000,000 ms behind confirms this took effect before opening.
        device.setDevTime(String.valueOf(System.currentTimeMillis() - 3600_000), (ok, reply) -> { });
        idle(1);
        assertTrue(System.currentTimeMillis() - device.now() > 3000_000);
        openLive(camera);
        // Opening the live view must bring the camera clock within 60,000 ms of the device's own
        // clock.
        assertTrue(Math.abs(System.currentTimeMillis() - device.now()) < 60_000);
    }

    @Test
    public void aSharedCameraOffersNeitherPrivacyOffNorSharing() throws Exception {
        Accounts.signedIn("13900000126");
        StandInCloud.Camera camera = StandInCloud.get().cameras().get(0);
        // The camera is bound to another owner and the signed-in account is added to sharedTo, so
        // it shows on this account's list as shared.
        StandInCloud.get().bind(camera, "owner-of-the-camera");
        camera.sharedTo.add(StandInCloud.get().account());
        camera.props.put("PrivacyMode", 1);
        KanJiaPlay live = openLive(camera);
        // Privacy mode still covers the video, but the off_sleep button and the ll_right_img
        // control are both gone.
        assertEquals(View.VISIBLE, shown(live, R.id.video_sleep_layout));
        assertEquals(View.GONE, shown(live, R.id.off_sleep));
        assertEquals(View.GONE, shown(live, R.id.ll_right_img));
    }

    @Test
    public void theCloudButtonOffersAPlanWhenTheCameraHasNone() throws Exception {
        KanJiaPlay live = openLive(camera("13900000127", "wifi"));
        assertEquals(View.VISIBLE, shown(live, R.id.ll_vert_cloud));
        // The private cloud field is read by reflection; BooleanSupplier cannot throw a checked
        // exception, so IllegalAccessException is wrapped.
        Field cloud = field(KanJiaPlay.class, "cloud");
        // Waits until the cloud field holds anything but 3 before tapping, after which the tap
        // must start CloudServiceActivity.
        waitFor(() -> {
            try {
                return cloud.getInt(live) != 3;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        click(live, R.id.ll_vert_cloud);
        assertEquals(CloudServiceActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
