package com.zaltefen.ecomdelivery.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Main-thread Handler that holds its runnables weakly, so a pending post does not keep a
 * fragment alive. One wrapper per runnable, so removeCallbacks drops all its pending posts. The
 * caller must keep its own reference to the runnable.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakHashMap<Runnable, WeakRunnable> wrappers = new WeakHashMap<>();

    public void postDelayed(Runnable runnable, long delayMillis) {
        WeakRunnable wrapper = wrappers.get(runnable);
        if (wrapper == null) {
            wrapper = new WeakRunnable(runnable);
            wrappers.put(runnable, wrapper);
        }
        handler.postDelayed(wrapper, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        WeakRunnable wrapper = wrappers.remove(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> target;

        WeakRunnable(Runnable runnable) {
            target = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            Runnable runnable = target.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
