package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

/**
 * Answer of the drive-info request: the user's names, avatar and drive ids.
 */
public class AliNetDiskDriveInfo {
    public String user_name;
    public String nick_name;
    public String avatar;
    public String default_drive_id;
    public String resource_drive_id;
    public String backup_drive_id;
}
