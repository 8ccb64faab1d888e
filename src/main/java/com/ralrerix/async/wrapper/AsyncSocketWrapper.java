/*
 * An AsyncSocket that is also a DataEmitterWrapper and returns the socket it wraps from getSocket.
 */
package com.ralrerix.async.wrapper;

import com.ralrerix.async.AsyncSocket;

public interface AsyncSocketWrapper extends AsyncSocket, DataEmitterWrapper {

    AsyncSocket getSocket();

}
