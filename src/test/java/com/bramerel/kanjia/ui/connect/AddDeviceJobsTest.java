/*
 * Runs the add-camera flows end to end under Robolectric against StandInCloud, and checks the
 * cloud's camera record. Each test signs in an account and sets the phone's Wi-Fi, location,
 * Bluetooth and permissions through shadows. It then walks screen by screen: it takes each next
 * screen through the Screens helpers, fills in fields and taps buttons. Success is judged by the
 * cloud camera's owner, nickname, props and settings, and by the main screen's device list. A
 * failure is judged by the screen's label or toast, an owner left null, and no naming screen being
 * started. The helpers set up this state and perform the steps that repeat.
 */
package com.bramerel.kanjia.ui.connect;

import static com.bramerel.kanjia.ui.main.Screens.albumPictureOf;
import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.main.Screens.awaitNext;
import static com.bramerel.kanjia.ui.main.Screens.decode;
import static com.bramerel.kanjia.ui.main.Screens.deviceList;
import static com.bramerel.kanjia.ui.main.Screens.dialogWith;
import static com.bramerel.kanjia.ui.main.Screens.idle;
import static com.bramerel.kanjia.ui.main.Screens.inChina;
import static com.bramerel.kanjia.ui.main.Screens.main;
import static com.bramerel.kanjia.ui.main.Screens.next;
import static com.bramerel.kanjia.ui.main.Screens.nextIntent;
import static com.bramerel.kanjia.ui.main.Screens.says;
import static com.bramerel.kanjia.ui.main.Screens.startedWith;
import static com.bramerel.kanjia.ui.main.Screens.text;
import static com.bramerel.kanjia.ui.main.Screens.toast;
import static com.bramerel.kanjia.ui.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.connect.flow.BwaeScanConnectActivity;
import com.bramerel.kanjia.ui.connect.hots.ChooseHotspot;
import com.bramerel.kanjia.ui.connect.hots.HotsEnterWifi;
import com.bramerel.kanjia.ui.connect.hots.HotspotAdd;
import com.bramerel.kanjia.ui.connect.hots.SearchHotspot;
import com.bramerel.kanjia.ui.connect.lanadd.ChooseCamera;
import com.bramerel.kanjia.ui.connect.lanadd.LANAddPrompt;
import com.bramerel.kanjia.ui.connect.lanadd.LanAddingCamera;
import com.bramerel.kanjia.ui.connect.lanadd.LanSearchDevice;
import com.bramerel.kanjia.ui.connect.wifi.EnterWifi;
import com.bramerel.kanjia.ui.connect.wifi.ScanQRCode;
import com.bramerel.kanjia.ui.connect.wifi.WiFiAdd;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.ui.setting.AddSetDeviceName;
import com.bramerel.kanjia.ui.setting.FlowRechargeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.StandInCloud;

