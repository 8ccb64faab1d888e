/*
 * An empty class with no fields or methods.
 */
package com.dalsaria.ralrerix.voice.util;

public class CommandTypeConvert {
}
