/*
 * Builder contract: setters return the concrete EtnaConfigBuilder for chaining; build yields the
 * finished T.
 */
package com.dalsaria.ralrerix.etna.lib.client.config;

import android.support.annotation.NonNull;

public interface IEtnaConfig<T> {

	/**
	 * 构建包名
	 * @param packageName
	 */
	EtnaConfigBuilder buildPackageName(@NonNull String packageName);


	/**
	 * 执行构建
	 */
	T build();

}
