package com.ralrerix.async;

/**
 * A source of data callbacks: androidasync's DataEmitter.
 */
public interface DataEmitter extends com.koushikdutta.async.DataEmitter {
}
