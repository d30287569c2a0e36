/*
 * Holds a settings reply made of a result code and a list of SettingsCfg entries, and moves both
 * through the base class's writeTo and readFrom pair. writeTo hands over ret at index 0 and
 * settings at index 1, leaving settings out when it is null, and readFrom passes true only with
 * index 0.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.a.a.a.e;
import com.a.a.a.g;
import com.a.a.a.h;
import com.tencent.tmassistantbase.jce.SettingsCfg;

import java.util.ArrayList;

final public class GetSettingsResponse extends h {
    public int ret = 0;
    public ArrayList settings = null;
    
    public GetSettingsResponse() {
    }
    public GetSettingsResponse(int ret, ArrayList settings) {
        this.ret = ret;
        this.settings = settings;
    }
    
    
    
    
    public void writeTo(g _os) {
        _os.a(ret, 0);
        if (null != settings)
            _os.a(settings, 1);
    }
    
    static ArrayList cache_settings;
    
    public void readFrom(e _is) {
        ret = _is.a(ret, 0, true);
        // The list holding one SettingsCfg is built on the first readFrom call and then kept in
        // the static field for every later read, where it is passed at index 1 and the result cast
        // back to ArrayList.
        if (cache_settings == null) {
            cache_settings = new ArrayList<SettingsCfg>();
            
            SettingsCfg cfg = new SettingsCfg();
            cache_settings.add(cfg);
            
        }
        settings = (ArrayList) (_is.a((Object) cache_settings, 1, false));
    }
    
    
}
