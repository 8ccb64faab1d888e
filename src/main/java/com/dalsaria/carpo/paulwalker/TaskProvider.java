/*
 * Holds one queue of installer tasks in a LinkedHashMap keyed by task id, so iteration follows
 * insertion order and getFirst returns the oldest task still held. PaulWalker keeps one instance
 * per action, treats that first task as the one to run and removes it by id once its final result
 * arrives.
 */
package com.dalsaria.carpo.paulwalker;

import android.text.TextUtils;

import com.dalsaria.carpo.paulwalker.bean.BaseInstallerTaskBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaskProvider<T extends BaseInstallerTaskBean> implements ITaskProvider<T> {

    /**
     * Insertion order is what makes getFirst a queue head; adding an id again does not move it,
     * because add ignores duplicates.
     */
    private LinkedHashMap<String, T> installerTasks = null;

    public TaskProvider() {
        installerTasks = new LinkedHashMap<>();
    }

    @Override
    public boolean isExist(String mtaskId) {

        // Null or empty ids are never reported as present.
        if (TextUtils.isEmpty(mtaskId)) {
            return false;
        }

        return installerTasks.containsKey(mtaskId);
    }

    @Override
    public void add(T t) {
        // A task whose id is already stored is ignored, so the first bean for an id stays.
        if (isExist(t.getTaskId())) {
            return;
        }
        installerTasks.put(t.getTaskId(), t);
    }


    @Override
    public void remove(String mtaskId) {
        if (!isExist(mtaskId)) {
            return;
        }

        installerTasks.remove(mtaskId);
    }

    @Override
    public T query(String querykey) {
        if (isExist(querykey)) {
            return installerTasks.get(querykey);
        }

        return null;
    }

    @Override
    public boolean isEmpty() {
        return installerTasks == null || installerTasks.isEmpty();
    }

    /**
     * query task bean by package name
     *
     * @param packageName need find package name
     * @return task bean
     */
    @Override
    public T queryByPn(String packageName) {
        // Linear scan in insertion order; packageName must not be null since equals is called on
        // it, while a task with a null package name simply does not match.
        for (Map.Entry<String, T> entry : installerTasks.entrySet()) {
            T taskBean = entry.getValue();
            if (packageName.equals(taskBean.getPackageName())) {
                return taskBean;
            }
        }

        return null;
    }

    /**
     * query task size
     *
     * @return task size
     */
    public int getSize() {
        return installerTasks.size();
    }

    @Override
    public void update(BaseInstallerTaskBean baseInstallerTaskBean) {

    }

    @Override
    public T getFirst() {

        if (isEmpty()) {
            return null;
        }

        // Returns the value of the first entry, the earliest added task not yet removed.
        Iterator<Map.Entry<String, T>> iterator = installerTasks.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, T> first = iterator.next();
            return first.getValue();
        }

        return null;
    }
}
