/*
 * Concrete dispatcher whose constructor fills the inherited piDispatcher field with a new
 * PB1Dispatcher.
 */
package com.dalsaria.ralrerix.videoposter.dispatcher;

import com.dalsaria.ralrerix.videoposter.provider.dispatcher.PB1Dispatcher;

public class B1Dispatcher extends UBaseDispatcher {

    public B1Dispatcher(){
        piDispatcher = new PB1Dispatcher();
    }

}
