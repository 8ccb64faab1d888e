/*
 * Runs on the database executor and calls deleteUploadedEvent on the DAO borrowed from
 * DeleteCommander. Any exception is printed and swallowed.
 */
package com.dalsaria.alps.core.delete;

import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;

public class DeleteRunnable implements Runnable {

    private EventDaoImpl impl;

    public DeleteRunnable(DeleteCommander commander) {
        impl = commander.getEventDaoImpl();
    }

    @Override
    public void run() {
        try {
            impl.deleteUploadedEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
