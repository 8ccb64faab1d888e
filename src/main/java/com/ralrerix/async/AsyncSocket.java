package com.ralrerix.async;

/**
 * A two-way connection: androidasync's AsyncSocket.
 */
public interface AsyncSocket extends com.koushikdutta.async.AsyncSocket, DataEmitter {
}
