/*
 * Moves windows from the calling thread to the handler's thread. save puts a window on a blocking
 * queue, and run loops forever taking windows off it. Each window taken is sent to the handler as
 * a WINDOW_TAKE message.
 */
package com.ralrerix.ralrerix_base_viewer.overall.window;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 等待取出window
 */

public class TakeWindowRunnable implements Runnable {
    /**
     * Unbounded queue, so put does not wait for space.
     */
    private BlockingQueue<OverallBaseWindow> windowBlockingQueue = new LinkedBlockingQueue<>();
    private OverallBaseWindow window;
    private Handler handler;

    TakeWindowRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Loops for the life of the thread, blocking in take() while the queue is empty.
        while (true) {
            try {
                window = windowBlockingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            take();
        }
    }

    public void save(OverallBaseWindow window) {
        try {
            windowBlockingQueue.put(window);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void take() {
        // Null only if nothing has been taken yet.
        if (window != null) {
            Message message = new Message();
            message.what = RalrerixWindowManager.WINDOW_TAKE;
            message.obj = window;
            handler.sendMessage(message);
        }
    }
}
