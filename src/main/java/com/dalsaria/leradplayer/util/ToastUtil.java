/*
 * Shows one toast at a time from any thread by posting to the main looper, where the single static
 * toast is cancelled and replaced. Before each toast is shown, reflection swaps the handler inside
 * its mTN object for a SafelyHandlerWarpper that forwards messages to the original handler but
 * catches and prints any throwable raised while dispatching them.
 */
package com.dalsaria.leradplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtil {
    private static Toast toast = null;

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            // Looked up once per class load. If a lookup fails, a field stays null and hook then
            // fails inside its own catch, so the toast still shows without the wrapper.
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void show(final Context context, final String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String msg, final int duration) {
        // The runnable runs on the main thread, including every read and write of the static
        // toast, so calls from worker threads are serialized there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        // Cancelling first lets a new message replace the one on screen at once
                        // instead of waiting behind it.
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, msg, duration);
                    ToastUtil.hook(toast);
                    toast.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void cancel() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
            }
        });
    }

    /**
     * No looper is passed, so the wrapper binds to the looper of the thread that builds it; in
     * show that is the main thread.
     */
    static class SafelyHandlerWarpper extends Handler {
        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Plain messages reach handleMessage below, which hands them to the original
                // handler; a throwable on that path is printed here instead of reaching the
                // looper.
                super.dispatchMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
