// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.connection;

import java.util.concurrent.ConcurrentHashMap;

/** The DatabaseProcessor of each database, by its symbol. */
public final class RapidORMManager {
    private static final RapidORMManager INSTANCE = new RapidORMManager();
    private final ConcurrentHashMap<String, DatabaseProcessor> processors = new ConcurrentHashMap<>();

    private RapidORMManager() {
    }

    public static RapidORMManager getInstance() {
        return INSTANCE;
    }

    /** The processor of the symbol; made (empty, without database) on first request. */
    public DatabaseProcessor getDatabaseProcessor(String symbol) {
        DatabaseProcessor processor = processors.get(symbol);
        if (processor == null) {
            DatabaseProcessor created = new DatabaseProcessor(symbol);
            processor = processors.putIfAbsent(symbol, created);
            if (processor == null) {
                processor = created;
            }
        }
        return processor;
    }
}
