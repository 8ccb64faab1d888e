/*
 * Redeclares rapidorm's BaseDao insert-or-update, existence check and in-transaction write methods
 * for entity type T. Each of them declares throws Exception.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.dao;

import com.wangjie.rapidorm.core.dao.BaseDao;

import java.util.Collection;

public interface XBaseDao<T> extends BaseDao<T> {

    @Override
    void insertOrUpdate(T t) throws Exception;

    @Override
    void insertOrUpdate(T... tArray) throws Exception;

    @Override
    void insertOrUpdate(Collection<T> list) throws Exception;

    @Override
    boolean isExist(T t) throws Exception;

    @Override
    void insertOrUpdateInTx(T... tArray) throws Exception;

    @Override
    void insertOrUpdateInTx(Collection<T> tCollection)throws Exception;

}
