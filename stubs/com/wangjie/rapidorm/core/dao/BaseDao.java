// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.dao;

import java.util.Collection;
import java.util.List;

/** Reads and writes the objects of one entity class in its table. */
public interface BaseDao<T> {
    void insert(T object) throws Exception;

    void update(T object) throws Exception;

    void delete(T object) throws Exception;

    void deleteAll() throws Exception;

    List<T> queryAll() throws Exception;

    /** Whether a row with the object's primary key exists. */
    boolean isExist(T object) throws Exception;

    /** Updates the row of the object's primary key, or inserts the object when there is none. */
    void insertOrUpdate(T object) throws Exception;

    void insertOrUpdate(T... objects) throws Exception;

    void insertOrUpdate(Collection<T> collection) throws Exception;

    /** insertOrUpdate of all objects in one transaction. */
    void insertOrUpdateInTx(Collection<T> collection) throws Exception;

    void insertOrUpdateInTx(T... objects) throws Exception;
}
