package com.bramerel.kanjia.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.StartActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test help for the main screen, sharing and adding jobs: reaching screens as the app does. */
public final class Screens {

    private Screens() {
    }

    /** Lets the main looper run for the given time. */
    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Waits (up to about 20 s of app time) for a condition that answers from the loopback server may fulfil. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0.2);
        }
    }

    /** Waits for the loopback service's answer to reach the screen, running only what is due; fails after about 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The signed-in user's main screen, reached from the launcher. */
    public static KanJiaMain main() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return Robolectric.buildActivity(KanJiaMain.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** The user picked China, the region (short id "0") where the SIM-card checks apply. */
    public static void inChina() {
        for (IoTSmart.Country c : IoTSmart.getCountryList()) {
            if (c.domainAbbreviation.equals("CN")) {
                IoTSmart.setCountry(c, changed -> { });
                return;
            }
        }
        throw new AssertionError("no China in the country list");
    }

    public static KanJiaDeviceFragment deviceTab(KanJiaMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KanJiaDeviceFragment) {
                return (KanJiaDeviceFragment) f;
            }
        }
        throw new AssertionError("no device tab");
    }

    public static ListView deviceList(KanJiaMain main) {
        return main.findViewById(R.id.dev_list);
    }

    /** Row i of a list, as the list builds it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The next started screen of the class (screens started in between are passed over), built and shown. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent(cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next started screen of the class (others started in between are passed over), built and shown. */
    public static <T extends Activity> T awaitNext(Class<T> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextIntent(cls)) != null);
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** The next started intent for the class, or null. */
    public static Intent nextIntent(Class<?> cls) {
        for (Intent i = started(); i != null; i = started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The next started intent with the action (others started in between are passed over), or null. */
    public static Intent startedWith(String action) {
        for (Intent i = started(); i != null; i = started()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** The next started intent of any kind, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A picture of the code in the album: the media-store Uri the gallery hands back to the screen (the media
     * store, which Robolectric lacks, is the screen's content-resolver stream here).
     */
    public static Uri albumPictureOf(Activity screen, String code) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Util.generateQRCode(code, 400, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        return picked;
    }

    /** The text of the QR code the view shows. */
    public static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The content of the shown dialog of the screen that holds the text, or null. */
    public static View dialogWith(FragmentActivity screen, String text) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                if (holds(root, text)) {
                    return root;
                }
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The control shows: it and its parents are visible, it has a size (over a pixel) once laid out, and a picture or a word. */
    public static void assertShows(View v) {
        View root = v.getRootView();
        if (root.getWidth() == 0) { // a list row, built outside a window
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            assertEquals(v + " hidden", View.VISIBLE, p.getVisibility());
        }
        assertTrue(v + " shows nothing", says(v, null));
    }

    /** The view, shown with a size, has a picture or a word (the given one, when not null). */
    public static boolean says(View v, String word) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 1 || v.getHeight() <= 1) {
            return false;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return word == null ? t.length() > 0 : word.contentEquals(t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (says(((ViewGroup) v).getChildAt(i), word)) {
                    return true;
                }
            }
            return false;
        }
        return word == null && (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                || !(v instanceof ImageButton) && v.getBackground() != null);
    }
}
