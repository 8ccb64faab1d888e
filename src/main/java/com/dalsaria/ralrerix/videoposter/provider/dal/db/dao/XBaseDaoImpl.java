package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoDatabaseFactory;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.dao.BaseDaoImpl;

/**
 * Base of the provider's DAOs. The user tables (com.dalsaria.leradbase entities, registered by
 * AppApplicationConfig) live in the base provider's per-user database; the video tables in the
 * video database of VideoDatabaseFactory.
 */
public class XBaseDaoImpl<T> extends BaseDaoImpl<T> implements XBaseDao<T> {

    /**
     * Symbol of the base provider's database, under which AppApplicationConfig registers the
     * user tables.
     */
    public static final String SYMBOL_DATABASE_BASE_PROVIDER = "com.ralrerix.ralrerix_base_provider";

    public XBaseDaoImpl(Class<T> clazz) {
        super(clazz, RapidORMManager.getInstance().getDatabaseProcessor(databaseSymbolOf(clazz)));
    }

    private static String databaseSymbolOf(Class<?> clazz) {
        return clazz.getName().startsWith("com.dalsaria.leradbase.")
                ? SYMBOL_DATABASE_BASE_PROVIDER
                : VideoDatabaseFactory.SYMBOL_DATABASE_VIDEO;
    }
}
