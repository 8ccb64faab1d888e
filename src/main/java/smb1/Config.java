package smb1;

import java.util.Properties;

/**
 * jcifs 1.x's Config (here smb1.JcifsConfig, relocated by the build) with the one member this
 * tree adds: getConfig(), the same settings as a configuration for jcifs-ng (jcifs.*).
 * jcifs 1.x reads its "jcifs.*" settings from the system properties.
 */
public class Config extends JcifsConfig {

    public static jcifs.Configuration getConfig() {
        try {
            Properties properties = new Properties();
            properties.putAll(System.getProperties());
            return new jcifs.config.PropertyConfiguration(properties);
        } catch (jcifs.CIFSException e) {
            throw new IllegalStateException(e);
        }
    }
}
