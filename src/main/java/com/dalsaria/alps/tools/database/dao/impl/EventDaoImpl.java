/*
 * Holds the Event-table queries and updates, built on the inherited RapidORM query and delete
 * builders and filtering on the integer status column and on id. updateEventStatus reads the row
 * by id and writes it back through the inherited insertOrUpdate, so it depends on queryFirst and
 * on that insert-or-update path.
 */
package com.dalsaria.alps.tools.database.dao.impl;

import com.dalsaria.alps.tools.database.dao.EventDao;
import com.dalsaria.alps.tools.database.entity.Event;
import com.dalsaria.alps.util.LogUtils;
import com.wangjie.rapidorm.core.generate.builder.Where;

import java.util.List;

/**
 * description: Implementation of all event table operations
 */

public class EventDaoImpl extends AlpsBaseDaoImpl<Event> implements EventDao{

    public EventDaoImpl() {
        super(Event.class);
    }

    // status values: 1 = not uploaded, 2 = uploading, 3 = uploaded
    @Override
    public List<Event> queryNotUploadEvent(int limit) throws Exception {
        // The limit caps how many status-1 rows come back. No ordering is set, so SQLite decides
        // which rows fill the cap.
        return queryBuilder().setLimit(limit).setWhere(
                Where.eq("status", 1)
        ).query();
    }

    @Override
    public List<Event> queryUploadedEvent() throws Exception {
        return queryBuilder().setWhere(
                Where.eq("status", 3)
        ).query();
    }

    @Override
    public List<Event> queryUploadingEvent() throws Exception {
        return queryBuilder().setWhere(
                Where.eq("status", 2)
        ).query();
    }

    @Override
    public void updateEventStatus(int id, int status) throws Exception {
        // A missing id leaves queryResult null, so nothing is written and the debug log prints
        // null.
        Event queryResult = queryBuilder().setWhere(Where.eq("id", id)).queryFirst();
        if (queryResult != null){
            queryResult.setStatus(status);
            insertOrUpdate(queryResult);
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", this.getClass().getSimpleName() + "-----updateEventStatus-----" + queryResult);
        }
    }

    @Override
    public void deleteUploadedEvent() throws Exception {
        // Removes only status-3 rows; rows still at 1 or 2 stay.
        deleteBuilder().setWhere(
                Where.eq("status", 3)
        ).delete();
    }

    @Override
    public void deleteAllEvent() throws Exception {
        this.deleteAll();
    }

    @Override
    public Event queryById(int id) throws Exception {
        return queryBuilder().setWhere(Where.eq("id", id)).queryFirst();
    }
}
