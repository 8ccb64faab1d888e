// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.constants;

public final class RapidORMConfig {
    /** When true, the SQL that the DAOs run is logged. */
    public static boolean DEBUG = false;

    private RapidORMConfig() {
    }
}
