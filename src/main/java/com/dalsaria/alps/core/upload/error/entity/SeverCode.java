/*
 * Bean with two int counters, code300Count and code500Count, both 0 until set, exposed through
 * getters and setters and printed by toString.
 */
package com.dalsaria.alps.core.upload.error.entity;

import java.io.Serializable;

public class SeverCode implements Serializable {
    /**
     * code300Count : 0
     * code500Count : 0
     */

    private int code300Count;
    private int code500Count;

    public int getCode300Count() {
        return code300Count;
    }

    public void setCode300Count(int code300Count) {
        this.code300Count = code300Count;
    }

    public int getCode500Count() {
        return code500Count;
    }

    public void setCode500Count(int code500Count) {
        this.code500Count = code500Count;
    }

    /**
     * A fresh instance prints as SeverCode{code300Count=0, code500Count=0}.
     */
    @Override
    public String toString() {
        return "SeverCode{" +
                "code300Count=" + code300Count +
                ", code500Count=" + code500Count +
                '}';
    }
}
