package com.dalsaria.update;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The host settings (system properties videoposter.*) as they were before a test: the stand-ins
 * that a test starts point them at themselves, and restore() puts them back, so that the next
 * test's program start sees them as before.
 */
public final class HostSettings {

    private final Map<String, String> saved = new HashMap<>();

    public HostSettings save() {
        saved.clear();
        Properties all = System.getProperties();
        for (String name : all.stringPropertyNames()) {
            if (name.startsWith("videoposter.")) {
                saved.put(name, all.getProperty(name));
            }
        }
        return this;
    }

    public void restore() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("videoposter.") && !saved.containsKey(name)) {
                System.clearProperty(name);
            }
        }
        for (Map.Entry<String, String> e : saved.entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }
}
