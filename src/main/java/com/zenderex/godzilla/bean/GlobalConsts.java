/*
 * Holds one shared constant, the root path string "/".
 */
package com.zenderex.godzilla.bean;

public class GlobalConsts {

    public static final String ROOT_PATH = "/";


}
