/*
 * Describes one table as a name, a column list, optional primary keys and an optional index name.
 * The public fields can also be set directly.
 */
package app.taltebex.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TableSpec {
    public String[] primaryKeys;
    public String indexName;
    public String tableName;
    public String[] columns;

    public TableSpec() {
    }

    @NonNull
    public String[] getColumns() {
        return columns;
    }

    @NonNull
    public String getTableName() {
        return tableName;
    }

    @Nullable
    public String[] getPrimaryKeys() {
        return primaryKeys;
    }

    public String getIndexName() {
        return indexName;
    }

    public TableSpec(@NonNull String tableName, @NonNull String[] columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public void setPrimaryKeys(@Nullable String[] primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
