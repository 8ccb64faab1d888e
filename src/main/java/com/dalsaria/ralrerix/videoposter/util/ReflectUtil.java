/*
 * Creates an object from a fully qualified class name using its no-argument constructor, and
 * returns null on failure.
 */
package com.dalsaria.ralrerix.videoposter.util;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;

/**
 * 反射工具
 */

public class ReflectUtil {
    public static Object instanceClass(String classPath) {
        if (TextUtil.isEmpty(classPath)) {
            return null;
        }
        try {
            Class<?> someClass = Class.forName(classPath);
            return someClass.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        // Reached when the class cannot be found or has no accessible no-argument constructor;
        // exceptions thrown by the constructor itself are not caught here.
        return null;
    }
}
