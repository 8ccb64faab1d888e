package com.dalsaria.carpo.paulwalker;

import com.dalsaria.carpo.paulwalker.bean.BaseInstallerTaskBean;

/**
 * A queue of installer tasks keyed by task id.
 */
public interface ITaskProvider<T extends BaseInstallerTaskBean> {

    boolean isExist(String taskId);

    void add(T t);

    void remove(String taskId);

    T query(String taskId);

    boolean isEmpty();

    T queryByPn(String packageName);

    void update(BaseInstallerTaskBean baseInstallerTaskBean);

    T getFirst();
}
