/*
 * Holds one shared instance that hands out the player, system, boot-guide and theme managers. The
 * instance is built when Holder is first initialised, which the JVM does once on first use. The
 * theme manager is created together with it, while each other manager is created on its first
 * getter call and then reused.
 */
package com.dalsaria.ralrerix.business.manager;

import com.dalsaria.ralrerix.business.manager.guider.BootGuiderManager;
import com.dalsaria.ralrerix.business.manager.player.PlayerManager;
import com.dalsaria.ralrerix.business.manager.system.SystemManager;
import com.dalsaria.ralrerix.business.manager.thema.ThemeManager;

/**
 * will allow manager classes to gather here
 */
public class RalrerixManager {

    private BootGuiderManager bootGuiderManager;
    private PlayerManager playerManager;
    private SystemManager systemManager;
    private ThemeManager themeManager = new ThemeManager();

    public static RalrerixManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static RalrerixManager instance = new RalrerixManager();
    }

    private RalrerixManager() {
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public PlayerManager getPlayerManager() {
        // Null means the manager has not been built yet; the system and boot-guide getters below
        // use the same check-then-create pattern.
        if (playerManager == null) {
            playerManager = new PlayerManager();
        }
        return playerManager;
    }

    public SystemManager getSystemManager() {
        if (systemManager == null) {
            systemManager = new SystemManager();
        }
        return systemManager;
    }

    public BootGuiderManager getBootGuiderManager() {
        if (bootGuiderManager == null) {
            bootGuiderManager = new BootGuiderManager();
        }
        return bootGuiderManager;
    }
}
