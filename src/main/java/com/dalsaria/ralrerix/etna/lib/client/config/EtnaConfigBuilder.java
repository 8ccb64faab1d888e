/*
 * Fills one EtnaConfig through chained calls; build returns that same instance each time, so later
 * setter calls change configs already handed out.
 */
package com.dalsaria.ralrerix.etna.lib.client.config;

import android.support.annotation.NonNull;

public class EtnaConfigBuilder implements IEtnaConfig<EtnaConfig> {
	
	private EtnaConfig etnaConfig;

	public EtnaConfigBuilder() {
		etnaConfig = new EtnaConfig();
	}

	@Override
	public EtnaConfigBuilder buildPackageName(@NonNull String packageName) {
		etnaConfig.setPackageName(packageName);
		return this;
	}

	@Override
	public EtnaConfig build() {
		return etnaConfig;
	}

}
