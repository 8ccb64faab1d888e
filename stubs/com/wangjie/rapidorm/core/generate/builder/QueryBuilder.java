// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.generate.builder;

import android.database.Cursor;

import com.wangjie.rapidorm.core.dao.BaseDaoImpl;

import java.util.ArrayList;
import java.util.List;

/** SELECT * FROM the DAO's table [WHERE ...] [LIMIT ...]. */
public class QueryBuilder<T> {
    private final BaseDaoImpl<T> dao;
    private Where where;
    private Integer limit;

    public QueryBuilder(BaseDaoImpl<T> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> setWhere(Where where) {
        this.where = where;
        return this;
    }

    public QueryBuilder<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public List<T> query() throws Exception {
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(dao.getTableConfig().getTableName()).append("`");
        String[] args = null;
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
            args = where.getArgs();
        }
        if (limit != null) {
            sql.append(" LIMIT ").append((int) limit);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = dao.rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                result.add(dao.getTableConfig().parseFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first row, null when none matches. */
    public T queryFirst() throws Exception {
        limit = 1;
        List<T> list = query();
        return list.isEmpty() ? null : list.get(0);
    }
}
