/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.tencent.firevideo.modules.teenager.placeholder;

public class Placeholder {
}
