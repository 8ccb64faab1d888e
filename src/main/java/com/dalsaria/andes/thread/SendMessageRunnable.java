/*
 * A Runnable that holds a socket and a text, so the send can be handed to an executor.
 */
package com.dalsaria.andes.thread;

import org.java_websocket.WebSocket;

//通过WebSocket发送一条消息
public class SendMessageRunnable implements Runnable{

    String message;
    WebSocket socket;

    public SendMessageRunnable(WebSocket socket, String msg){
        message = msg;
        this.socket = socket;
    }
    @Override
    public void run() {
        try {
            // Any exception from send is printed and swallowed, so the worker thread survives and
            // the submitter gets no failure signal.
            socket.send(message);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
