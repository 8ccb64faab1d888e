/*
 * Dagger scope annotation retained at runtime, declared alongside Scope_Application and
 * Scope_User.
 */
package com.dalsaria.ralrerix.videoposter.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope_Viewer {
}
