/*
 * Contract for WAN clients: subclasses open and close the connection and send payloads under a
 * msgKey. The base holds the listener and a debug flag that subclasses may read or override.
 */
package com.dalsaria.andes.net.wan.base;

import com.dalsaria.andes.net.wan.callback.WanClientListener;

public abstract class BaseWanClient {
    public WanClientListener wanClientListener;
    protected boolean isDebug ;

    /**打开连接**/
    public abstract void openConnect();

    /**关闭连接**/
    public abstract void disconnect();
    /**消息直传**/
    public abstract void sendMessageData(Object data,String msgKey);
    /**设置解码类型**/
    public void setDebug(boolean isDebug){
        this.isDebug = isDebug ;
    }
    /**设置事件监听**/
     public void setWanClientListener(WanClientListener wanClientListener) {
        this.wanClientListener = wanClientListener;
    }
}
