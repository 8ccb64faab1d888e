package com.zenderex.logupdate.logwrite;

import com.zenderex.logupdate.logload.ILogLoad;

/**
 * What a write strategy hands its finished log files to.
 */
public interface ILogWrite {

    void upload(String filePath, ILogLoad logLoad);

    void uploadFinish();
}
