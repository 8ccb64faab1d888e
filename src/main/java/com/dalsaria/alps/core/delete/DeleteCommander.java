/*
 * Removes stored events through one EventDaoImpl. delete() queues a call to deleteUploadedEvent on
 * the shared database executor, while deleteAll() runs the DAO's deleteAll synchronously on the
 * caller's thread.
 */
package com.dalsaria.alps.core.delete;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;

public class DeleteCommander implements IDeleteCommander {

    private EventDaoImpl eventDaoImpl;

    public DeleteCommander() {
        eventDaoImpl = new EventDaoImpl();
    }

    @Override
    public void delete() {
        AlpsManager.getInstance().getDbExecutor().execute(new DeleteRunnable(this));
    }

    /**
     * 强制删除所有
     */
    public void deleteAll() {
        // Failures are only printed, so the caller cannot tell whether any rows were removed.
        try {
            eventDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventDaoImpl getEventDaoImpl() {
        return eventDaoImpl;
    }

}
