package com.dalsaria.taltebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsaria.taltebex.manager.AdCallback;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.util.StoragePathUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Random;

public class BootReceiver extends BroadcastReceiver {
    private File timeFile;
    private RandomAccessFile timeFileAccessor;
    private String cacheDir;
    private long lastRunTime;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            if (intent == null || intent.getAction() == null)
                return;
            // The custom test action runs the same path as a real boot.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                    || intent.getAction().equals("com.dalsaria.test")
                    ) {
                cacheDir = StoragePathUtil.getStoragePath(context);
                timeFile = new File(cacheDir, ".time.txt");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Delay is 10 to 24 seconds: nextInt(15) yields 0..14, plus 10, times
                            // 1000 ms.
                            int sleepTime = (new Random().nextInt(15) + 10) * 1000;
                            Thread.sleep(sleepTime);
                            try {
                                if (!timeFile.exists()) {
                                    //没有文件存储
                                    timeFile.createNewFile();
                                    String pkgName = context.getPackageName();
                                } else {
                                    //已经存在文件，读取文件中内容
                                    timeFileAccessor = new RandomAccessFile(timeFile, "rws");
                                    // The file holds only the decimal millisecond timestamp
                                    // written in the finally block, so its whole length is read.
                                    byte[] buffer = new byte[(int) timeFile.length()];
                                    timeFileAccessor.read(buffer);
                                    timeFileAccessor.close();
                                    String timeStr = new String(buffer);
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        // A non-numeric content throws NumberFormatException,
                                        // which the IOException catch does not take; finally still
                                        // rewrites the time, then the outer catch skips the ad
                                        // request.
                                        lastRunTime = Long.parseLong(timeStr);
                                    } else {
                                        // An empty file makes the elapsed time negative below, so
                                        // no ad is requested.
                                        lastRunTime = Long.MAX_VALUE;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Record the current time for the next boot
                                try {
                                    byte[] buffer = String.valueOf(System.currentTimeMillis()).getBytes();
                                    timeFileAccessor = new RandomAccessFile(timeFile, "rws");
                                    FileChannel fileChannel = timeFileAccessor.getChannel();
                                    // Truncate first so a shorter new timestamp leaves no trailing
                                    // digits from the old one.
                                    fileChannel.truncate(0);
                                    fileChannel.write(ByteBuffer.wrap(buffer));
                                    fileChannel.close();
                                    timeFileAccessor.close();
                                    String pkgName = context.getPackageName();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            // Uses the time read before finally overwrote it; a newly created file
                            // leaves lastRunTime at 0, so the request always runs then.
                            if (System.currentTimeMillis() - lastRunTime > 1000 * 20) {
                                DalsariaAdManager.getSupplementAd(new AdCallback() {
                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
