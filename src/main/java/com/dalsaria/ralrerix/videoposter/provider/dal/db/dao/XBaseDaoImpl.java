package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoDatabaseFactory;
import com.ralrerix.ralrerix_base_provider.database.helper.DatabaseFactory;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.dao.BaseDaoImpl;

/**
 * Base of the provider's DAOs. The user tables (com.dalsaria.leradbase entities, registered by
 * AppApplicationConfig) live in the base provider's per-user database; the video tables in the
 * video database of VideoDatabaseFactory.
 */
public class XBaseDaoImpl<T> extends BaseDaoImpl<T> implements XBaseDao<T> {

    public XBaseDaoImpl(Class<T> clazz) {
        super(clazz, RapidORMManager.getInstance().getDatabaseProcessor(databaseSymbolOf(clazz)));
    }

    private static String databaseSymbolOf(Class<?> clazz) {
        return clazz.getName().startsWith("com.dalsaria.leradbase.")
                ? DatabaseFactory.SYMBOL_DATABASE
                : VideoDatabaseFactory.SYMBOL_DATABASE_VIDEO;
    }
}
