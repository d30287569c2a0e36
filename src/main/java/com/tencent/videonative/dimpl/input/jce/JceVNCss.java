package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's style sheet: each selector at tag 0 maps to its declarations (property to value),
 * shaped like a node's styles. Optional on read and skipped on write when null.
 */
final public class JceVNCss extends JceStruct {
    static Map<String, Map<String, String>> cache_rules;
    public Map<String, Map<String, String>> rules = null;

    public JceVNCss() {
    }

    public void writeTo(JceOutputStream _os) {
        if (null != rules)
            _os.write(rules, 0);
    }

    static {
        // One placeholder entry gives the map's key and value types for the read.
        cache_rules = new HashMap<String, Map<String, String>>();
        Map<String, String> declarations = new HashMap<String, String>();
        declarations.put("", "");
        cache_rules.put("", declarations);
    }

    public void readFrom(JceInputStream _is) {
        rules = (Map) (_is.read(cache_rules, 0, false));
    }
}
