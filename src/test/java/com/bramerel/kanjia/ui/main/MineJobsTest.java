/*
 * Robolectric tests for the main screen's third tab, KanJiaMineFragment, and the screens reached
 * from it. Each test calls mine, which signs in with a phone number, goes from StartActivity to
 * KanJiaMain, selects the tab and stores the main screen in the main field for later lookups.
 * Navigation is followed through next, which takes the intent a screen started, and open, which
 * checks its target class and builds that screen; every tap is followed by idle so posted work
 * runs before the checks. Dialogs are found through dialog, and effects are checked on
 * LoginBusiness, VendorServer, StandInCloud, PreferenceUtils and files on disk.
 */
package com.bramerel.kanjia.ui.main;

import static com.bramerel.kanjia.ui.main.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.component.router.FeedbackActivity;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.base.StartWebViewActivity;
import com.bramerel.kanjia.ui.setting.AboutActivity;
import com.bramerel.kanjia.ui.setting.CancelAccountActivity;
import com.bramerel.kanjia.ui.setting.LocalAlbumActivity;
import com.bramerel.kanjia.ui.setting.LocalPhotoActivity;
import com.bramerel.kanjia.ui.setting.LocalVideoActivity;
import com.bramerel.kanjia.ui.setting.SetLanguageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.backend.VendorServer;
import standin.cloud.StandInCloud;

