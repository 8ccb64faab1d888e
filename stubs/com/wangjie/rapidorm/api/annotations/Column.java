// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an entity field as a column. The generated *_RORM class carries the mapping. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";

    boolean primaryKey() default false;

    boolean autoincrement() default false;

    boolean notNull() default false;

    String defaultValue() default "";

    boolean index() default false;

    boolean unique() default false;

    boolean uniqueCombo() default false;
}
