/*
 * Serializable holder whose public fields describe one operation: its path, counts, size, affected
 * paths, a success flag and two string-to-set maps; it has no logic.
 */
package com.zenderex.godzilla.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java serialization of an instance succeeds only if the concrete List, Map and Set objects stored
 * in these fields are themselves serializable.
 */
public class OperatBean implements Serializable {

    public OperatBean() {

    }

    public String path;

    public Map<String, Set<String>> statisticClass;

    public Map<String, Set<String>> statisticClassNew;

    public long fileCount;

    public long mOperateSize;

    public List<String> operatPath;

    public boolean isSuccess;

}
