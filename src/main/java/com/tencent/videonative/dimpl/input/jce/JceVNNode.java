/*
 * Jce struct for one node of a tree: a name, attribute and style maps, and a list of child nodes
 * of the same type, so reading or writing a node recurses into its children. Every field sits at
 * tags 0 to 3, is optional on read and is skipped on write when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final public class JceVNNode extends JceStruct {
    /**
     * Static prototypes handed to JceInputStream.read so it knows the element type of the list and
     * the key and value types of the maps. They are built once in the static blocks below.
     */
    static ArrayList<JceVNNode> cache_children;
    static Map<String, String> cache_attributes;
    static Map<String, String> cache_styles;
    public ArrayList<JceVNNode> children = null;
    public Map<String, String> attributes = null;
    public Map<String, String> styles = null;
    public String nodeName = "";
    
    public JceVNNode() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        if (null != children)
            _os.write(children, 0);
        if (null != attributes)
            _os.write(attributes, 1);
        if (null != styles)
            _os.write(styles, 2);
        if (null != nodeName)
            _os.write(nodeName, 3);
    }
    
    static {
        cache_children = new ArrayList<JceVNNode>();
        JceVNNode node = new JceVNNode();
        cache_children.add(node);
    }
    
    static {
        cache_attributes = new HashMap<String, String>();
        cache_attributes.put("", "");
    }
    
    static {
        cache_styles = new HashMap<String, String>();
        cache_styles.put("", "");
    }
    
    
    public void readFrom(JceInputStream _is) {
        children = (ArrayList) (_is.read(cache_children, 0, false));
        attributes = (Map) (_is.read(cache_attributes, 1, false));
        styles = (Map) (_is.read(cache_styles, 2, false));
        nodeName = _is.readString(3, false);
    }
    
    
}
