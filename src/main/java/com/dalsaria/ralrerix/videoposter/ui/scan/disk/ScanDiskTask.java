/*
 * Declares a class whose only member is a private method with an empty body.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

/**
 * 扫描磁盘的任务
 */

public class ScanDiskTask {

    private void  startScanDiskInfo(){
    }


}
