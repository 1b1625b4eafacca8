/*
 * Tests camera sharing in Robolectric from both sides: the owner shows a share code, shares by
 * account and stops a share, while the receiving account accepts or refuses an offered camera, or
 * adds one by scanning a code or picking it from the album. Setup that is not under test goes
 * straight to the cloud API through cloud() and params(). sharedWithMe and scanScreenWithShareCode
 * build the owner's side first and only then sign in as the receiver, so the receiver's main
 * screen starts with the share already waiting. Each test checks what the screens show (toasts,
 * rows, dialogs) and also what StandInCloud recorded (shareQrKeys, shareNotices, sharedTo).
 */
package com.bramerel.kanjia.ui.share;

import static com.bramerel.kanjia.Accounts.signInAs;
import static com.bramerel.kanjia.ui.main.Screens.albumPictureOf;
import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.main.Screens.decode;
import static com.bramerel.kanjia.ui.main.Screens.deviceList;
import static com.bramerel.kanjia.ui.main.Screens.dialogWith;
import static com.bramerel.kanjia.ui.main.Screens.idle;
import static com.bramerel.kanjia.ui.main.Screens.main;
import static com.bramerel.kanjia.ui.main.Screens.next;
import static com.bramerel.kanjia.ui.main.Screens.row;
import static com.bramerel.kanjia.ui.main.Screens.says;
import static com.bramerel.kanjia.ui.main.Screens.started;
import static com.bramerel.kanjia.ui.main.Screens.startedWith;
import static com.bramerel.kanjia.ui.main.Screens.text;
import static com.bramerel.kanjia.ui.main.Screens.toast;
import static com.bramerel.kanjia.ui.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.connect.ScanActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.backend.VendorServer;
import standin.cloud.StandInCloud;

