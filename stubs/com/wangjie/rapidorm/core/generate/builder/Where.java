// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.generate.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A WHERE condition with its values, which are bound as parameters. */
public class Where {
    private final String sql;
    private final List<Object> values;

    private Where(String sql, List<Object> values) {
        this.sql = sql;
        this.values = values;
    }

    /** column = value (column IS NULL for a null value). */
    public static Where eq(String column, Object value) {
        if (value == null) {
            return new Where("`" + column + "` IS NULL", new ArrayList<>());
        }
        return new Where("`" + column + "` = ?", new ArrayList<>(Collections.singletonList(value)));
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getValues() {
        return values;
    }

    /** The values as query arguments (booleans as 1/0). */
    public String[] getArgs() {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = values.get(i);
            args[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return args;
    }

    /** The values for execSQL (booleans as 1/0). */
    public Object[] getBindArgs() {
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = values.get(i);
            args[i] = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
        }
        return args;
    }
}
