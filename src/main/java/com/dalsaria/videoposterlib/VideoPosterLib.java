package com.dalsaria.videoposterlib;

/**
 * Hands back the cloud disks' client ids and secrets. They are settings of the build (system
 * properties), not keys kept in the code: an unset one is empty.
 */
public final class VideoPosterLib {

    private VideoPosterLib() {
    }

    public static String getAliNetDiskClientID() {
        return System.getProperty("videoposter.ali.client_id", "");
    }

    public static String getAliNetDiskSecretID() {
        return System.getProperty("videoposter.ali.client_secret", "");
    }

    public static String getOneOneFiveDiskClientID() {
        return System.getProperty("videoposter.115.client_id", "");
    }
}
