/*
 * Names the storage sources as string constants, covering local and mounted disks, network
 * protocols, cloud drives and the Samba add entry. StringDef lets lint check that an annotated
 * String is one of the eleven constants, and SOURCE retention means nothing remains at runtime.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({IDiskType.LOCAL_DISK, IDiskType.MOUNT_DISK, IDiskType.SAMBA, IDiskType.NFS,
        IDiskType.FTP, IDiskType.BAIDU_NET_DISK, IDiskType.ALI_NET_DISK,
        IDiskType.TIANYI_CLOUD_DISK, IDiskType.ONEONEFIVE_NET_DISK, IDiskType.WEB_DAV,
        IDiskType.SAMBA_ADD})
public @interface IDiskType {

    String LOCAL_DISK = "local_Dsk";
    String MOUNT_DISK = "mount_Disk";
    String SAMBA = "samba";
    String NFS = "nfs";
    String FTP = "ftp";
    String WEB_DAV = "webdav_disk";
    String SAMBA_ADD = "samba_add";

    /**
     * 云盘
     */
    String BAIDU_NET_DISK = "baidu_net_disk";
    String ALI_NET_DISK = "ali_net_disk";
    String TIANYI_CLOUD_DISK = "tianyi_cloud_disk";
    String ONEONEFIVE_NET_DISK = "115_disk";

}
