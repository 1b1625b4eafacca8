/*
 * Follows each screen opened from device settings through one change: night vision, PTZ flip, time
 * zone, alarm, recording, SD card, Wi-Fi, volume, power saving and firmware. Most tests open
 * DeviceSetActivity through SettingsPath, open the sub-screen from a settings row with path.open,
 * tap, and pass simulated time. They then read the camera's props or settings, the toast, and
 * whether the screen finished. path.uncover is called on the settings screen before its summary
 * labels are read again. Some tests push props from the camera side with StandInCloud.setProps to
 * see how an open screen reacts to reports it did not ask for.
 */
package com.bramerel.kanjia.ui.setting;

import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.main.Screens.says;
import static com.bramerel.kanjia.ui.setting.SettingsPath.dialog;
import static com.bramerel.kanjia.ui.setting.SettingsPath.idle;
import static com.bramerel.kanjia.ui.setting.SettingsPath.label;
import static com.bramerel.kanjia.ui.setting.SettingsPath.tap;
import static com.bramerel.kanjia.ui.setting.SettingsPath.text;
import static com.bramerel.kanjia.ui.setting.SettingsPath.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.TimeZoneBean;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.cloud.StandInCloud;

/** Device settings jobs on the screens the settings open and their rules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsScreensJobsTest {

    /**
     * JUnit makes a new instance for each test, so the tracked camera never carries over between
     * tests.
     */
    private final SettingsPath path = new SettingsPath();

    @Test
    public void nightVisionSwitchesTheCameraToBlackAndWhite() throws Exception {
        DeviceSetActivity set = path.settings("13900000631", "wifi");
        IrModeActivity ir = path.open(set, R.id.rl_click_ir, IrModeActivity.class);

        // rl_click_hb picks black-and-white night vision; nothing reaches the camera until
        // ll_right confirms.
        tap(ir.findViewById(R.id.rl_click_hb));
        tap(ir.findViewById(R.id.ll_right));
        idle(2);

        // DayNightMode 1 is sent, and back on settings the night-light row shows ir_hb.
        assertEquals(1, path.camera().props.get("DayNightMode"));
        assertTrue(toasted(R.string.set_success));
        assertTrue(ir.isFinishing());
        path.uncover(set);
        assertEquals(text(R.string.ir_hb), label(set, R.id.tv_night_light));
    }

    @Test
    public void fullColourWithTheWhiteLightOffSendsTheLightTypeThenTheMode() throws Exception {
        DeviceSetActivity set = path.settings("13900000632", "wifi");
        IrModeActivity ir = path.open(set, R.id.rl_click_ir, IrModeActivity.class);

        // Full colour, then the white-light switch off, then confirm, leaves LightType 0 and
        // DayNightMode 0 on the camera.
        tap(ir.findViewById(R.id.rl_click_qc));
        tap(ir.findViewById(R.id.switch_light));
        tap(ir.findViewById(R.id.ll_right));
        idle(2);

        assertEquals(0, path.camera().props.get("LightType"));
        assertEquals(0, path.camera().props.get("DayNightMode"));
        assertTrue(toasted(R.string.set_success));
        assertTrue(ir.isFinishing());
    }

    @Test
    public void fullColourChosenAfterAnotherModeOffersTheWhiteLightAgain() throws Exception {
        DeviceSetActivity set = path.settings("13900000648", "wifi");
        IrModeActivity ir = path.open(set, R.id.rl_click_ir, IrModeActivity.class);

        // Picking another mode first and then full colour must bring the white-light row back into
        // view.
        tap(ir.findViewById(R.id.rl_click_hb));
        tap(ir.findViewById(R.id.rl_click_qc));

        assertEquals(View.VISIBLE, ir.findViewById(R.id.ll_white_light).getVisibility());
    }

    @Test
    public void ptzFlipIsKeptForTheCameraAndShownInSettings() throws Exception {
        DeviceSetActivity set = path.settings("13900000633", "wifi");
        assertTrue(says(set.findViewById(R.id.overturn), text(R.string.ptz_direction)));
        GimbalFlipActivity flip = path.open(set, R.id.overturn, GimbalFlipActivity.class);

        // Tapping line2 moves the check mark to it. The stored properties then show LocalPTZPreset
        // 1, and settings shows flip_left_and_right.
        tap(flip.findViewById(R.id.line2));

        assertEquals(View.VISIBLE, flip.findViewById(R.id.image_line2).getVisibility());
        assertEquals(View.GONE, flip.findViewById(R.id.image_line1).getVisibility());
        flip.finish();
        path.uncover(set);
        assertEquals(1, path.stored().getLocalPTZPreset());
        assertEquals(text(R.string.flip_left_and_right), label(set, R.id.tv_turn));
    }

    @Test
    public void timeZoneIsSetOnTheCameraAndForItsMessages() throws Exception {
        DeviceSetActivity set = path.settings("13900000634", "wifi");
        assertShows(set.findViewById(R.id.img8));
        TimeZoneActivity zones = path.open(set, R.id.rl_click_timezone, TimeZoneActivity.class);
        assertEquals("Beijing,GMT+08:00", label(zones, R.id.tv_current_tz));

        ListView list = zones.findViewById(R.id.lv_tz);
        // Clicks the Tokyo entry; if the list has no Tokyo, the later assertions fail rather than
        // this loop.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Tokyo".equals(((TimeZoneBean) list.getAdapter().getItem(i)).getName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        tap(zones.findViewById(R.id.ll_right));
        idle(2);

        // The camera prop gets the zone name with its offset, Asia/Tokyo,+09:00, while the
        // camera's timeZone setting gets GMT+09:00.
        assertEquals("Asia/Tokyo,+09:00", path.camera().props.get("TimeZone"));
        assertEquals("GMT+09:00", path.camera().settings.get("timeZone"));
        assertTrue(toasted(R.string.set_success));
        assertTrue(zones.isFinishing());
        path.uncover(set);
        assertEquals("Tokyo,GMT+09:00", label(set, R.id.tv_timezone));
    }

    @Test
    public void timeZoneMustBeChosenFirst() throws Exception {
        // A zone the list does not contain is put on the camera first, so confirming straight away
        // only toasts please_time_zone and changes nothing.
        path.signedInWith("13900000635", "wifi").props.put("TimeZone", "Mars/Olympus,+00:00");
        DeviceSetActivity set = path.settingsOf(path.camera());
        TimeZoneActivity zones = path.open(set, R.id.rl_click_timezone, TimeZoneActivity.class);

        tap(zones.findViewById(R.id.ll_right));
        idle(2);

        assertTrue(toasted(R.string.please_time_zone));
        assertFalse(zones.isFinishing());
        assertEquals("Mars/Olympus,+00:00", path.camera().props.get("TimeZone"));
    }

    @Test
    public void aTimeZoneReportWhileNothingIsSavedLeavesTheScreenOpen() throws Exception {
        DeviceSetActivity set = path.settings("13900000647", "wifi");
        TimeZoneActivity zones = path.open(set, R.id.rl_click_timezone, TimeZoneActivity.class);

        // A TimeZone report pushed from the camera side while the user has saved nothing must
        // neither close the screen nor write a timeZone setting.
        StandInCloud.get().setProps(path.camera(), Collections.singletonMap("TimeZone", "Asia/Shanghai,+08:00"));
        idle(2);

        assertFalse(zones.isFinishing());
        assertNull(path.camera().settings.get("timeZone"));
    }

    @Test
    public void alarmSwitchesToHumanDetectionWithHighSensitivity() throws Exception {
        DeviceSetActivity set = path.settings("13900000636", "wifi");
        assertShows(set.findViewById(R.id.img2));
        AlarmSetActivity alarm = path.open(set, R.id.rl_click_alarm, AlarmSetActivity.class);

        // Human detection sends DetectType 2 and reveals the human sensitivity row, whose high
        // choice sends 5.
        tap(alarm.findViewById(R.id.rl_click_human));
        idle(2);
        assertEquals(2, path.camera().props.get("DetectType"));
        assertTrue(toasted(R.string.set_success));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.ll_human_sens).getVisibility());
        tap(alarm.findViewById(R.id.rl_human_high));
        idle(2);

        assertEquals(5, path.camera().props.get("HumanDetectSensitivity"));
        alarm.finish();
        path.uncover(set);
        assertEquals(text(R.string.human_detect), label(set, R.id.tv_alarm));
    }

    @Test
    public void alarmTrackingAndIntervalAreSentButTheCurrentLevelIsNot() throws Exception {
        DeviceSetActivity set = path.settings("13900000637", "wifi");
        AlarmSetActivity alarm = path.open(set, R.id.rl_click_alarm, AlarmSetActivity.class);

        // Tapping the motion level that is already current sends no MotionDetectSensitivity
        // report.
        tap(alarm.findViewById(R.id.rl_motion_mid));
        idle(2);
        assertTrue(path.reports("MotionDetectSensitivity").isEmpty());

        tap(alarm.findViewById(R.id.rl_click_human));
        idle(2);
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.rl_human_trace).getVisibility());
        // With human detection on, turning tracking on sends DetectType 10.
        tap(alarm.findViewById(R.id.switch_trace));
        idle(2);
        assertEquals(10, path.camera().props.get("DetectType"));

        ListView intervals = alarm.findViewById(R.id.lv_interval);
        // Four intervals are listed; the third, at position 2, sends AlarmInterval 5.
        assertEquals(4, intervals.getAdapter().getCount());
        shadowOf(intervals).performItemClick(2);
        idle(2);
        assertEquals(5, path.camera().props.get("AlarmInterval"));
        assertTrue(toasted(R.string.set_success));
    }

    @Test
    public void aCameraWithoutIntervalsReportingItsIntervalLeavesTheAlarmScreenUp() throws Exception {
        // Opened with the same arguments as the battery camera in
        // batteryCameraLeavesPowerSavingForNormalMode; for this camera the interval section is
        // hidden.
        DeviceSetActivity set = path.settings("13900000649", "wifi", "wifi");
        AlarmSetActivity alarm = path.open(set, R.id.rl_click_alarm, AlarmSetActivity.class);
        assertEquals(View.GONE, alarm.findViewById(R.id.ll_alarm_interval).getVisibility());

        // An AlarmInterval report for a screen with no interval list must leave the screen open.
        StandInCloud.get().setProps(path.camera(), Collections.singletonMap("AlarmInterval", 1));
        idle(2);
        assertFalse(alarm.isFinishing());
    }

    @Test
    public void recordingSwitchesToEventsWithLongerClips() throws Exception {
        DeviceSetActivity set = path.settings("13900000638", "wifi");
        assertShows(set.findViewById(R.id.img3));
        RecordSetActivity record = path.open(set, R.id.rl_click_record, RecordSetActivity.class);

        // Event recording sends StorageRecordMode 1 and shows the clip-length list, whose third
        // item sends AlarmRecTime 15.
        tap(record.findViewById(R.id.rl_click_sj));
        idle(2);
        assertEquals(1, path.camera().props.get("StorageRecordMode"));
        assertTrue(toasted(R.string.set_success));
        ListView times = record.findViewById(R.id.lv_time);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_alarm_rectime).getVisibility());
        shadowOf(times).performItemClick(2);
        idle(2);

        assertEquals(15, path.camera().props.get("AlarmRecTime"));
        record.finish();
        path.uncover(set);
        assertEquals(text(R.string.event_video), label(set, R.id.tv_record));
    }

    @Test
    public void aCameraWithoutClipLengthsReportingItsLengthLeavesTheRecordScreenUp() throws Exception {
        // For the eth camera the clip-length section is hidden, and a reported AlarmRecTime must
        // not close the screen.
        DeviceSetActivity set = path.settings("13900000650", "eth");
        RecordSetActivity record = path.open(set, R.id.rl_click_record, RecordSetActivity.class);
        assertEquals(View.GONE, record.findViewById(R.id.ll_alarm_rectime).getVisibility());

        StandInCloud.get().setProps(path.camera(), Collections.singletonMap("AlarmRecTime", 10));
        idle(2);
        assertFalse(record.isFinishing());
    }

    @Test
    public void aSettingASleepingCameraRefusesIsSentAgainWhenItWakes() throws Exception {
        DeviceSetActivity set = path.settings("13900000639", "wifi");
        RecordSetActivity record = path.open(set, R.id.rl_click_record, RecordSetActivity.class);
        StandInCloud.Camera cam = path.camera();
        // SleepState 1 is written straight into the props map, whereas the wake-up below goes
        // through setProps.
        cam.props.put("SleepState", 1);

        tap(record.findViewById(R.id.rl_click_hd));
        idle(2);
        // The HD request is refused with set_record_resolution_error, and RecordVStream stays 0.
        assertTrue(toasted(R.string.set_record_resolution_error));
        assertEquals(0, cam.props.get("RecordVStream"));

        // Waking the camera through setProps makes the app send the refused request again, so
        // RecordVStream becomes 1 and set_success shows.
        StandInCloud.get().setProps(cam, Collections.singletonMap("SleepState", 0));
        idle(2);
        assertEquals(1, cam.props.get("RecordVStream"));
        assertTrue(toasted(R.string.set_success));
    }

    @Test
    public void sdCardIsFormatted() throws Exception {
        DeviceSetActivity set = path.settings("13900000640", "wifi");
        TFCardActivity card = path.open(set, R.id.rl_click_sdcard, TFCardActivity.class);
        assertEquals("71%", label(card, R.id.tv_remain));

        // The format asks for confirmation in a dialog. After btn_yes the camera reports
        // StorageRemainCapacity 29.5 and the screen finishes with format_success.
        tap(card.findViewById(R.id.tv_click_format));
        idle(1);
        tap(dialog(card).findViewById(R.id.btn_yes));
        idle(5);

        assertEquals(29.5, path.camera().props.get("StorageRemainCapacity"));
        assertTrue(toasted(R.string.format_success));
        assertTrue(card.isFinishing());
    }

    @Test
    public void sdCardMissingOrFormatUnansweredEndsWithAMessage() throws Exception {
        DeviceSetActivity set = path.settings("13900000641", "wifi");
        TFCardActivity card = path.open(set, R.id.rl_click_sdcard, TFCardActivity.class);
        // Status 3 is set after the screen opens, so the format request goes unanswered.
        path.camera().status = 3;

        tap(card.findViewById(R.id.tv_click_format));
        idle(1);
        tap(dialog(card).findViewById(R.id.btn_yes));
        // After 29 units the screen is still open; two more bring request_timeout and close it, so
        // the timeout falls between 29 and 31.
        idle(29);
        assertFalse(card.isFinishing());
        idle(2);
        assertTrue(toasted(R.string.request_timeout));
        assertTrue(card.isFinishing());

        path.camera().status = 1;
        // With the camera back at status 1 and StorageStatus 0, settings shows not_found_card, and
        // tapping the row only toasts it.
        path.camera().props.put("StorageStatus", 0);
        path.uncover(set);
        assertEquals(text(R.string.not_found_card), label(set, R.id.tv_sdcard));
        tap(set.findViewById(R.id.rl_click_sdcard));
        assertTrue(toasted(R.string.not_found_card));
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void theCamerasWifiIsChangedFromSettingsButNotWithAnEmptyPassword() throws Exception {
        DeviceSetActivity set = path.settings("13900000646", "wifi");
        WifiSetActivity wifi = path.open(set, R.id.rl_click_network, WifiSetActivity.class);
        ListView networks = wifi.findViewById(R.id.lv_wifi);
        assertEquals(4, networks.getAdapter().getCount());

        // Item 1 of the four networks opens a password dialog. An empty password is refused with
        // pass_not_null before home-pass is entered.
        shadowOf(networks).performItemClick(1);
        idle(1);
        View ask = dialog(wifi);
        tap(ask.findViewById(R.id.btn_yes));
        assertTrue(toasted(R.string.pass_not_null));
        ((EditText) ask.findViewById(R.id.et_user_name)).setText("home-pass");
        tap(ask.findViewById(R.id.btn_yes));
        idle(6);

        assertEquals("HomeNet-5G", path.camera().props.get("CurWifi"));
        assertTrue(toasted(R.string.set_success));
        // After the change, the Wi-Fi screen sends the user to KanJiaMain.
        assertEquals(KanJiaMain.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speakerVolumeIsSetOnRelease() throws Exception {
        DeviceSetActivity set = path.settings("13900000642", "wifi");
        VolumeSetActivity volume = path.open(set, R.id.rl_click_voice, VolumeSetActivity.class);

        SeekBar horn = volume.findViewById(R.id.horn_seekbar);
        // setProgress alone sends nothing; the listener's onStopTrackingTouch is called by hand to
        // play the finger lifting.
        horn.setProgress(30);
        shadowOf(horn).getOnSeekBarChangeListener().onStopTrackingTouch(horn);
        idle(2);

        assertEquals(30, path.camera().props.get("VolumeSize"));
        assertTrue(toasted(R.string.set_success));
        volume.finish();
        path.uncover(set);
        // The summary must start with the horn_volume text and :30; startsWith allows more text
        // after it.
        assertTrue(label(set, R.id.tv_voice).startsWith(text(R.string.horn_volume) + ":30"));
    }

    @Test
    public void batteryCameraLeavesPowerSavingForNormalMode() throws Exception {
        DeviceSetActivity set = path.settings("13900000643", "wifi", "wifi");
        // This camera opens in power-saving mode, with the open-save row shown and checked.
        assertEquals(text(R.string.open_save), label(set, R.id.tv_sleep));
        PowerSaveActivity save = path.open(set, R.id.rl_click_sleep, PowerSaveActivity.class);
        assertEquals(View.VISIBLE, save.findViewById(R.id.rl_click_open_save).getVisibility());
        assertEquals(View.VISIBLE, save.findViewById(R.id.img_open_check).getVisibility());

        tap(save.findViewById(R.id.rl_click_normal));
        idle(2);

        assertEquals(0, path.camera().props.get("PowerSaveMode"));
        assertTrue(toasted(R.string.set_success));
        assertTrue(save.isFinishing());
        path.uncover(set);
        assertEquals(text(R.string.normal_mode), label(set, R.id.tv_sleep));
    }

    @Test
    public void firmwareIsUpgradedWithProgressAndThenTheAppGoesHome() throws Exception {
        DeviceSetActivity set = path.settings("13900000644", "wifi");
        // The settings row marks a newer version, and the version screen offers V2.1.6_20240301.
        assertEquals(View.VISIBLE, set.findViewById(R.id.img_new_version).getVisibility());
        assertShows(set.findViewById(R.id.img_new_version));
        assertShows(set.findViewById(R.id.img16));
        DeviceVersionActivity version = path.open(set, R.id.rl_click_version, DeviceVersionActivity.class);
        assertEquals("V2.1.6_20240301", label(version, R.id.tv_new_version));

        tap(version.findViewById(R.id.tv_begin));
        idle(1);
        tap(dialog(version).findViewById(R.id.btn_yes));
        // Three units after confirming, the upgrading panel is up. Ten more complete the upgrade
        // at progress 100 with the camera on the new IpcVersion.
        idle(3);
        assertEquals(View.VISIBLE, version.findViewById(R.id.ll_shengjizhong).getVisibility());
        idle(10);

        assertEquals("V2.1.6_20240301", path.camera().props.get("IpcVersion"));
        assertEquals(text(R.string.upgrade_success), label(version, R.id.tv_jishi));
        assertEquals(100, ((android.widget.ProgressBar) version.findViewById(R.id.progressBar)).getProgress());
        // Leaving after the upgrade goes to KanJiaMain.
        tap(version.findViewById(R.id.ll_left));
        assertEquals(KanJiaMain.class.getName(), shadowOf(version).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryCameraBelowHalfChargeIsNotUpgraded() throws Exception {
        path.signedInWith("13900000645", "wifi", "wifi");
        // An OTA version is set so an upgrade is on offer, but with batpt at 30 the version row
        // only shows battery_upgrade_prompt and opens no screen.
        path.camera().otaVersion = "V3.0.0_20240601";
        path.camera().props.put("batpt", 30);
        DeviceSetActivity set = path.settingsOf(path.camera());

        tap(set.findViewById(R.id.rl_click_version));
        idle(1);

        assertEquals(text(R.string.battery_upgrade_prompt), ((TextView) dialog(set).findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(set).getNextStartedActivity());
    }
}
