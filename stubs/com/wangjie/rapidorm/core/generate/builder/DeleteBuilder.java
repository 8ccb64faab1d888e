// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.generate.builder;

import com.wangjie.rapidorm.core.dao.BaseDaoImpl;

/** DELETE FROM the DAO's table [WHERE ...]. */
public class DeleteBuilder<T> {
    private final BaseDaoImpl<T> dao;
    private Where where;

    public DeleteBuilder(BaseDaoImpl<T> dao) {
        this.dao = dao;
    }

    public DeleteBuilder<T> setWhere(Where where) {
        this.where = where;
        return this;
    }

    public void delete() throws Exception {
        String sql = "DELETE FROM `" + dao.getTableConfig().getTableName() + "`";
        if (where == null) {
            dao.execSQL(sql, new Object[0]);
        } else {
            dao.execSQL(sql + " WHERE " + where.getSql(), where.getBindArgs());
        }
    }
}