/** The "Mine" tab's jobs: profile, avatar, nickname, sign-out, account deletion, album, cache, feedback, about, hotline, language. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Set by mine; tests read it after the first call, and a second call to mine replaces it.
     */
    private KanJiaMain main;

    /**
     * Runs every main-looper task due within the next second, so work a click posts lands before
     * the test checks its effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signed in, from the launcher to the main screen's third tab; returns the tab's view. */
    private View mine(String phone) throws Exception {
        Accounts.signedIn(phone);
        // KanJiaMain is built from the intent StartActivity started, so it gets the launch path a
        // signed-in user takes.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        main = Robolectric.buildActivity(KanJiaMain.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        main.findViewById(R.id.item_me).performClick();
        idle();
        // Returns the view of the first KanJiaMineFragment found; if none is attached after the
        // tab click, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KanJiaMineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static Intent next(Activity a) {
        // Each started intent is consumed here, so a second call reads the next one; a screen that
        // started nothing fails the test with "nothing started".
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The target class is checked before building, so a wrong destination fails as a name
        // mismatch.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view of the newest dialog fragment (NiceDialog) the screen shows. */
    private static View dialog(FragmentActivity a) {
        View shown = null;
        // A later showing dialog overwrites an earlier one, so with several showing, the one last
        // in the fragment manager's list is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) {
                shown = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("no dialog", shown);
        return shown;
    }

    /**
     * Taps the profile row and returns the PersonInfoActivity the main screen started.
     */
    private PersonInfoActivity personInfo(View mine) {
        tap(mine, R.id.rl_click_person);
        return open(PersonInfoActivity.class, next(main));
    }

    private static File picture(File dir, String name, int width, int height) throws Exception {
        // Creates the directory first, then writes a blank ARGB_8888 bitmap of width by height as
        // a JPEG at quality 90.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void seeMyProfileAndChangeMyAvatar() throws Exception {
        // The tab shows the signed-in phone, set_nick while no nickname is set, and the version
        // string with ": 1.0" appended.
        View mine = mine("13800001101");
        assertEquals("13800001101", ((TextView) mine.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(string(R.string.set_nick), ((TextView) mine.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(string(R.string.version_code) + ": 1.0", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());

        PersonInfoActivity person = personInfo(mine);
        assertEquals("13800001101", ((TextView) person.findViewById(R.id.tv_account)).getText().toString());
        // Both permissions are granted up front, so the head row's picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        tap(person.getWindow().getDecorView(), R.id.rl_click_head);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_select_camera).performClick();
        idle();
        // The choice dialog's button starts an ACTION_PICK for a result, and the 400 by 300 photo
        // is returned as its data.
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = picture(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg", 400, 300);
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        // The saved avatar is named from the user id, the stored pic_random value and ".jpg",
        // inside Constants.HEADDIR.
        File avatar = new File(Constants.HEADDIR, LoginBusiness.getUserInfo().userId
                + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(avatar.getPath(), size);
        // Only the bounds are decoded: the 400 by 300 photo must come out as a square of 100 dp,
        // e.g. 100 px at density 1.0 or 200 px at 2.0.
        int side = Math.round(100 * person.getResources().getDisplayMetrics().density);
        assertEquals(side, size.outWidth);
        assertEquals(side, size.outHeight);
    }

    @Test
    public void changeMyNickname() throws Exception {
        View mine = mine("13800001102");
        PersonInfoActivity person = personInfo(mine);
        tap(person.getWindow().getDecorView(), R.id.rl_click_nick);
        View ask = dialog(person);
        ((TextView) ask.findViewById(R.id.et_user_name)).setText("  Neo  ");
        tap(ask, R.id.btn_yes);

        assertEquals("Neo", ((TextView) person.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("Neo", LoginBusiness.getUserInfo().userNick);
        person.finish();
        // Main receives a cancelled result for the profile screen, and the tab still shows the new
        // nickname, so its refresh does not hang on RESULT_OK.
        shadowOf(main).receiveResult(new Intent(main, PersonInfoActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Neo", ((TextView) mine.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void aNicknameIsNeverBlankAndKeepsTwentyCharactersWithoutEmoji() throws Exception {
        PersonInfoActivity person = personInfo(mine("13800001103"));
        tap(person.getWindow().getDecorView(), R.id.rl_click_nick);
        View ask = dialog(person);
        TextView name = ask.findViewById(R.id.et_user_name);
        // Only spaces counts as blank: the name_not_null toast shows and the shown nickname stays
        // set_nick.
        name.setText("   ");
        tap(ask, R.id.btn_yes);
        assertEquals(string(R.string.name_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.set_nick), ((TextView) person.findViewById(R.id.tv_nick)).getText().toString());

        // The surrogate pair is dropped as the text is set, and the rest is cut to 20 characters:
        // "NightOwl of the nort".
        name.setText("Night\uD83D\uDE00Owl of the northern hills");
        assertEquals("NightOwl of the nort", name.getText().toString());
    }

    @Test
    public void signOut() throws Exception {
        View mine = mine("13800001104");
        // Sign-out asks first; only the confirm button logs out.
        tap(mine, R.id.logout);
        assertEquals(string(R.string.confirm_logout_prompt),
                ((TextView) dialog(main).findViewById(R.id.message)).getText().toString());
        tap(dialog(main), R.id.btn_yes);

        Intent toStart = next(main);
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK and CLEAR_TASK, so the start screen replaces the
        // whole task and main finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toStart.getFlags());
        assertTrue(main.isFinishing());
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void deleteMyAccount() throws Exception {
        View mine = mine("13800001105");
        // A camera bound to the account lets the test check that deleting the account also unbinds
        // it.
        StandInCloud.Camera camera = Cameras.bound("wifi");
        PersonInfoActivity person = personInfo(mine);
        tap(person.getWindow().getDecorView(), R.id.rl_unregister);
        CancelAccountActivity cancel = open(CancelAccountActivity.class, next(person));
        tap(cancel.getWindow().getDecorView(), R.id.tv_unregister);
        assertEquals(string(R.string.sure_cancel_account),
                ((TextView) dialog(cancel).findViewById(R.id.message)).getText().toString());
        tap(dialog(cancel), R.id.btn_yes);

        // Waits until the cancel screen has started something; peek leaves the intent in place so
        // next can read it.
        until(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), next(cancel).getComponent().getClassName());
        assertFalse(LoginBusiness.isLogin());
        // The server no longer accepts the account's password, the camera has no owner, and the
        // main screen is finishing.
        assertFalse(VendorServer.checkPassword("13800001105", "secret123"));
        assertEquals(null, camera.owner);
        assertTrue(main.isFinishing());
    }

    @Test
    public void browseAndShareMySnapshotsAndSeeMyClips() throws Exception {
        // Two snapshots, b.jpg then a.jpg, and one empty clip exist before the tab opens, with
        // read permissions already granted.
        picture(Constants.SNAPSHOT, "b.jpg", 64, 48);
        picture(Constants.SNAPSHOT, "a.jpg", 64, 48);
        Constants.RECORD.mkdirs();
        new FileOutputStream(new File(Constants.RECORD, "clip.mp4")).close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        View mine = mine("13800001106");
        tap(mine, R.id.rl_click_camera);
        LocalAlbumActivity album = open(LocalAlbumActivity.class, next(main));

        tap(album.getWindow().getDecorView(), R.id.rl_click_snapshot);
        LocalPhotoActivity photos = open(LocalPhotoActivity.class, next(album));
        ListView list = photos.findViewById(R.id.lv_local);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // a.jpg, written second, comes first in the list.
        assertEquals("a.jpg", ((TextView) first.findViewById(R.id.tv_name_local)).getText().toString());
        // The share button's word fits photos and recordings alike (the same row serves both lists).
        TextView share = (TextView) ((ViewGroup) first.findViewById(R.id.img_share)).getChildAt(0);
        assertEquals(string(R.string.share_title), share.getText().toString());
        first.findViewById(R.id.img_share).performClick();
        // The share button starts a chooser; the SEND intent it wraps sits in EXTRA_INTENT.
        Intent send = next(photos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The first 42 characters are exactly the app's file provider authority with its content
        // scheme, so the shared file goes out through that provider.
        assertEquals("content://com.bramerel.kanjia.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))
                .toString().substring(0, 42));


        tap(album.getWindow().getDecorView(), R.id.rl_click_video);
        LocalVideoActivity clips = open(LocalVideoActivity.class, next(album));
        // The one empty mp4 file still gives one row in the clip list.
        assertEquals(1, ((ListView) clips.findViewById(R.id.lv_local)).getAdapter().getCount());
    }

    @Test
    public void clearTheAppCache() throws Exception {
        // A 4096-byte file in a subfolder of the cache directory shows that the size counts nested
        // files.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/one.bin");
        cache.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[4096]);
        }
        View mine = mine("13800001107");
        TextView size = mine.findViewById(R.id.tv_cache);
        // The tab shows the cache size formatted the same way for this screen, here 4096 bytes.
        assertEquals(Formatter.formatFileSize(main, 4096), size.getText().toString());
        tap(mine, R.id.rl_click_clear);
        // After confirming, the file is gone and the size shows as zero bytes.
        tap(dialog(main), R.id.btn_yes);

        assertFalse(cache.exists());
        assertEquals(Formatter.formatFileSize(main, 0), size.getText().toString());
    }

    // The feedback entry is there for the China region; outside mainland China it writes a mail.
    @Test
    public void sendFeedbackByMail() throws Exception {
        View mine = mine("13800001108");
        // With the country as first set, the feedback row is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_click_feed).getVisibility());

        // Switching the IoT SDK's country to the entry with abbreviation CN and ignoring its
        // restart callback makes the row show; mine is then entered again with a new phone, which
        // replaces main.
        for (IoTSmart.Country c : IoTSmart.getCountryList()) {
            if (c.domainAbbreviation.equals("CN")) {
                IoTSmart.setCountry(c, restart -> { });
            }
        }
        mine = mine("13800001109");
        tap(mine, R.id.rl_click_feed);
        Intent mail = next(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback row then starts a SENDTO intent with a mailto address.
        assertEquals("mailto:support@vendor.example", mail.getDataString());
    }

    // Feedback on a phone with no mail app: the tap must not bring the app down.
    @Test
    public void feedbackByMailWithoutAMailAppKeepsTheAppUp() throws Exception {
        Screens.inChina();
        View mine = mine("13800001114");
        // With checkActivities on, Robolectric throws when no activity resolves an intent, so the
        // tap meets the same lack of a mail app as a bare phone would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(mine, R.id.rl_click_feed);
        assertFalse(main.isFinishing());
    }

    // Feedback in China: the IoT SDK's feedback page sends the text with the values the app passes.
    @Test
    @Config(qualifiers = "zh-rCN")
    public void sendFeedbackInChina() throws Exception {
        // The privacy consent flag is set before initSdk, and the zh-rCN qualifier is in force, so
        // the feedback row starts the SDK's router link.
        PreferenceUtils.getInstance().setBooleanValue("privacy_and_user", true);
        KanJiaALiApplication.getInstance().initSdk();
        tap(mine("13800001113"), R.id.rl_click_feed);
        Intent toPage = next(main);
        assertEquals("link://router/feedback", toPage.getDataString());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, toPage).setup().get();
        ((TextView) page.findViewById(android.R.id.edit)).setText("The night view is too dark");
        page.findViewById(android.R.id.button1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertEquals(1, StandInCloud.get().feedback.size());
        assertEquals("The night view is too dark", StandInCloud.get().feedback.get(0).getString("content"));
        assertEquals(Build.MODEL, StandInCloud.get().feedback.get(0).getJSONObject("values").getString("mobileModel"));
    }

    @Test
    public void aboutShowsTheCopyrightAndOpensTheTerms() throws Exception {
        tap(mine("13800001110"), R.id.rl_click_about);
        AboutActivity about = open(AboutActivity.class, next(main));
        assertEquals("Globex Corp. All rights reserved",
                ((TextView) about.findViewById(R.id.copyright)).getText().toString());
        tap(about.getWindow().getDecorView(), R.id.tv_xieyi);
        StartWebViewActivity page = open(StartWebViewActivity.class, next(about));
        assertEquals("http://www.vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_en.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void callCustomerService() throws Exception {
        tap(mine("13800001111"), R.id.rl_click_kefu);
        // Customer service starts a dial intent with the hotline number, without placing the call.
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
    }

    // The chosen language shows on the screens built again, and after the app starts anew.
    @Test
    public void changeTheAppLanguage() throws Exception {
        tap(mine("13800001112"), R.id.rl_click_language);
        SetLanguageActivity language = open(SetLanguageActivity.class, next(main));
        View screen = language.getWindow().getDecorView();
        // Before any choice, the system-language option, img_sys, is the one marked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_sys).getVisibility());
        // Choosing the rl_jian entry and confirming with ll_right finishes main and starts a new
        // KanJiaMain, whose first menu title is in Chinese.
        tap(screen, R.id.rl_jian);
        tap(screen, R.id.ll_right);

        assertTrue(main.isFinishing());
        KanJiaMain restarted = open(KanJiaMain.class, next(language));
        assertEquals("网络摄像机", ((BottomNavigationView) restarted.findViewById(R.id.bottom_navigation))
                .getMenu().getItem(0).getTitle().toString());

        // a new app process: the resources in the system's language, the stored choice kept
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Copying the configuration and setting the system's locale undoes the switch on the
        // shared Resources, so only the application's onCreate can bring the chosen language back
        // from the stored choice.
        Configuration system = new Configuration(resources.getConfiguration());
        system.setLocale(Resources.getSystem().getConfiguration().getLocales().get(0));
        resources.updateConfiguration(system, resources.getDisplayMetrics());
        RuntimeEnvironment.getApplication().onCreate();
        SetLanguageActivity again = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        assertEquals("语言", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        // The rebuilt language screen has a Chinese title and marks img_jian, not img_sys, so the
        // choice outlived the simulated restart.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_jian).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_sys).getVisibility());
    }
}
