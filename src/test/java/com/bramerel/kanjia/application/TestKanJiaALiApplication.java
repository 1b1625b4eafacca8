package com.bramerel.kanjia.application;

import androidx.core.content.FileProvider;

import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.Util;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's Application in tests (Robolectric takes the "Test" class beside the manifest's one). Each
 * test is a new app process, but the JVM keeps the statics of the one before: this clears the
 * process-wide state that a real new process would not have (singletons holding the previous test's
 * context or screens, click guards, the external storage the file constants were made from, and
 * the files written there).
 */
public class TestKanJiaALiApplication extends KanJiaALiApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }

    @Override
    public void onCreate() {
        try {
            PreferenceUtils.INSTANCE = null;
            ShadowEnvironment.setExternalStorageDirectory(Constants.YGTEKFILE.getParentFile().getParentFile().toPath());
            delete(Constants.YGTEKFILE);
            set(DebouncingOnClickListener.class, "enabled", null, true);
            set(Util.class, "lastClickTime", null, 0L);
            set(Util.class, "lastClickTime500", null, 0L);
            ((Collection<?>) get(ChannelManager.class, "listeners", ChannelManager.getInstance())).clear();
            ((Collection<?>) get(KanJiaDeviceSettings.class, "setListenerList", KanJiaDeviceSettings.getInstance())).clear();
            ((Map<?, ?>) get(FileProvider.class, "sCache", null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** A new install has none of the app's pictures and videos yet. */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
        return field(type, name).get(owner);
    }

    private static void set(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        field(type, name).set(owner, value);
    }
}
