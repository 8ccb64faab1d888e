/*
 * Base DAO that binds each mapped class to the RapidORM database processor registered under
 * AlpsManager's database symbol. AlpsDatabaseFactory opens its connection with that same symbol,
 * so every DAO works on that one database.
 */
package com.dalsaria.alps.tools.database.dao.impl;

import android.support.annotation.NonNull;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.dao.AlpsBaseDao;
import com.wangjie.rapidorm.core.connection.RapidORMManager;
import com.wangjie.rapidorm.core.dao.BaseDaoImpl;

/**
 * description: Database operation base class
 */

public class AlpsBaseDaoImpl<T> extends BaseDaoImpl<T> implements AlpsBaseDao<T> {

    public AlpsBaseDaoImpl(@NonNull Class<T> mappedClass) {
        super(mappedClass, RapidORMManager.getInstance()
                .getDatabaseProcessor(AlpsManager.getInstance().getDatabaseSymbol()));
    }

}
