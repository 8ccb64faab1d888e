package com.zenderex.godzilla.utlis;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behaviour is inherited.
 */
public class FileProviderForManager extends FileProvider {
}
