/*
 * Buffers log text in a DataTransHub instance rooted at baseDir and hands each upload request from
 * the hub to the ILogWrite passed to init, reporting the result back with notifySucces or
 * notifyFailed. Uploads start only through push, because the trigger mode is manual. init must run
 * before write, push, release, tryAgainNow or the notify methods, since they all dereference
 * mDataTransHub without a check.
 */
package com.zenderex.logupdate.logwrite;

import com.iget.datatranshub.DataTransHub;
import com.iget.datatranshub.callback.IUploadCallback;
import com.iget.datatranshub.callback.IUploadImp;
import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.logload.ILogLoad;

public class DatatranshubLogWriteStrategy extends DefaultLogWriteStrategy {
    public static final String TAG = "Datatranshub";

    /**
     * Writer that performs the real upload, assigned in init; it may be null, in which case upload
     * requests get no answer.
     */
    private ILogWrite uploadImp;
    private String baseDir;

    public DatatranshubLogWriteStrategy(String baseDir) {
        this.baseDir = baseDir;
    }

    private DataTransHub mDataTransHub;

    @Override
    public void init(ILogWrite implement) {
        ALog.d("Datatranshub:init");
        this.uploadImp = implement;
        // The hub keeps its cache and data files in two subfolders of baseDir.
        mDataTransHub = DataTransHub.makeDataTransHub(baseDir + "/cache", baseDir + "/data", "");
        /**
         * 设置上传触发的方式（手动触发）
         */
        mDataTransHub.setUploadTriggerWayWay(DataTransHub.UploadTriggerWayWayManual);

        /**
         * 设置写磁盘的触发周期
         */
        mDataTransHub.setWriteDiskPeriod(3 * 1000);
        //上传数据
        mDataTransHub.setUploadImp(new IUploadImp() {
            /**
             * 设置实际的上传方法
             * @param filePath 上传的文件路径
             */
            @Override
            public void upload(String filePath) {
                ALog.d("Datatranshub:upload");
                // With no writer set, the hub is never told whether the file succeeded or failed.
                if (uploadImp != null) {
                    uploadImp.upload(filePath, new ILogLoad() {
                        @Override
                        public void success(long time, String netPath, String filePath) {
                            ALog.d("Datatranshub:上传成功：filePath" + filePath);
                            // Tells the hub this file was uploaded, using the path the writer
                            // reports back.
                            notifySucces(filePath);
                        }

                        @Override
                        public void error(String filePath) {
                            ALog.d("Datatranshub:上传失败：filePath" + filePath);
                            notifyFailed(filePath);
                        }

                        @Override
                        public void onProgress(long currentLength, long totalLength) {

                        }
                    });
                }
            }
        });
        /**
         *  设置内存 buffer 的大小
         */
        mDataTransHub.setBufferSize(10 * 1024 * 1024);
        /**
         * 设置保存文件的前缀名
         */
        mDataTransHub.setDataFilePrefix("LOG_UPDATE");
        /**
         *  设置有效期
         */
        mDataTransHub.setExpiredTime(86400);

        /**
         * 设置上报间隔
         */
        long reportingInterval = 10000L;
        // The same 10000 value is also used below as the retry interval after a failed upload.
        mDataTransHub.setReportingInterval(reportingInterval);
        /**
         * 设置上传失败后的重试间隔
         */
        mDataTransHub.setRetryInterval(reportingInterval);
        /**
         * 设置单个文件大小
         */
        mDataTransHub.setFileMaxSize(12 * 1024 * 1024);
        if (mDataTransHub == null) {
            throw new NullPointerException("mDataTransHub 实例为空");
        }
        mDataTransHub.start();
    }

    public void notifySucces(String filePath) {
        mDataTransHub.notifyUploadSuccess(filePath);
    }

    public void notifyFailed(String filePath) {
        mDataTransHub.notifyUploadFailed(filePath);
    }

    @Override
    public void write(String content) {
        // Uses the platform default charset; a null content throws here.
        mDataTransHub.push(content.getBytes());
    }

    @Override
    public void start() {
        ALog.d("Datatranshub:start");
    }

    @Override
    public void release() {
        ALog.d("Datatranshub:release");
        mDataTransHub.release();
    }

    @Override
    public void push() {
        ALog.d("Datatranshub:push");
        // The callback only forwards completion to the writer; per-file results go through the
        // ILogLoad callbacks set up in init.
        mDataTransHub.manualTriggerUpload(new IUploadCallback() {
            @Override
            public void finish() {
                ALog.d("Datatranshub:manualTriggerUpload：finish");
                if (uploadImp != null) {
                    uploadImp.uploadFinish();
                }
            }
        });
    }

    @Override
    public void tryAgainNow() {
        // Like the other methods, this needs init to have created the hub first.
        mDataTransHub.reaWaken();
    }
}
