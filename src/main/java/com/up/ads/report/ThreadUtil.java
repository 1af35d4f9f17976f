/*
 * Runs work on several kinds of threads: a Handler on the main looper, one background
 * HandlerThread named ad_sdk with its own Handler, and four executors of one, four, two and two
 * threads. Both handlers are created in the static initializer when the class loads, and each post
 * method checks them again before use. Many public methods are aliases that forward to
 * executeNetwork, executeTask, postToWorker or postToWorkerDelayed. A few small Android helpers
 * for resources and pixel conversion sit alongside.
 */
package com.up.ads.report;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.up.ads.ids.IdentifierCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理线程任务执行
 */
public class ThreadUtil {
    // event-loop
    private static Handler workerHandler;
    /**
     * Bound to the main looper, so every postToMain task runs on the UI thread.
     */
    private static Handler mainHandler;

    // 单线程池-串行执行
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Pool sizes cap concurrency per kind of work: up to four I/O tasks, two network tasks and two
     * general tasks run at once, and extra tasks queue.
     */
    private static ExecutorService ioExecutor = Executors.newFixedThreadPool(4);
    private static ExecutorService networkExecutor = Executors.newFixedThreadPool(2);
    private static ExecutorService taskExecutor = Executors.newFixedThreadPool(2);

    public static int getResourceId(Context context, String resType, String resName) {
        // getIdentifier returns 0 when no resource of that type and name exists in the app
        // package.
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    public static String getAppName(Context context) {
        int rid = getResourceId(context, IdentifierCache.RES_TYPE_STRING, IdentifierCache.RES_APP_NAME);
        // A missing app name resource gives id 0, and getString then throws
        // Resources.NotFoundException to the caller.
        return context.getResources().getString(rid);
    }

    public static void postToMain(Runnable runnable) {
        initMainHandler();
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long time) {
        initMainHandler();
        mainHandler.postDelayed(runnable, time);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void executeSingle(final Runnable task) {
        // The single thread only posts the task to the main thread and then sleeps 200 ms, so
        // successive executeSingle tasks reach the main looper in call order and at least 200 ms
        // apart; the task itself runs on the main thread.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadUtil.postToMain(task);
                    Thread.sleep(200);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Any Throwable, such as ClassNotFoundException or an error while initializing the
            // class, yields false; forName also initializes the class when found.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    static {
        // Static initializers run in textual order, so the executors above already exist here;
        // creating the worker thread now means it starts when ThreadUtil is first used.
        initMainHandler();
        initWorkerHandler();
    }

    public static void executeIo(Runnable runnable) {
        ioExecutor.execute(runnable);
    }

    public static void executeNetwork(Runnable runnable) {
        networkExecutor.execute(runnable);
    }

    private static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }


    public static void postToWorker(Runnable runnable) {
        initWorkerHandler();
        workerHandler.post(runnable);
    }

    private static void initWorkerHandler() {
        if (workerHandler == null) {
            // The thread is started before getLooper, which blocks until its looper is ready;
            // nothing here quits it, so it stays alive for the process.
            HandlerThread handlerThread = new HandlerThread("ad_sdk");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
        }
    }

    public static void removeFromMain(Runnable runnable) {
        // Does nothing if the handler was never created or runnable is null; only pending posts of
        // that exact Runnable object are removed.
        if (mainHandler != null && runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 在工作线程(event-loop)中延迟执行指定的任务
     */
    public static void postToWorkerDelayed(Runnable runnable, long delayTime) {
        initWorkerHandler();
        workerHandler.postDelayed(runnable, delayTime);
    }

    public static void executeTask(Runnable runnable) {
        taskExecutor.execute(runnable);
    }

    public static void removeFromWorker(Runnable runnable) {
        if (workerHandler != null && runnable != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        executeNetwork(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        executeTask(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        postToWorker(runnable);
    }

    public static void executeOnWorker(Runnable runnable) {
        postToWorker(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayTime) {
        postToWorkerDelayed(runnable, delayTime);
    }

    public static void postDelayed(Runnable runnable, long delayTime) {
        postToWorkerDelayed(runnable, delayTime);
    }

    /**
     * UpDecode 的密钥; null 即 UpDecode 的默认密钥, 内置的默认配置以它编码
     */
    public static String getDecodeKey(Context context) {
        // The context argument is not read; every call returns null.
        return null;
    }

    public static int dpToPx(long dp) {
        // Uses the system display metrics and rounds half up: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0, cast to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
