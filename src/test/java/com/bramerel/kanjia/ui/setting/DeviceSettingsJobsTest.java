/*
 * Covers the device settings screen itself: what it shows for a camera, the switches and actions
 * it sends to the camera through StandInCloud, and the sections it hides for shared or offline
 * cameras. SettingsPath supplies the sign-in, the bound camera and the opened DeviceSetActivity.
 * It keeps that camera, so assertions can read its props, settings, status, owner and share list
 * after a tap. Most tests tap and then pass simulated time with idle before reading the camera,
 * since the app's replies and follow-ups run on the main looper.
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

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.CardDeviceBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import standin.cloud.StandInCloud;

/** Device settings jobs on the settings screen itself and its rules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own SettingsPath and the
     * camera it tracks.
     */
    private final SettingsPath path = new SettingsPath();

    @Test
    public void settingsShowTheCamerasDetailsAndCopyItsId() throws Exception {
        DeviceSetActivity set = path.settings("13900000601", "wifi");

        // These are the details of the bound wifi camera. tv_sdcard joins the card_remain text to
        // the 71% remaining.
        assertEquals("Living room", label(set, R.id.tv_name));
        assertEquals("ID: SIWPTZ0001", label(set, R.id.tv_id));
        assertEquals("V2.1.4_20231012", label(set, R.id.tv_device_version));
        assertEquals(text(R.string.card_remain) + "71%", label(set, R.id.tv_sdcard));
        assertEquals(text(R.string.throughout_the_video), label(set, R.id.tv_record));
        assertEquals(text(R.string.motion_detect), label(set, R.id.tv_alarm));
        assertEquals("Beijing,GMT+08:00", label(set, R.id.tv_timezone));

        assertTrue(says(set.findViewById(R.id.ll_click_copy), text(R.string.copy_id)));
        // Only the bare id goes on the clipboard, without the "ID: " prefix shown in tv_id.
        tap(set.findViewById(R.id.ll_click_copy));
        ClipboardManager clip = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SIWPTZ0001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toasted(R.string.copy_succeeded));
    }

    @Test
    public void fourGCameraShowsItsSimCardStateAndCopiesItsNumber() throws Exception {
        DeviceSetActivity set = path.settings("13900000602", "4g");
        TextView badge = set.findViewById(R.id.tv_card_status);
        // Polls up to 100 times at 20 ms, draining the main looper each time, until the card
        // lookup's reply makes the SIM state badge visible.
        for (int i = 0; i < 100 && badge.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("89860000000000000003", label(set, R.id.tv_card_number));
        assertEquals(text(R.string.normal), badge.getText().toString());
        tap(set.findViewById(R.id.ll_click_copy1));
        ClipboardManager clip = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("89860000000000000003", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fourGCameraOpenedByItsOwnerJoinsTheCardLookUpList() throws Exception {
        path.settings("13900000613", "4g");
        // Waits in real time, at most about 2 s, for the vendor server to log the POST
        // /device/setDevice request after the settings screen opens.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("VendorServer").stream().noneMatch(l -> l.msg.equals("POST /device/setDevice")); i++) {
            Thread.sleep(20);
        }
        idle(2);   // past the 1 s guard of the settings' card lookup
        // The look-up screen is opened with no intent, so its list comes only from its own load.
        EnterSimActivity lookUp = path.open(EnterSimActivity.class, null);
        ListView devices = lookUp.findViewById(R.id.lv_device);
        // Polled until the list fills; it must then hold exactly one entry, the 4G camera's device
        // name.
        for (int i = 0; i < 100 && devices.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, devices.getAdapter().getCount());
        assertEquals("SI4GPTZ0001", ((CardDeviceBean) devices.getAdapter().getItem(0)).getDeviceName());
    }

    @Test
    public void renamingTheCameraRenamesItInTheCloudAndOnTheScreen() throws Exception {
        DeviceSetActivity set = path.settings("13900000603", "wifi");
        assertShows(set.findViewById(R.id.img1));
        tap(set.findViewById(R.id.rl_click_name));
        // Renaming is started for a result, and the same intent is handed back below with
        // receiveResult.
        Intent toName = shadowOf(set).getNextStartedActivityForResult().intent;
        SetDeviceNameActivity name = path.open(SetDeviceNameActivity.class, toName);

        ((EditText) name.findViewById(R.id.et_device_name)).setText("Porch");
        tap(name.findViewById(R.id.tv_continue));
        idle(2);

        assertEquals("Porch", path.camera().nickName);
        assertTrue(name.isFinishing());
        // The name screen's result code and intent are delivered to the settings screen by hand,
        // and only then is tv_name checked.
        shadowOf(set).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Porch", label(set, R.id.tv_name));
    }

    @Test
    public void flippingTheImageFlipsItOnTheCamera() throws Exception {
        DeviceSetActivity set = path.settings("13900000604", "wifi");
        SwitchButton flip = set.findViewById(R.id.switch_image);

        tap(flip);
        idle(3);

        // The flip lands both in the camera's ImageFlipState and in the locally stored properties
        // that path.stored() reads.
        assertEquals(1, path.camera().props.get("ImageFlipState"));
        assertEquals(1, path.stored().getImageFlipState());
        assertTrue(flip.isChecked());
    }

    @Test
    public void turningTheStatusLedOffTurnsItOffOnTheCamera() throws Exception {
        DeviceSetActivity set = path.settings("13900000605", "wifi");
        SwitchButton led = set.findViewById(R.id.switch_led);
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_led).getVisibility());
        // The LED starts on, so one tap turns it off.
        assertTrue(led.isChecked());
        assertShows(set.findViewById(R.id.tv1));

        tap(led);
        idle(3);

        assertEquals(0, path.camera().props.get("LedSwitch"));
        assertFalse(led.isChecked());
    }

    @Test
    public void privacyModeSleepsTheCameraAndLocksItsSettingsUntilTurnedOff() throws Exception {
        DeviceSetActivity set = path.settings("13900000606", "wifi");
        SwitchButton privacy = set.findViewById(R.id.switch_video);
        assertTrue(says(set.findViewById(R.id.video_sleep_layout), text(R.string.privacy_mode)));

        tap(privacy);
        idle(3);

        assertEquals(1, path.camera().props.get("PrivacyMode"));
        // While privacy mode is on, the image and LED switches are disabled and the night-vision
        // row opens nothing.
        assertFalse(set.findViewById(R.id.switch_image).isEnabled());
        assertFalse(set.findViewById(R.id.switch_led).isEnabled());
        tap(set.findViewById(R.id.rl_click_ir));
        assertNull(shadowOf(set).getNextStartedActivity());

        tap(privacy);
        idle(3);

        assertEquals(0, path.camera().props.get("PrivacyMode"));
        assertTrue(set.findViewById(R.id.switch_image).isEnabled());
        tap(set.findViewById(R.id.rl_click_ir));
        // Once privacy mode is off, the same row opens IrModeActivity again.
        assertEquals(IrModeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void antiFlickerSwitchesTheCameraTo60Hz() throws Exception {
        StandInCloud.Camera cam = path.signedInWith("13900000607", "wifi");
        // anti_flicker is set to 1 before the screen opens, which shows as 50Hz; choosing 60Hz
        // sends 2.
        cam.props.put("anti_flicker", 1);
        DeviceSetActivity set = path.settingsOf(cam);
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_click_flicker).getVisibility());
        assertEquals("50Hz", label(set, R.id.tv_flicker));

        tap(set.findViewById(R.id.rl_click_flicker));
        idle(1);
        // dialog(set) gives the chooser the flicker row opened, and its rl_60 item picks 60Hz.
        tap(dialog(set).findViewById(R.id.rl_60));
        idle(2);

        assertEquals(2, cam.props.get("anti_flicker"));
        assertEquals("60Hz", label(set, R.id.tv_flicker));
    }

    @Test
    public void rebootingRestartsTheCameraAndClosesSettings() throws Exception {
        DeviceSetActivity set = path.settings("13900000608", "wifi");

        tap(set.findViewById(R.id.btn_reboot));
        // The latest dialog is the reboot confirmation, whose btn_delete reads confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.confirm), ((TextView) confirm.findViewById(R.id.btn_delete)).getText().toString());
        tap(confirm.findViewById(R.id.btn_delete));
        idle(1);

        // The camera's status becomes 3, the same value offlineCameraOffersOnlyItsNameAndRemoval
        // sets by hand.
        assertEquals(3, path.camera().status);
        assertTrue(toasted(R.string.device_reboot));
        assertTrue(set.isFinishing());
    }

    @Test
    public void removingTheCameraUnbindsItAndReturnsToTheMainScreen() throws Exception {
        DeviceSetActivity set = path.settings("13900000609", "wifi");
        String iotId = path.camera().iotId;

        tap(set.findViewById(R.id.btn_delete));
        assertEquals(text(R.string.confirm_remove_device),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        idle(1);

        // Removal clears the owner in the cloud, deletes the local KanJiaDeviceProperties rows
        // found by iotId and then starts KanJiaMain.
        assertNull(path.camera().owner);
        assertTrue(LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class).isEmpty());
        assertTrue(toasted(R.string.setting_unbind_success));
        assertEquals(KanJiaMain.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedCameraLosesTheOwnersSettingsAndRemovingItDropsOnlyTheShare() throws Exception {
        StandInCloud.Camera cam = path.signedInWith("13900000610", "wifi");
        String owner = cam.owner;
        // One account binds the camera; a second account then signs in and is added to its share
        // list before settings open.
        Accounts.signedIn("13900000611");
        String me = StandInCloud.get().account();
        cam.sharedTo.add(me);
        DeviceSetActivity set = path.settingsOf(cam);

        // For a shared camera, the security and basic sections, sharing and reboot are hidden.
        for (int id : new int[]{R.id.ll_anquan, R.id.ll_jichu, R.id.rl_click_share, R.id.btn_reboot}) {
            assertEquals(View.GONE, set.findViewById(id).getVisibility());
        }
        tap(set.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        idle(1);

        // Removing as the sharer keeps the owner and only drops the sharer from sharedTo.
        assertEquals(owner, cam.owner);
        assertFalse(cam.sharedTo.contains(me));
        assertTrue(toasted(R.string.setting_unbind_success));
    }

    @Test
    public void offlineCameraOffersOnlyItsNameAndRemoval() throws Exception {
        // Status 3 is set before settings open, so the screen is built for that state from the
        // start.
        path.signedInWith("13900000612", "wifi").status = 3;
        DeviceSetActivity set = path.settingsOf(path.camera());

        for (int id : new int[]{R.id.ll_anquan, R.id.ll_jichu, R.id.ll_other, R.id.btn_reboot, R.id.rl_click_version}) {
            assertEquals(View.GONE, set.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_click_name).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_delete).getVisibility());
    }
}
