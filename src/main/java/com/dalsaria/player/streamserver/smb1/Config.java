package com.dalsaria.player.streamserver.smb1;

import java.util.Properties;

/**
 * jcifs 1.x's Config (here com.dalsaria.player.streamserver.smb1.JcifsConfig, relocated by the build) with the one member this
 * tree adds: getConfig(), the same settings as a configuration for jcifs-ng (com.dalsaria.player.streamserver.jcifs.*).
 * jcifs 1.x reads its "jcifs.*" settings from the system properties.
 */
public class Config extends JcifsConfig {

    public static com.dalsaria.player.streamserver.jcifs.Configuration getConfig() {
        try {
            Properties properties = new Properties();
            properties.putAll(System.getProperties());
            return new com.dalsaria.player.streamserver.jcifs.config.PropertyConfiguration(properties);
        } catch (com.dalsaria.player.streamserver.jcifs.CIFSException e) {
            throw new IllegalStateException(e);
        }
    }
}
