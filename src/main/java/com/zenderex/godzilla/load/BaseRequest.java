package com.zenderex.godzilla.load;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zenderex.godzilla.interfaces.CallBack;
import com.zenderex.godzilla.interfaces.ITimeOutCallBack;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.manager.Request;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the requests: results and errors reach the target and the error callback on the main
 * thread, unless the request was cleared. The timeout (postTimeOut .. stopTimeOut) runs on the
 * request's own HANDLER thread; when it fires, isTimeOut is set and the timeout callback runs.
 */
public abstract class BaseRequest implements Request {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Thread of the request's timeout; quitting it cancels the timeout. */
    public volatile HandlerThread HANDLER;
    private Handler timeOutHandler;

    protected final CallBack callback;
    protected final ICurrentParameter parameter;
    protected volatile int requestId = -1;
    protected final AtomicBoolean isTimeOut = new AtomicBoolean(false);
    private volatile boolean cleared;

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut.set(true);
            ITimeOutCallBack timeOutCallBack = parameter.getTimeOutCallBack();
            if (timeOutCallBack != null && !cleared) {
                timeOutCallBack.timeout();
            }
        }
    };

    protected BaseRequest(CallBack callback, ICurrentParameter parameter) {
        this.callback = callback;
        this.parameter = parameter;
    }

    protected boolean isCleared() {
        return cleared;
    }

    protected synchronized void postTimeOut() {
        isTimeOut.set(false);
        long timeOut = parameter.getTimeOut();
        if (timeOut <= 0) {
            return;
        }
        if (HANDLER == null) {
            HANDLER = new HandlerThread("godzilla-request");
            HANDLER.start();
            timeOutHandler = new Handler(HANDLER.getLooper());
        }
        timeOutHandler.postDelayed(timeOutRunnable, timeOut);
    }

    protected synchronized void stopTimeOut() {
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
        }
        if (HANDLER != null) {
            HANDLER.quitSafely();
        }
    }

    /** Runs the action on the main thread unless the request is cleared by then. */
    protected void runOnMain(final Runnable action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cleared) {
                    action.run();
                }
            }
        });
    }

    /** Hands the result to the target (an XFunc1 target) on the main thread. */
    @SuppressWarnings("unchecked")
    protected void complete(final Object data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof XFunc1) {
                    ((XFunc1<Object>) callback).call(data);
                }
            }
        });
    }

    /** Hands the failure to the error callback on the main thread. */
    protected void error(final Throwable throwable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                XFunc1<Throwable> errorCallBack = parameter.getErrorCallBack();
                if (errorCallBack != null) {
                    errorCallBack.call(throwable);
                }
            }
        });
    }

    /** Runs the work on a pool thread; a throw goes to error(). */
    protected void runInBackground(final Runnable work) {
        com.zenderex.godzilla.utlis.ThreadManager.getInstance().getShortThreadPool()
                .excute(requestId = (int) System.nanoTime(), new com.zenderex.godzilla.utlis.ThreadManager.OnExecuteCallback<Object>() {
                    @Override
                    public void onRun(com.zenderex.godzilla.utlis.ThreadManager.Subscriber<? super Object> subscriber) {
                        work.run();
                    }

                    @Override
                    public void onNext(Object data) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        error(throwable);
                    }
                });
    }

    @Override
    public abstract void doSomething();

    @Override
    public void clear() {
        cleared = true;
        stopTimeOut();
    }
}
