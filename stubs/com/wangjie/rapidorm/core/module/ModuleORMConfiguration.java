// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.module;

import com.wangjie.rapidorm.core.config.TableConfig;

import java.util.HashMap;

/** Tables that a module adds to a database: entity class to its table config. */
public interface ModuleORMConfiguration {
    void registerTableConfigMapper(HashMap<Class, TableConfig> mapper);
}
