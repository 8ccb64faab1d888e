/*
 * Builds a database table description for a class from its annotations, using reflection.
 * getTableInfo takes the table name from DownloadTableName, or the class's simple name when that
 * is absent or empty. It then scans the class's declared fields and makes one TableColunm for each
 * field carrying DownloadFieldName. A column name left empty in the annotation becomes the field
 * name. getTableField returns only the annotated Field objects and builds no column records.
 */
package com.dalsaria.phrike.aidl.helper;

import android.text.TextUtils;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;
import com.dalsaria.phrike.aidl.annotation.DownloadTableName;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 反射注解帮助类
 */
public final class AnnotaionHelper {
    private static final String TAG = "AnnotaionHelper";

    /**
     * 封装tableInfo
     */
    public static TableInfo getTableInfo(Class<?> clazz) {
        TableInfo tableInfo = new TableInfo();
        tableInfo.tableName = getTableName(clazz);
        // A one-slot array holds the primary-key column; it stays null when no field is marked
        // primary, and when several are marked, the last one scanned wins.
        tableInfo.tableColunmPrimary = new TableColunm[1];
        tableInfo.tableColunms = new HashSet<>();
        // Any exception from the field scan is discarded, and the partly filled tableInfo is still
        // returned.
        try {
            fillTableColunm(clazz, tableInfo);
        } catch (Exception e) {

        }
        return tableInfo;
    }

    /**
     * 封装Colunm
     */
    private static boolean fillTableColunm(Class<?> clazz, TableInfo tableInfo) {
        // Only fields declared on this class are scanned; inherited fields never become columns.
        Field[] fields = clazz.getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return false;
        }
        for (Field field : fields) {
            // Made accessible so that private fields can later be read and written through
            // tableColunm.field.
            field.setAccessible(true);
            DownloadFieldName downloadField = field.getAnnotation(DownloadFieldName.class);
            if (downloadField != null) {
                TableColunm tableColunm = new TableColunm();
                String colomName = downloadField.columnName();
                tableColunm.field = field;
                tableColunm.primaryKey = downloadField.primaryKey();
                // For example, a field named url whose annotation has an empty columnName ends up
                // as column "url".
                if (TextUtils.isEmpty(colomName)) {
                    colomName = field.getName();
                }
                tableColunm.colunmName = colomName;
                tableColunm.fieldType = field.getType();
                tableInfo.tableColunms.add(tableColunm);
                if (tableColunm.primaryKey) {
                    tableInfo.tableColunmPrimary[0] = tableColunm;
                }
            }
        }
        // Returns true even when no field is annotated; getTableInfo ignores the result either
        // way.
        return true;
    }

    /**
     * 获取表的名字
     */
    public static String getTableName(Class<?> clazz) {
        String tableName = null;
        DownloadTableName annotation = clazz.getAnnotation(DownloadTableName.class);
        if (annotation != null) {
            tableName = annotation.tableName();
        }
        // An empty annotation value is treated like a missing annotation, so class Foo with
        // tableName "" maps to table "Foo".
        if (!TextUtils.isEmpty(tableName)) {
            return tableName;
        }
        return clazz.getSimpleName();
    }

    /**
     * 获取加了注解的FieldS
     */
    public static Set<Field> getTableField(Class<?> clazz) {
        Field[] fields = clazz.getDeclaredFields();
        Set<Field> tableColunmFields = new HashSet<>();
        if (fields == null || fields.length <= 0) {
            return tableColunmFields;
        }
        // Unlike fillTableColunm, this loop does not call setAccessible on the fields it returns.
        for (Field field : fields) {
            DownloadFieldName downloadField = field.getAnnotation(DownloadFieldName.class);
            if (downloadField != null) {
                tableColunmFields.add(field);
            }
        }
        return tableColunmFields;
    }

    /**
     * TableInfo包含表field
     */
    public static class TableInfo {
        public String tableName;
        /**
         * Single-element array filled by fillTableColunm with the primary-key column, or left
         * holding null.
         */
        public TableColunm[] tableColunmPrimary;
        public Set<TableColunm> tableColunms;

    }

    /**
     * tableName field封装
     */
    public static class TableColunm<T> {
        /**
         * Reflected field that backs this column; fieldType is its declared type.
         */
        public Field field;
        public String colunmName;
        public Class<T> fieldType;
        public boolean primaryKey;
    }

}
