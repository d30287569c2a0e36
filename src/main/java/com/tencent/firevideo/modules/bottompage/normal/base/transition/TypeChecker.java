/*
 * Reports whether a type code equals 2.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition;

public class TypeChecker {

    public static boolean isTypeTwo(int type) {
        return type == 2;
    }
}
