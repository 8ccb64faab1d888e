/*
 * Serializable wrapper around a list of FeatureBean items, with a getter, a setter and a toString
 * that prints the list.
 */
package com.dalsaria.alps.test.bean;

import java.io.Serializable;
import java.util.List;

public class FeatureRoot implements Serializable {
    /**
     * Package-private, so code in the same package can read it directly; it stays null until set.
     */
    List<FeatureBean> list;

    @Override
    public String toString() {
        return "FeatureRoot{" +
                "list=" + list +
                '}';
    }

    public List<FeatureBean> getList() {
        return list;
    }

    public void setList(List<FeatureBean> list) {
        this.list = list;
    }
}
