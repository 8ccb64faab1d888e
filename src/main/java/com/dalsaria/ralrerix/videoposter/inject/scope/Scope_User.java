/*
 * Dagger scope annotation, retained at runtime, for UserComponent and the interactor bindings in
 * InteractorModule.
 */
package com.dalsaria.ralrerix.videoposter.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope_User {
}
