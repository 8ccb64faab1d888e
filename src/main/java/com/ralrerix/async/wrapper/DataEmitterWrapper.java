/*
 * A DataEmitter that returns the emitter it wraps from getDataEmitter.
 */
package com.ralrerix.async.wrapper;

import com.ralrerix.async.DataEmitter;

public interface DataEmitterWrapper extends DataEmitter {

    DataEmitter getDataEmitter();

}
