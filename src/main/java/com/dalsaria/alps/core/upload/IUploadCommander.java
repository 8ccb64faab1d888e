/*
 * Single entry point through which callers ask for pending events to be uploaded.
 */
package com.dalsaria.alps.core.upload;

public interface IUploadCommander {

    void upload();
}
