/*
 * Base dispatcher holding a public PIDispatcher that subclasses such as B1Dispatcher set in their
 * constructors.
 */
package com.dalsaria.ralrerix.videoposter.dispatcher;

import com.dalsaria.ralrerix.videoposter.provider.dispatcher.PIDispatcher;

public class UBaseDispatcher implements UIDispatcher {

    public PIDispatcher piDispatcher;

}