/** Adding a camera: by showing it a code, through its hotspot, 4G, wired, Bluetooth; naming it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {

    /**
     * The SSID the phone is connected to in onHomeWifi. The add screens are expected to prefill
     * it, and the cloud records it as the camera's CurWifi.
     */
    private static final String HOME = "HomeNet";
    /** the home network's password, as the stand-in networks have it */
    private static final String HOME_PASSWORD = "home-pass";

    /** The phone is on the home Wi-Fi with location on, and the app may use location. */
    private static void onHomeWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Network id 1 matches the wifiNetworkId extra that later tests hand to SearchHotspot
        // directly.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(HOME.getBytes()).setNetworkId(1).build());
        // Location is both enabled and permitted, because the no-location test shows EnterWifi
        // stops at a GPS prompt, and the reset test shows the flow does not move on without
        // location permission.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The scan screen, opened with the add button of the main screen. */
    private static ScanActivity scanScreen(KanJiaMain main) {
        return scanning(main).get();
    }

    /**
     * Returns the controller rather than the activity, so that the album test can drive the scan
     * screen's lifecycle. The camera and media permissions are granted before the tap, so the scan
     * screen starts with them.
     */
    private static ActivityController<ScanActivity> scanning(KanJiaMain main) {
        // Lets the main screen settle for a second before its add button is checked.
        idle(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        View add = main.findViewById(R.id.img_add);
        assertShows(add);
        // The button's parent must carry the add_device text, so the tap goes to the visible "add
        // device" control.
        assertTrue(says((View) add.getParent(), text(R.string.add_device)));
        click(main, R.id.img_add);
        return Robolectric.buildActivity(ScanActivity.class, nextIntent(ScanActivity.class)).setup();
    }

    /** The camera's own code, read by the scanner. */
    private static void scan(ScanActivity scan, StandInCloud.Camera cam, String type) {
        // Builds the text a camera's QR code carries: product key, device name and a dt type. The
        // tests vary dt to pick the flow: wifi and 4g lead to ResetActivity, bt straight to
        // BlueToothAddActivity.
        scan.onScanResultCallback(new Result("https://device.example/add?pk=" + cam.productKey + "&dn=" + cam.deviceName
                + "&dt=" + type, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * The reset and code steps do not move on until their checkbox is ticked, so the box must be
     * shown and ticked before next is tapped.
     */
    private static void tickAndNext(Activity screen) {
        assertShows(screen.findViewById(R.id.checkbox));
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        click(screen, R.id.btn_next);
    }

    /** Taps the view; the screen's click handling then settles (button clicks are debounced until the next frame). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(0.1);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first cloud camera of the type whatever its owner, and changes nothing, unlike
     * Cameras.bound, which binds it.
     */
    private static StandInCloud.Camera camera(String type) {
        for (StandInCloud.Camera c : StandInCloud.get().cameras()) {
            if (c.type.equals(type)) {
                return c;
            }
        }
        throw new AssertionError("no " + type + " camera");
    }

    /** An older add screen shows "Connected" and goes back to the list; the camera is ours, on the home network. */
    private static void assertAddedOnHomeWifi(Activity add, StandInCloud.Camera cam) throws InterruptedException {
        // Polls until the countdown label reads connect_done, then idles a second so the screen
        // can send the user back to KanJiaMain with FROM set to device.
        waitFor(() -> text(R.string.connect_done).equals(label(add, R.id.tv_countdown_type)));
        idle(1);
        assertEquals("device", nextIntent(KanJiaMain.class).getStringExtra("FROM"));
        assertEquals(StandInCloud.get().account(), cam.owner);
        assertEquals(HOME, cam.props.get("CurWifi"));
    }

    /** Names the camera on the naming screen the add flow opened. */
    private static void name(AddSetDeviceName naming, String name) {
        // Waits 1.5 s for the naming screen to settle before typing. The idle after the tap lets
        // the save reach the cloud and the screen move on.
        idle(1.5);
        type(naming, R.id.et_device_name, name);
        click(naming, R.id.tv_continue);
        idle(1);
    }

    private static void assertAddedAndNamed(KanJiaMain main, StandInCloud.Camera cam, String name) throws Exception {
        StandInCloud cloud = StandInCloud.get();
        assertEquals(cloud.account(), cam.owner);
        assertEquals(name, cam.nickName);
        // Adding also leaves a timeZone setting on the camera.
        assertNotNull(cam.settings.get("timeZone"));
        // Polls until the main screen's list shows the one new camera. The assertion after it
        // checks the same count.
        waitFor(() -> deviceList(main).getAdapter().getCount() == 1);
        assertEquals(1, deviceList(main).getAdapter().getCount());
    }

    @Test
    public void aWifiCameraReadsTheNetworkFromTheScreenAndIsAddedAndNamed() throws Exception {
        Accounts.signedIn("13800000401");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        KanJiaMain main = main();
        scan(scanScreen(main), cam, "wifi");
        tickAndNext(awaitNext(ResetActivity.class));
        EnterWifi enter = next(EnterWifi.class);
        // The network name comes from the phone's current connection; the test never types it.
        assertEquals(HOME, label(enter, R.id.tv_wifi_name));
        type(enter, R.id.et_wifi_psd, HOME_PASSWORD);
        click(enter, R.id.btn_next);
        tickAndNext(next(ScanQRCode.class));
        next(WiFiAdd.class);

        AddSetDeviceName naming = awaitNext(AddSetDeviceName.class);
        // The cloud camera already reports the home SSID and an eventInterval.1 of 30 when naming
        // opens, so both are written before the user names it.
        assertEquals(HOME, cam.props.get("CurWifi"));
        assertEquals(30, cam.settings.get("eventInterval.1"));
        name(naming, "Hall");
        assertEquals("device", nextIntent(KanJiaMain.class).getStringExtra("FROM"));
        assertAddedAndNamed(main, cam, "Hall");
    }

    @Test
    public void aWrongWifiPasswordLeavesTheCameraOffTheNetworkAndAddingTimesOut() throws Exception {
        Accounts.signedIn("13800000415");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        // Starts at the network step directly, with only the camera's product key and device name,
        // skipping the scan and reset steps.
        EnterWifi enter = Robolectric.buildActivity(EnterWifi.class, new Intent()
                .putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName)).setup().get();
        // Appending x gives a password the home network rejects, so the camera never joins it.
        type(enter, R.id.et_wifi_psd, HOME_PASSWORD + "x");
        click(enter, R.id.btn_next);
        tickAndNext(next(ScanQRCode.class));
        WiFiAdd adding = next(WiFiAdd.class);
        // Advances the fake clock 121 seconds, enough for the add screen to show connect_timeout.
        // The camera then stays unowned and no naming screen opens.
        idle(121);

        assertEquals(text(R.string.connect_timeout), label(adding, R.id.tv_type));
        assertNull(cam.owner);
        assertNull(nextIntent(AddSetDeviceName.class));
    }

    @Test
    public void theNetworkStepNeedsANameAsksAboutOpenNetworksAndLocation() throws Exception {
        Accounts.signedIn("13800000402");
        StandInCloud.Camera cam = camera("wifi");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, EnterWifi asks to turn on GPS, and
        // answering no closes the screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Intent toEnter = new Intent().putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName);
        EnterWifi noLocation = Robolectric.buildActivity(EnterWifi.class, toEnter).setup().get();
        dialogWith(noLocation, text(R.string.please_open_gps)).findViewById(R.id.btn_no).performClick();
        assertTrue(noLocation.isFinishing());

        onHomeWifi();
        EnterWifi enter = Robolectric.buildActivity(EnterWifi.class, toEnter).setup().get();
        // A name of only a space is refused with the name_not_null toast, and the flow does not
        // move on.
        type(enter, R.id.tv_wifi_name, " ");
        click(enter, R.id.btn_next);
        assertEquals(text(R.string.name_not_null), toast());
        assertNull(nextIntent(ScanQRCode.class));

        // With a name and no password typed, next does not move on until the wifi_network_prompt
        // dialog is confirmed. Confirming opens ScanQRCode with that name and an empty password.
        type(enter, R.id.tv_wifi_name, "OpenCafe");
        click(enter, R.id.btn_next);
        idle(0.5);
        assertNull(nextIntent(ScanQRCode.class));
        dialogWith(enter, text(R.string.wifi_network_prompt)).findViewById(R.id.btn_yes).performClick();
        Intent toCode = nextIntent(ScanQRCode.class);
        assertEquals("OpenCafe", toCode.getStringExtra("wifi_name"));
        assertEquals("", toCode.getStringExtra("wifi_password"));
    }

    @Test
    public void theResetStepNeedsTheTickAndLocationPermission() throws Exception {
        Accounts.signedIn("13800000403");
        StandInCloud.Camera cam = camera("wifi");
        // Opens the reset step the way the app does for a Wi-Fi camera, with the main screen as
        // the context.
        ResetActivity.startAct(main(), cam.productKey, cam.deviceName, "NET_WIFI", 2);
        ResetActivity reset = next(ResetActivity.class);
        // Two refusals: an unticked box, then a ticked box without location permission; neither
        // opens EnterWifi.
        click(reset, R.id.btn_next);
        assertNull(nextIntent(EnterWifi.class));
        tickAndNext(reset);
        assertNull(nextIntent(EnterWifi.class));

        onHomeWifi();
        // The tick set earlier still holds, so once location is allowed a plain tap on next opens
        // EnterWifi.
        click(reset, R.id.btn_next);
        assertNotNull(nextIntent(EnterWifi.class));
    }

    @Test
    public void aCameraIsAddedThroughItsOwnHotspot() throws Exception {
        Accounts.signedIn("13800000404");
        onHomeWifi();
        // The hotspot flow is run with overlay drawing allowed.
        ShadowSettings.setCanDrawOverlays(true);
        StandInCloud.Camera cam = camera("wifi");
        // The camera's hotspot is named adh_<productKey>_<deviceName>. A neighbour network is
        // listed beside it, and the chooser must list only the one camera hotspot.
        hotspots("adh_" + cam.productKey + "_" + cam.deviceName, "Neighbour");
        KanJiaMain main = main();
        click(scanScreen(main), R.id.ll_hot_add);
        tickAndNext(next(ResetActivity.class));
        HotsEnterWifi enter = next(HotsEnterWifi.class);
        type(enter, R.id.et_wifi_psd, HOME_PASSWORD);
        click(enter, R.id.btn_next);
        next(SearchHotspot.class);
        // SearchHotspot moves on only after the scan-results broadcast.
        scanDone();
        ChooseHotspot choose = next(ChooseHotspot.class);
        assertEquals(1, ((ListView) choose.findViewById(R.id.lv_camera)).getAdapter().getCount());
        click(choose, R.id.btn_next);
        next(HotspotAdd.class);

        name(awaitNext(AddSetDeviceName.class), "Porch");
        assertEquals(HOME, cam.props.get("CurWifi"));
        assertAddedAndNamed(main, cam, "Porch");
    }

    @Test
    public void leavingTheHotspotAddingMidwayLeavesTheCameraUnbound() throws Exception {
        Accounts.signedIn("13800000417");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        hotspots("adh_" + cam.productKey + "_" + cam.deviceName);
        Robolectric.buildActivity(SearchHotspot.class, new Intent().putExtra("wifi_name", HOME)
                .putExtra("wifi_password", HOME_PASSWORD).putExtra("wifiNetworkId", 1)).setup();
        scanDone();
        click(next(ChooseHotspot.class), R.id.btn_next);
        HotspotAdd adding = next(HotspotAdd.class);
        // Back asks for confirmation. Confirming and then ten seconds of idling must leave the
        // camera unbound, so a binding that came late would show up as an owner.
        adding.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle(0.1);
        dialogWith(adding, text(R.string.confirm_to_exit)).findViewById(R.id.btn_yes).performClick();
        idle(10);

        assertTrue(adding.isFinishing());
        assertNull(cam.owner);
        assertNull(nextIntent(AddSetDeviceName.class));
    }

    @Test
    public void theOlderHotspotScreenOpensAndAddsTheCamera() throws Exception {
        Accounts.signedIn("13800000415");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        hotspots("adh_" + cam.productKey + "_" + cam.deviceName);
        // Built without extras: the older screen fills in the SSID itself and finds the camera
        // hotspot from the scan results.
        HotsAddActivity add = Robolectric.buildActivity(HotsAddActivity.class).setup().get();
        assertEquals(HOME, label(add, R.id.tv_wifi_name));
        type(add, R.id.et_wifi_psd, HOME_PASSWORD);
        click(add, R.id.btn_next);
        scanDone();
        dialogWith(add, text(R.string.confirm)).findViewById(R.id.btn_yes).performClick();

        assertAddedOnHomeWifi(add, cam);
    }

    @Test
    public void theOlderCodeScreenOpensAndAddsTheCameraThatReadsItsCode() throws Exception {
        Accounts.signedIn("13800000416");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        WiFiConnectActivity add = Robolectric.buildActivity(WiFiConnectActivity.class, new Intent()
                .putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName)
                .putExtra("net_type", "NET_WIFI")).setup().get();
        assertEquals(HOME, label(add, R.id.tv_wifi_name));
        type(add, R.id.et_wifi_psd, HOME_PASSWORD);
        click(add, R.id.btn_qrcode_next);
        // decode reads the QR bitmap the screen drew in iv_qrcode, and the cloud hands that code
        // to the camera, as if it had read it. The screen's next step then waits for that camera.
        StandInCloud.get().readCode(cam, decode(add.findViewById(R.id.iv_qrcode)));
        click(add, R.id.btn_sao_next);

        assertAddedOnHomeWifi(add, cam);
    }

    @Test
    public void withoutACameraHotspotNearbyTheSearchGivesUp() throws Exception {
        Accounts.signedIn("13800000405");
        // No adh_ network is listed, so the search toasts hots_find_error, finishes, and opens no
        // chooser.
        hotspots("Neighbour");
        SearchHotspot search = Robolectric.buildActivity(SearchHotspot.class, new Intent()
                .putExtra("wifi_name", HOME).putExtra("wifi_password", "x").putExtra("wifiNetworkId", 1)).setup().get();
        scanDone();
        assertEquals(text(R.string.hots_find_error), toast());
        assertTrue(search.isFinishing());
        assertNull(nextIntent(ChooseHotspot.class));
    }

    /** The Wi-Fi networks the phone sees. */
    private static void hotspots(String... names) {
        // Each entry gets a BSSID built from its index, an [ESS] capability and a level of -50.
        // For example, ("adh_…", "Neighbour") gives BSSIDs ending in :00 and :01.
        List<ScanResult> list = new ArrayList<>();
        for (String n : names) {
            ScanResult r = new ScanResult();
            r.SSID = n;
            r.BSSID = "02:00:00:00:00:0" + list.size();
            r.capabilities = "[ESS]";
            r.level = -50;
            list.add(r);
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(list);
    }

    /** The system reports that its Wi-Fi scan is done. */
    private static void scanDone() {
        // Screens that wait for a Wi-Fi scan react to this broadcast, and half a second of idling
        // lets their receivers run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(0.5);
    }

    @Test
    public void a4gCameraIsAddedAfterItsSimPassesTheCheckAndItsFreePackageIsOffered() throws Exception {
        Accounts.signedIn("13800000406");
        inChina();
        StandInCloud.Camera cam = camera("4g");
        KanJiaMain main = main();
        scan(scanScreen(main), cam, "4g");
        tickAndNext(awaitNext(ResetActivity.class));
        next(BwaeScanConnectActivity.class);

        AddSetDeviceName naming = awaitNext(AddSetDeviceName.class);
        // The naming screen receives the SIM's ICCID, taken from the camera's SimCardCCID
        // property.
        assertEquals(cam.props.get("SimCardCCID"), naming.getIntent().getStringExtra("iccid"));
        // Before naming, the continue button must read save_and_receive. Saving then starts
        // FlowRechargeActivity for the free package.
        waitFor(() -> text(R.string.save_and_receive).equals(label(naming, R.id.tv_continue)));
        name(naming, "Gate");
        Intent toFree = nextIntent(FlowRechargeActivity.class);
        assertNotNull(toFree);
        assertAddedAndNamed(main, cam, "Gate");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the app reads the picture's pixels
    public void a4gCodePickedFromTheAlbumAfterTheLightControlEntryIsSetUpByLight() throws Exception {
        Accounts.signedIn("13800000419");
        StandInCloud.Camera cam = camera("4g");
        ActivityController<ScanActivity> scanning = scanning(main());
        ScanActivity scan = scanning.get();
        // Puts a picture of this 4G code in the album, for the scan screen to read when it is
        // picked.
        Uri picked = albumPictureOf(scan, "https://device.example/add?pk=" + cam.productKey + "&dn=" + cam.deviceName + "&dt=4g");
        // Tapping the 4G entry here only shows the light_control toast. It is the album pick after
        // it that carries the code.
        click(scan, R.id.ll_flow_add);
        assertEquals(text(R.string.light_control), toast());
        click(scan, R.id.ivPhoto);
        Intent pick = startedWith(Intent.ACTION_PICK);
        scanning.pause().stop();   // the album is in front, then hands the picture back as the screen returns
        scanning.restart();
        // The result is delivered between restart and resume, which is the order in which Android
        // hands an activity result back.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        scanning.resume();

        // The code picked from the album must reach the reset step, carrying the addtype extra the
        // scan screen sets for this path.
        assertEquals(5, awaitNext(ResetActivity.class).getIntent().getIntExtra("addtype", 0));
    }

    @Test
    public void a4gCameraWhoseSimFailsTheCheckIsUnboundAgain() throws Exception {
        Accounts.signedIn("13800000407");
        inChina();
        StandInCloud.Camera cam = camera("4g");
        // A different ICCID on the camera fails the SIM check. The screen shows
        // sim_card_not_support, the owner ends null, and naming never opens.
        cam.props.put("SimCardCCID", "89860000000000009999");
        BwaeScanConnectActivity adding = fourG(cam);
        waitFor(() -> text(R.string.sim_card_not_support).equals(label(adding, R.id.tv_type)));

        assertEquals(text(R.string.sim_card_not_support), label(adding, R.id.tv_type));
        assertNull(cam.owner);
        assertNull(nextIntent(AddSetDeviceName.class));
    }

    @Test
    public void aCameraBoundToAnotherAccountNamesThatAccount() throws Exception {
        // Binds the 4G camera to a first account, then signs in as a second. The add screen must
        // fill the first account into connect_device_bind_err.
        Accounts.signedIn("13800000408");
        StandInCloud.Camera cam = Cameras.bound("4g");
        Accounts.signedIn("13800000409");
        BwaeScanConnectActivity adding = fourG(cam);
        String err = String.format(text(R.string.connect_device_bind_err), "13800000408");
        waitFor(() -> err.equals(label(adding, R.id.tv_type)));

        assertEquals(err, label(adding, R.id.tv_type));
        assertNull(nextIntent(AddSetDeviceName.class));
    }

    /** The 4G adding screen for a scanned camera, as the reset step opens it. */
    private static BwaeScanConnectActivity fourG(StandInCloud.Camera cam) {
        // Opens the 4G add screen directly with the extras the reset step passes, using
        // NET_CELLULAR and an empty token.
        return Robolectric.buildActivity(BwaeScanConnectActivity.class, new Intent()
                .putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName)
                .putExtra("net_type", "NET_CELLULAR").putExtra("token", "")).setup().get();
    }

    @Test
    public void aWiredCameraIsFoundOnTheLocalNetworkAndAdded() throws Exception {
        Accounts.signedIn("13800000410");
        onHomeWifi();
        StandInCloud.Camera cam = camera("eth");
        KanJiaMain main = main();
        ScanActivity scan = scanScreen(main);
        // The wired entry on the scan screen must carry the bind_eth text.
        assertTrue(says(scan.findViewById(R.id.ll_eth_add), text(R.string.bind_eth)));
        click(scan, R.id.ll_eth_add);
        tickAndNext(next(ResetActivity.class));
        click(next(LANAddPrompt.class), R.id.btn_next);
        next(LanSearchDevice.class);
        // awaitNext is used because the LAN search reaches the chooser only after its search time.
        ChooseCamera choose = awaitNext(ChooseCamera.class);
        click(choose, R.id.btn_next);
        next(LanAddingCamera.class);

        name(awaitNext(AddSetDeviceName.class), "Garage");
        assertAddedAndNamed(main, cam, "Garage");
    }

    @Test
    public void withNoWiredCameraOnTheNetworkTheSearchGivesUp() throws Exception {
        Accounts.signedIn("13800000411");
        // With the wired camera's status set to 3, the search idles eight seconds, toasts
        // hots_find_error and finishes without a chooser.
        camera("eth").status = 3;
        LanSearchDevice search = Robolectric.buildActivity(LanSearchDevice.class).setup().get();
        idle(8);
        assertEquals(text(R.string.hots_find_error), toast());
        assertTrue(search.isFinishing());
        assertNull(nextIntent(ChooseCamera.class));
    }

    /** On the home Wi-Fi, with Bluetooth on and the app allowed to advertise over it. */
    private static void onHomeWifiWithBluetooth() {
        onHomeWifi();
        // Bluetooth is enabled on the default adapter, and the advertise and connect permissions
        // are granted on top of the home Wi-Fi setup.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void aCameraIsAddedOverBluetooth() throws Exception {
        Accounts.signedIn("13800000412");
        onHomeWifiWithBluetooth();
        StandInCloud.Camera cam = camera("wifi");
        KanJiaMain main = main();
        // A dt=bt code leads straight to the Bluetooth add screen, with no reset step.
        scan(scanScreen(main), cam, "bt");
        BlueToothAddActivity bt = awaitNext(BlueToothAddActivity.class);
        assertEquals(HOME, label(bt, R.id.tv_wifi_name));
        type(bt, R.id.et_wifi_psd, HOME_PASSWORD);
        click(bt, R.id.btn_next);

        waitFor(() -> text(R.string.connect_done).equals(label(bt, R.id.tv_countdown_type)));
        // 2.5 s of idling lets the screen return to KanJiaMain with FROM set to device.
        idle(2.5);
        assertEquals("device", nextIntent(KanJiaMain.class).getStringExtra("FROM"));
        assertEquals(StandInCloud.get().account(), cam.owner);
        waitFor(() -> deviceList(main).getAdapter().getCount() == 1);
        assertEquals(1, deviceList(main).getAdapter().getCount());
    }

    @Test
    public void leavingBluetoothAddingMidwayLeavesTheCameraUnbound() throws Exception {
        Accounts.signedIn("13800000418");
        onHomeWifiWithBluetooth();
        StandInCloud.Camera cam = camera("wifi");
        ActivityController<BlueToothAddActivity> screen = Robolectric.buildActivity(BlueToothAddActivity.class,
                new Intent().putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName)
                        .putExtra("net_type", "BLUETOOTH")).setup();
        BlueToothAddActivity bt = screen.get();
        type(bt, R.id.et_wifi_psd, HOME_PASSWORD);
        click(bt, R.id.btn_next);
        // Back asks to confirm. After confirming, the screen is destroyed and ten seconds pass;
        // the camera must still be unowned, and no return to the main screen may be started.
        bt.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle(0.1);
        dialogWith(bt, text(R.string.confirm_to_exit)).findViewById(R.id.btn_yes).performClick();
        screen.pause().stop().destroy();
        idle(10);

        assertNull(cam.owner);
        assertNull(nextIntent(KanJiaMain.class));
    }

    @Test
    public void bluetoothAddingNeedsBluetoothOnAndAPassword() throws Exception {
        Accounts.signedIn("13800000413");
        onHomeWifi();
        StandInCloud.Camera cam = camera("wifi");
        // With Bluetooth off, the first tap on next shows bluetooth_open_prompt and turns the
        // adapter on. The second tap then stops at the empty password.
        BluetoothAdapter.getDefaultAdapter().disable();
        BlueToothAddActivity bt = Robolectric.buildActivity(BlueToothAddActivity.class, new Intent()
                .putExtra("product_key", cam.productKey).putExtra("device_name", cam.deviceName)
                .putExtra("net_type", "BLUETOOTH")).setup().get();
        click(bt, R.id.btn_next);
        assertEquals(text(R.string.bluetooth_open_prompt), toast());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        click(bt, R.id.btn_next);
        assertEquals(text(R.string.please_wifi_password), toast());
        // Five seconds later, still nothing has bound the camera.
        idle(5);
        assertNull(cam.owner);
    }

    @Test
    public void theNameMustNotBeBlankAndIsCutToTwentyCharacters() throws Exception {
        Accounts.signedIn("13800000414");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        // The camera is already bound through Cameras.bound, so the naming screen is built
        // directly with the extras the add flows pass.
        AddSetDeviceName naming = Robolectric.buildActivity(AddSetDeviceName.class, new Intent()
                .putExtra("iotId", cam.iotId).putExtra("device_name", text(R.string.ilook_netword_camera))
                .putExtra("iccid", "").putExtra("product_key", cam.productKey)
                .putExtra("product_devicename", cam.deviceName)).setup().get();
        // A blank name is refused with name_not_null and leaves the cloud nickname unchanged.
        String before = cam.nickName;
        name(naming, "  ");
        assertEquals(text(R.string.name_not_null), toast());
        assertEquals(before, cam.nickName);

        // The typed name has 28 characters. The field keeps the first 20, "A very long camera n",
        // and shows the tv_max hint, and saving stores exactly those 20 characters.
        type(naming, R.id.et_device_name, "A very long camera name here");
        assertEquals("A very long camera n", label(naming, R.id.et_device_name));
        assertEquals(View.VISIBLE, naming.findViewById(R.id.tv_max).getVisibility());
        click(naming, R.id.tv_continue);
        idle(1);
        assertEquals("A very long camera n", cam.nickName);
        assertEquals("device", nextIntent(KanJiaMain.class).getStringExtra("FROM"));
    }
}
