/*
 * Carries a single int switch value, which writeTo hands over at index 0 and readFrom reads back
 * at the same index with the true flag.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.a.a.a.e;
import com.a.a.a.g;
import com.a.a.a.h;

final public class HalleyConfig extends h {
    public int halleySwitch = 0;
    
    public HalleyConfig() {
    }
    public HalleyConfig(int halleySwitch) {
        this.halleySwitch = halleySwitch;
    }
    
    
    
    
    public void writeTo(g _os) {
        _os.a(halleySwitch, 0);
    }
    
    
    public void readFrom(e _is) {
        halleySwitch = _is.a(halleySwitch, 0, true);
    }
    
    
}
