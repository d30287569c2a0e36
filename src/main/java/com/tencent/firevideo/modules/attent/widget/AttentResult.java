/*
 * Mutable output that AttentCalculator fills in place; callers reuse one instance.
 */
package com.tencent.firevideo.modules.attent.widget;

public class AttentResult {
    public long attentCount;
    public boolean isAttented;
}
