package com.dalsaria.ralrerix.videoposter.util;

/**
 * Generate two-dimensional code
 */

public final class QrUtil extends com.ralrerix.ralrerix_base_util.QrUtil {
}
