package com.dalsaria.update;

import com.dalsaria.update.stub.UpdateStubServer;

/**
 * What the update tests change outside the app: the update hosts that the stand-in sets and the
 * release that it offers; restored after each test so that the next program start sees them as
 * before.
 */
final class UpdateTestSupport {

    private UpdateTestSupport() {
    }

    static final class Settings {
        private static final String[] NAMES = {"videoposter.host.update", "videoposter.host.update_fallback", UpdateStubServer.RELEASE};
        private final String[] values = new String[NAMES.length];

        void save() {
            for (int i = 0; i < NAMES.length; i++) {
                values[i] = System.getProperty(NAMES[i]);
            }
        }

        void restore() {
            for (int i = 0; i < NAMES.length; i++) {
                if (values[i] == null) {
                    System.clearProperty(NAMES[i]);
                } else {
                    System.setProperty(NAMES[i], values[i]);
                }
            }
        }
    }
}
