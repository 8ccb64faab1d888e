/*
 * Contract for triggering event deletion; DeleteCommander queues it on the database executor.
 */
package com.dalsaria.alps.core.delete;

public interface IDeleteCommander {

    void delete();
}
