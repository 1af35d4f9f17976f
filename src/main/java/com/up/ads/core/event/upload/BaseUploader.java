package com.up.ads.core.event.upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.up.ads.analysis.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 上传器的请求队列与工作线程
 */
public abstract class BaseUploader<T> implements Scheduler {
    protected final List<T> queue = new ArrayList<>();
    protected boolean scheduled;
    protected boolean running;
    protected final Handler handler;
    private final ReentrantLock queueLock = new ReentrantLock();

    protected BaseUploader() {
        HandlerThread thread = new HandlerThread("event_uploader");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    protected void lock() {
        queueLock.lock();
    }

    protected void unlock() {
        queueLock.unlock();
    }

    protected void lockQueue() {
        lock();
    }

    protected void unlockQueue() {
        unlock();
    }
}
