/*
 * Moves work between threads. runOnMainThread and delay go through one Handler on the main looper,
 * and runOnChildThread hands work to a cached thread pool. All three ignore a null runnable. The
 * singleton owns both the handler and the pool, so every caller shares them.
 */
package com.solsano.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * desc   : 线程切换（主线程 / 子线程 / 延时）
 */
public class ZMessageManager {

    private static volatile ZMessageManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Child-thread work (downloads, disconnects, signing) runs on a cached pool of daemon threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        // Threads are numbered from 1, so they appear as ZMessageManager-1, ZMessageManager-2 and
        // so on. Daemon threads do not keep the JVM alive.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ZMessageManager-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ZMessageManager getInstance() {
        if (instance == null) {
            synchronized (ZMessageManager.class) {
                if (instance == null) {
                    instance = new ZMessageManager();
                }
            }
        }
        return instance;
    }

    private ZMessageManager() {
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to the main looper.
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable finishes before this call returns. From any other thread
        // it is only queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs on a background thread, never on the caller's thread.
     */
    public void runOnChildThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * Runs on the main thread after delayMillis milliseconds.
     */
    public void delay(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // A negative delay is treated as 0, so the runnable is posted to run as soon as the looper
        // reaches it.
        mainHandler.postDelayed(runnable, Math.max(0, delayMillis));
    }
}
