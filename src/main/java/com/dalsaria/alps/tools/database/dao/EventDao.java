package com.dalsaria.alps.tools.database.dao;

import com.dalsaria.alps.tools.database.entity.Event;

import java.util.List;

/**
 * description: All operations around the database in the system.
 */
public interface EventDao extends AlpsBaseDao<Event> {

    //Query the unuploaded data.
    List<Event> queryNotUploadEvent(int limit) throws Exception;

    //Query the uploaded data.
    List<Event> queryUploadedEvent() throws Exception;

    //Query the data that is being uploaded.
    List<Event> queryUploadingEvent() throws Exception;

    //Update data status.
    void updateEventStatus(int id, int status) throws Exception;

    //Delete uploaded data.
    void deleteUploadedEvent() throws Exception;

    //Clear whole table
    void deleteAllEvent() throws Exception;

    /**
     * Looks up the row with this auto-increment id; updateEventStatus checks the same queryFirst
     * result for null before using it.
     */
    Event queryById(int id) throws Exception;

}
