// Stand-in for the vendor IoT app SDK's thread helpers, for this project: the main-thread handler.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    public static class MainThreadHandler {

        private static MainThreadHandler sInstance;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public static synchronized MainThreadHandler getInstance() {
            if (sInstance == null) {
                sInstance = new MainThreadHandler();
            }
            return sInstance;
        }

        public void post(Runnable r) {
            mHandler.post(r);
        }

        public void post(Runnable r, long delayMs) {
            mHandler.postDelayed(r, delayMs);
        }
    }
}
