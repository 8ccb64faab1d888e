/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.carpo;

import java.io.Serializable;

public class CarpoEntity implements Serializable {
}
