/*
 * Throws IllegalArgumentException, its message formatted from the template and arguments, whenever
 * the expression is false.
 */
package com.utils.reflect;

class Preconditions2 {

    static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs)
    {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

}
