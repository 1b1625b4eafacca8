package com.bramerel.kanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.kanjia.application.KanJiaALiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start command's host (see README), not a test: Robolectric creates the Application that the
 * manifest names (set here, or Robolectric would take TestKanJiaALiApplication beside it) and starts
 * the launcher activity; this follows the screens the app opens by itself
 * and prints the one that then shows, with its visible texts. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KanJiaALiApplication.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        show();
    }

    /** The China edition (system locale zh-CN), which asks for privacy consent first. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void startInChina() throws Exception {
        show();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    private static void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity screen = open(launch.setClassName(app, launcher));
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null
                || (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screen = open(next);
        }
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    out.append("Dialog:\n");
                    texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
