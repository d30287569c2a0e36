/*
 * Declares an empty class with no fields or methods; it holds no behaviour.
 */
package com.tencent.qqlive.vworkflow;

public class FlowPlaceholder {

}
