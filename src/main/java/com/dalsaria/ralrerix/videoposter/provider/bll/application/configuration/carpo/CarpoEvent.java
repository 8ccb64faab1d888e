/*
 * Serializable record of one package operation's outcome: the package name, the kind of operation
 * from EmCarpoEventType, its result from EmCarpoEventResultType, and either an error message or a
 * flag saying whether the package has a launcher category. The two constructors split on that last
 * piece, so an instance built through one of them carries only one of errMsg and
 * hasCategroyLauncher. The setters let any field be changed after construction.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.carpo;

import java.io.Serializable;

public class CarpoEvent implements Serializable {
    //包名
    private String packageName;
    //错误信息
    private String errMsg;
    //操作类型
    private EmCarpoEventType carpoEventType;
    //执行响应(成功或者失败或者取消)
    private EmCarpoEventResultType carpoEventResultType;
    /**
     * Stays false when the event is built with the errMsg constructor.
     */
    private boolean hasCategroyLauncher;

    /**
     * For reporting the launcher flag; errMsg is left null.
     */
    public CarpoEvent(String packageName, EmCarpoEventType carpoEventType, EmCarpoEventResultType carpoEventResultType, boolean hasCategroyLauncher) {
        this.packageName = packageName;
        this.carpoEventType = carpoEventType;
        this.carpoEventResultType = carpoEventResultType;
        this.hasCategroyLauncher = hasCategroyLauncher;
    }

    /**
     * For reporting an error text; hasCategroyLauncher is left false.
     */
    public CarpoEvent(String packageName, EmCarpoEventType carpoEventType, EmCarpoEventResultType carpoEventResultType, String errMsg) {
        this.packageName = packageName;
        this.carpoEventType = carpoEventType;
        this.carpoEventResultType = carpoEventResultType;
        this.errMsg = errMsg;
    }


    public EmCarpoEventType getCarpoEventType() {
        return carpoEventType;
    }

    public void setCarpoEventType(EmCarpoEventType carpoEventType) {
        this.carpoEventType = carpoEventType;
    }

    public EmCarpoEventResultType getCarpoEventResultType() {
        return carpoEventResultType;
    }

    public void setCarpoEventResultType(EmCarpoEventResultType carpoEventResultType) {
        this.carpoEventResultType = carpoEventResultType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean hasCategroyLauncher() {
        return hasCategroyLauncher;
    }

    public void setHasCategroyLauncher(boolean hasCategroyLauncher) {
        this.hasCategroyLauncher = hasCategroyLauncher;
    }

    /**
     * Prints the package, type, result and message; the launcher flag is not part of the output.
     */
    @Override
    public String toString() {
        return "CarpoEvent{" +
                "packageName='" + packageName + '\'' +
                ", carpoEventType=" + carpoEventType +
                ", carpoEventResultType=" + carpoEventResultType +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
