/*
 * Runtime-retained javax.inject scope; bindings marked with it get one instance per component
 * carrying this scope.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Provider_Scope_Application {
}
