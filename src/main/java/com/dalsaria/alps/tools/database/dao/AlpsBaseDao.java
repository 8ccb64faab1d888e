package com.dalsaria.alps.tools.database.dao;

import com.wangjie.rapidorm.core.dao.BaseDao;

import java.util.Collection;

/**
 * description: All database operations are based on it, You can perform other attempts by yourself.
 */
public interface AlpsBaseDao<T> extends BaseDao<T> {

    /**
     * Every operation declares Exception, so callers handle database failures themselves.
     */
    boolean isExist(T object) throws Exception;

    void insertOrUpdate(T object) throws Exception;

    void insertOrUpdate(Collection<T> collection) throws Exception;

    /**
     * Varargs form of the single-object and Collection overloads.
     */
    void insertOrUpdate(T... objects) throws Exception;

    void insertOrUpdateInTx(Collection<T> collection) throws Exception;

    void insertOrUpdateInTx(T... objects) throws Exception;

}
