package com.ralrerix.async;

/**
 * The socket reactor that the HTTP server listens on: hands on to androidasync's AsyncServer.
 */
public class AsyncServer extends com.koushikdutta.async.AsyncServer {
}
