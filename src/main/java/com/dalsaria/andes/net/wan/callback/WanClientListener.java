package com.dalsaria.andes.net.wan.callback;

/**
 * Callbacks a WAN client raises on connect, on close and on each delivered message.
 */
public interface WanClientListener {
    /**服务器连接成功**/
    void onServerConnected();
    /**客户端接收到消息**/
    void onClientMessageReceive(String msg);
    /**服务器连接关闭**/
    void onServerClosedConnected(int code, String reason, boolean remote);
}
