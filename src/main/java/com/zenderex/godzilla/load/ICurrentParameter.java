package com.zenderex.godzilla.load;

import android.content.Context;

import com.zenderex.godzilla.interfaces.ITimeOutCallBack;
import com.zenderex.godzilla.interfaces.XFunc1;

import java.util.Collection;

/** The parameters of a request, as RequestBuilder collected them. */
public interface ICurrentParameter {
    Context getContext();

    /** Disks to scan (SCAN_DISK_INFORMATION). */
    Collection<String> getScanPaths();

    /** Folder to list (GET_FILE_LIST). */
    String getFilePath();

    String getScanFileListPath();

    /** Files to delete, paste, rename or move. */
    Collection<String> getOperateFiles();

    /** Folder to paste, create or move into. */
    String getTargetPath();

    /** New name (rename) or name of the new folder (create). */
    String getNewName();

    XFunc1<Throwable> getErrorCallBack();

    ITimeOutCallBack getTimeOutCallBack();

    /** Time (ms) a request may take before its timeout callback runs; 0 for none. */
    long getTimeOut();
}
