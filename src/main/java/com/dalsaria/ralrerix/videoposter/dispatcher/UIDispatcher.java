/*
 * Empty interface implemented by UBaseDispatcher; it declares no methods.
 */
package com.dalsaria.ralrerix.videoposter.dispatcher;

public interface UIDispatcher {

}
