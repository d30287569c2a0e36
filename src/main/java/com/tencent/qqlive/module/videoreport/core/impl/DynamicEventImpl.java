package com.tencent.qqlive.module.videoreport.core.impl;

/**
 * Reusable object of ReusablePool type DynamicEventImpl; it holds no state of its own.
 */
public class DynamicEventImpl {
}