/** Sharing a camera. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * The password for the second accounts that Accounts.signUp creates. Its value matters only in
     * that signUp gets one.
     */
    private static final String PASSWORD = "secret123";

    /** The share screen of the signed-in owner's first camera, opened from its row. */
    private static ShareMainActivity shareScreen() throws Exception {
        // Expects exactly one camera in the list, the one the test just bound. A second camera
        // would make the waitFor below wait for a count it never reaches.
        KanJiaMain main = main();
        ListView list = deviceList(main);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Waiting for the count alone is not enough: this extra second lets the row finish before
        // its share button is checked and tapped.
        idle(1);
        View share = row(list, 0).findViewById(R.id.ll_share);
        assertShows(share);
        share.performClick();
        return next(ShareMainActivity.class);
    }

    /**
     * The string that Accounts.signUp returns is used here as an auth code. The vendor server maps
     * it to the account's identityId, which share notices and sharedTo hold as the target.
     */
    private static String identity(String authCode) throws Exception {
        return VendorServer.accountForAuthCode(authCode).getString("identityId");
    }

    /** Sends a cloud request as the app's SDK client does and returns the answer. */
    private static IoTResponse cloud(String path, Map<String, Object> params) {
        // A one-element array, so the anonymous callback can hand the answer back to this method.
        IoTResponse[] answer = new IoTResponse[1];
        IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion("1.0.8").setAuthType("iotAuth")
                .setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                // A transport failure becomes an assertion error thrown from inside the callback,
                // so the test fails there.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                answer[0] = response;
            }
        });
        // The callback runs on the main looper, so the looper has to be idled before the answer
        // can be read. If nothing arrived in that tenth of a second, answer[0] is still null and
        // the next line fails.
        idle(0.1);
        assertEquals(200, answer[0].getCode());
        return answer[0];
    }

    /**
     * Takes alternating keys and values. For example, params("iotIdList", list,
     * "targetIdentityId", id) gives a map with those two keys. Each key must be a String, and an
     * odd count of arguments runs past the end of the array.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put((String) kv[i], kv[i + 1]);
        }
        return p;
    }

    @Test
    public void theOwnerShowsAShareCodeOfTheCameraAndSendsIt() throws Exception {
        Accounts.signedIn("13800000301");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        shareScreen().findViewById(R.id.rl_click_qrcode).performClick();
        QRcodeShareActivity qr = next(QRcodeShareActivity.class);
        idle(0.5);

        // Decodes the QR picture the screen shows and looks the text up among the share keys the
        // cloud issued. A null means the picture does not hold any issued key.
        JSONObject key = StandInCloud.get().shareQrKeys.get(decode(qr.findViewById(R.id.qrcode_iv)));
        assertNotNull(key);
        assertEquals(cam.iotId, key.getJSONArray("iotIds").getString(0));
        // The phone's gallery (the media store, which Robolectric lacks) takes the first new image here.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Anything the app writes to the first new media-store image ends up in gallery. The test
        // later checks that the shared stream points at that same address and that bytes were
        // written.
        Shadows.shadowOf(qr.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), gallery);
        assertShows(qr.findViewById(R.id.iv_right_other));
        assertNotEquals(0xFF222222, ((BitmapDrawable) qr.findViewById(R.id.iv_right_other).getBackground()).getBitmap()
                .getPixel(24, 24)); // not the title bar's colour
        assertTrue(says(qr.findViewById(R.id.ll_right_img), text(R.string.share_title)));
        qr.findViewById(R.id.ll_right_img).performClick();
        // The share button must start a chooser that wraps an ACTION_SEND intent carrying the
        // saved picture as its stream.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void theOwnerSharesTheCameraWithAnotherAccountByPhone() throws Exception {
        String other = Accounts.signUp("13800000303", PASSWORD);
        Accounts.signedIn("13800000302");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        shareScreen().findViewById(R.id.rl_click_account).performClick();
        AccountShareActivity screen = next(AccountShareActivity.class);
        ((EditText) screen.findViewById(R.id.et_account)).setText("13800000303");
        screen.findViewById(R.id.confirm).performClick();
        waitFor(() -> text(R.string.share_success).equals(toast()));

        assertEquals(text(R.string.share_success), toast());
        JSONObject notice = StandInCloud.get().shareNotices.get(0);
        assertEquals(cam.iotId, notice.getString("iotId"));
        assertEquals(identity(other), notice.getString("target"));
        assertEquals(-1, notice.getInt("status"));
    }

    @Test
    public void sharingByAccountRefusesMyselfBadInputUnknownAccountsAndRepeats() throws Exception {
        Accounts.signUp("13800000305", PASSWORD);
        Accounts.signedIn("13800000304");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        StandInCloud cloud = StandInCloud.get();

        // The signed-in account's own number is refused at once, with no wait, because no cloud
        // call is made for it.
        shareByAccount(cam, "13800000304");
        assertEquals(text(R.string.cannot_share_self), toast());
        // Text that is not a phone number is also refused at once, as an account that does not
        // exist.
        shareByAccount(cam, "not-an-account");
        assertEquals(text(R.string.account_not_existed), toast());
        // A number with no account needs a round trip to the cloud, so the toast is awaited.
        shareByAccount(cam, "13800000399");
        waitFor(() -> text(R.string.account_not_bind).equals(toast()));
        assertEquals(text(R.string.account_not_bind), toast());
        // None of the three refusals reached the cloud as a share notice.
        assertTrue(cloud.shareNotices.isEmpty());

        shareByAccount(cam, "13800000305");
        waitFor(() -> text(R.string.share_success).equals(toast()));
        // Sharing with the same account a second time is turned down, and the cloud still holds
        // exactly one notice.
        shareByAccount(cam, "13800000305");
        waitFor(() -> text(R.string.not_share_again).equals(toast()));
        assertEquals(text(R.string.not_share_again), toast());
        assertEquals(1, cloud.shareNotices.size());
    }

    /** The account share screen for the camera (as the share screen opens it), asked to share with the account. */
    private static void shareByAccount(StandInCloud.Camera cam, String account) {
        // Each call builds a new account share screen straight from an intent that carries only
        // the iotId, without going through the share screen.
        AccountShareActivity screen = Robolectric.buildActivity(AccountShareActivity.class,
                new Intent().putExtra("iotId", cam.iotId)).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        screen.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void theOwnerSeesWhoTheCameraIsSharedWithAndStopsAShare() throws Exception {
        // Signs in as the friend only to read that account's identity from the cloud. The owner
        // then signs in.
        Accounts.signedIn("13800000307");
        StandInCloud cloud = StandInCloud.get();
        String friend = cloud.account();
        Accounts.signedIn("13800000306");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        // Seeds the share directly in the cloud's record, so the manager screen has exactly one
        // row to list.
        cam.sharedTo.add(friend);
        shareScreen().findViewById(R.id.rl_click_manager).performClick();
        ShareManagerActivity manager = next(ShareManagerActivity.class);
        idle(0.5);

        ListView shares = manager.findViewById(R.id.lv_share);
        assertEquals(1, shares.getAdapter().getCount());
        View share = row(shares, 0);
        assertEquals("13800000307", ((TextView) share.findViewById(R.id.tv_account)).getText().toString());
        share.findViewById(R.id.tv_cancel).performClick();
        idle(0.5);
        // Stopping a share asks for confirmation first. Only the dialog's yes button removes the
        // share.
        dialogWith(manager, text(R.string.cancel_share_message)).findViewById(R.id.btn_yes).performClick();
        idle(0.5);

        assertEquals(text(R.string.cancel_share_success), toast());
        assertTrue(cam.sharedTo.isEmpty());
        // With the last share gone, the manager screen shows its empty-list view.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rl_share_no).getVisibility());
    }

    /** The owner binds a camera and shares it with me; then I sign in. */
    private static StandInCloud.Camera sharedWithMe(String owner, String me) throws Exception {
        Accounts.signedIn(owner);
        StandInCloud.Camera cam = Cameras.bound("wifi");
        // The owner shares through the same cloud path the app's SDK uses, naming the receiver by
        // identity. This leaves a notice waiting for the receiver.
        cloud("/uc/shareDevicesAndScenes", params("iotIdList", Collections.singletonList(cam.iotId),
                "targetIdentityId", identity(me)));
        signInAs(me);
        return cam;
    }

    @Test
    public void aCameraSharedWithMeIsOfferedAtStartAndAcceptingAddsIt() throws Exception {
        String me = Accounts.signUp("13800000309", PASSWORD);
        StandInCloud.Camera cam = sharedWithMe("13800000308", me);

        KanJiaMain main = main();
        // Gives the main screen time to fetch the pending share and show the offer dialog, which
        // names the owner's number.
        idle(2.5);
        View dialog = dialogWith(main, "13800000308");
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_yes).performClick();
        ListView list = deviceList(main);
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertTrue(cam.sharedTo.contains(identity(me)));
        View r = row(list, 0);
        assertEquals(cam.nickName, ((TextView) r.findViewById(R.id.device_name)).getText().toString());
        // A camera shared with me gets a "shared with me" label on its row, and its share button
        // is hidden.
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_share).getVisibility());
        assertEquals(text(R.string.shared_with_me), ((TextView) r.findViewById(R.id.tv_share)).getText().toString());
        assertEquals(View.GONE, r.findViewById(R.id.ll_share).getVisibility());
        assertShows(r.findViewById(R.id.tv_share));
    }

    @Test
    public void refusingACameraSharedWithMeLeavesItOut() throws Exception {
        String me = Accounts.signUp("13800000311", PASSWORD);
        StandInCloud.Camera cam = sharedWithMe("13800000310", me);

        KanJiaMain main = main();
        idle(2.5);
        dialogWith(main, "13800000310").findViewById(R.id.btn_no).performClick();
        idle(1);

        // After the refusal, the first notice's status goes from -1 to 0, and the camera stays out
        // of both sharedTo and the device list.
        assertEquals(0, StandInCloud.get().shareNotices.get(0).getInt("status"));
        assertFalse(cam.sharedTo.contains(identity(me)));
        assertEquals(0, deviceList(main).getAdapter().getCount());
    }

    /** The owner's camera, a share code of it, and my scan screen, opened from my main screen's add button. */
    private static final class ShareScan {
        StandInCloud.Camera cam;
        String code;
        KanJiaMain main;
        ScanActivity scan;
    }

    /** The owner binds a camera and makes a share code of it; then I sign in and open the scan screen. */
    private static ShareScan scanScreenWithShareCode(String owner, String me) throws Exception {
        // Bundles what the scan tests need: the owner's camera, the share code, my main screen and
        // the scan screen.
        ShareScan s = new ShareScan();
        Accounts.signedIn(owner);
        s.cam = Cameras.bound("wifi");
        // The cloud answers generateShareQrCode with a data object. Its qrKey is the text a share
        // code holds.
        s.code = ((JSONObject) cloud("/uc/generateShareQrCode",
                params("iotIdList", Collections.singletonList(s.cam.iotId))).getData()).getString("qrKey");
        signInAs(me);
        s.main = main();
        idle(1);
        // The permissions are granted before the add button is tapped, so the scan screen opens
        // with camera and media access already given.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        s.main.findViewById(R.id.img_add).performClick();
        s.scan = next(ScanActivity.class);
        return s;
    }

    @Test
    public void scanningAShareCodeAddsTheSharedCamera() throws Exception {
        String me = Accounts.signUp("13800000313", PASSWORD);
        ShareScan s = scanScreenWithShareCode("13800000312", me);
        // Hands the code to the scan screen as a decoded QR result, just as a camera read would.
        s.scan.onScanResultCallback(new Result(s.code, null, null, BarcodeFormat.QR_CODE));
        idle(0.5);

        assertEquals(text(R.string.qr_share_success), toast());
        // A successful share scan shows its toast and closes the scan screen.
        assertTrue(s.scan.isFinishing());
        assertTrue(s.cam.sharedTo.contains(identity(me)));
        ListView list = deviceList(s.main);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the app reads the picture's pixels
    public void pickingAShareCodeFromTheAlbumAddsTheSharedCamera() throws Exception {
        String me = Accounts.signUp("13800000315", PASSWORD);
        ShareScan s = scanScreenWithShareCode("13800000314", me);
        // albumPictureOf makes a picture of the code, and its Uri is returned as the album's pick
        // below.
        Uri picked = albumPictureOf(s.scan, s.code);

        assertShows(s.scan.findViewById(R.id.ivPhoto));
        s.scan.findViewById(R.id.ivPhoto).performClick();
        Intent pick = startedWith(Intent.ACTION_PICK);
        assertNotNull(pick);
        assertEquals("image/*", pick.getType());
        // Answers the scan screen's ACTION_PICK request with the picture, the way the gallery
        // would return a chosen image.
        Shadows.shadowOf(s.scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> text(R.string.qr_share_success).equals(toast()));

        assertEquals(text(R.string.qr_share_success), toast());
        assertTrue(s.scan.isFinishing());
        assertTrue(s.cam.sharedTo.contains(identity(me)));
    }
}
