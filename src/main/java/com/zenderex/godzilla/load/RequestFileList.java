/*
 * Lists a directory's entries on the short-task thread pool, turns each existing file into a
 * FileManagerFileInfo, sorts them with the configured comparator and delivers the list through
 * complete. doSomething starts the timeout before submitting the job, and a result arriving after
 * the timeout fired is dropped. clear uses the stored requestId to unsubscribe the job.
 */
package com.zenderex.godzilla.load;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;
import com.zenderex.godzilla.utlis.Preconditions;
import com.zenderex.godzilla.utlis.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc: 获取文件列表
 */
public class RequestFileList extends BaseRequest {

  private String fileListPath;

  <T> RequestFileList(XFunc1<T> callback, ICurrentParameter parameter) {
    super(callback, parameter);
    fileListPath = parameter.getScanFileListPath();
  }

  @Override
  public void doSomething() {
    Preconditions.checkNotNull(fileListPath);
    postTimeOut();
    // The current time truncated to int keys the job in ThreadManager, which lets clear
    // unsubscribe it later.
    requestId = (int) System.currentTimeMillis();
    ThreadManager.getInstance().getShortThreadPool()
        .excute(requestId, new ThreadManager.OnExecuteCallback<List<FileManagerFileInfo>>() {
          @Override
          public void onRun(ThreadManager.Subscriber<? super List<FileManagerFileInfo>> subscriber) {
            List<FileManagerFileInfo> list = new ArrayList<>();
            File[] files = FileManagerFileUtils.fileFilter(new File(fileListPath));
            // A null result from fileFilter is not an error: it yields an empty list, which is
            // still sorted and delivered.
            if (files != null) {
              for (File file : files) {
                if (file.exists()) {
                  FileManagerFileInfo bean = FileManagerFileUtils.getFileInfoFromFile(file);
                  list.add(bean);
                }
              }
            }
            Collections.sort(list,
                FileManager.init().getFileManagerConfiguration().getFileSortHelper()
                    .getComparator());
            subscriber.onNext(list);
          }

          @Override
          public void onNext(List<FileManagerFileInfo> data) {
            // The timeout is stopped first; if it had already fired, the late result is discarded
            // instead of completing the request.
            stopTimeOut();
            if (!isTimeOut.get()) {
              complete(data);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            error(throwable);
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public void clear() {
    super.clear();
    // Ids -1 and -2 are skipped; setting -2 after a successful unsubscribe makes any repeated
    // clear skip the call too.
    if (requestId != -1 && requestId != -2) {
      if (ThreadManager.getInstance().unSubscribe(requestId)) {
        requestId = -2;
      }
    }
  }
}
