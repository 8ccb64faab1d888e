/*
 * Holds one process-wide UBaseDispatcher behind a lazily built singleton manager. createDispatcher
 * must run before getDispatcher, which throws a RuntimeException while the static field is still
 * null.
 */
package com.dalsaria.ralrerix.videoposter.dispatcher;

public class DispatcherManager {

    private static UBaseDispatcher dispatcher;

    public static DispatcherManager getInstance(){
        return DispatcherManagerProxy.manager;
    }

    /**
     * Holder class: the JVM initialises it, and so builds the single manager, only on the first
     * getInstance call.
     */
    static class DispatcherManagerProxy{
        private static DispatcherManager manager = new DispatcherManager();

        private DispatcherManagerProxy(){}
    }

    private DispatcherManager(){}

    public void createDispatcher(String dispatcherStr){
        // The argument is not read; each call replaces the shared static dispatcher with a new
        // B1Dispatcher.
        dispatcher =  new B1Dispatcher();
    }

    public UBaseDispatcher getDispatcher(){
        if (dispatcher == null){
            throw new RuntimeException("dispatcher is null");
        }
        return dispatcher;
    }

}
