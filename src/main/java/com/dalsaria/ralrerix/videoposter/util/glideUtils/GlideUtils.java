/*
 * Exposes the base library's GlideUtils under this package, adding no members.
 */
package com.dalsaria.ralrerix.videoposter.util.glideUtils;

public class GlideUtils extends com.ralrerix.ralrerix_base_util.glide.GlideUtils {
}
