package com.tencent.qqlive.module.videoreport.core.impl;

/**
 * Reusable object of ReusablePool type ExtraElementImpl; it holds no state of its own.
 */
public class ExtraElementImpl {
}
