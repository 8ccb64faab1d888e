/*
 * Dagger scope annotation, retained at runtime, that marks AppComponent as application-scoped.
 */
package com.dalsaria.ralrerix.videoposter.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope_Application {
}
