/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalsaria.ralrerix.api;

public class test {
}
