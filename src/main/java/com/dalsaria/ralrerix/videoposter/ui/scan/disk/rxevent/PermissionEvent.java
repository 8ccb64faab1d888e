/*
 * Declares an empty class with no fields or methods.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

public class PermissionEvent {
}
