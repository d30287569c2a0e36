/*
 * Jce response with a required result code at tag 0 and an optional list of WebAppUpgradeItem
 * entries at tag 1, which writeTo skips when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

final public class WebAppUpgradeResponse extends JceStruct {
    /**
     * One-element prototype list, built once in the static block and passed to read so it can
     * decode each entry as a WebAppUpgradeItem.
     */
    static ArrayList<WebAppUpgradeItem> cache_items;
    public int resultCode = 0;
    public ArrayList<WebAppUpgradeItem> items = null;
    
    public WebAppUpgradeResponse() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(resultCode, 0);
        if (null != items)
            _os.write(items, 1);
    }
    
    static {
        cache_items = new ArrayList<WebAppUpgradeItem>();
        WebAppUpgradeItem item = new WebAppUpgradeItem();
        cache_items.add(item);
    }
    
    
    public void readFrom(JceInputStream _is) {
        resultCode = _is.read(resultCode, 0, true);
        items = (ArrayList) (_is.read(cache_items, 1, false));
    }
    
    
}
