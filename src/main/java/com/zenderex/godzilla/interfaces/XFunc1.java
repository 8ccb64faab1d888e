package com.zenderex.godzilla.interfaces;

/**
 * @desc: 回调接口
 */
public interface XFunc1<Param1> extends CallBack{

    /**
     * Call
     */
    void call(Param1 param);

}
