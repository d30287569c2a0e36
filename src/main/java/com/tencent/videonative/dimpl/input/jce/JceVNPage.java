/*
 * Jce struct for a whole page: a root JceVNNode, its JceVNData, a JceVNCss and the page name at
 * tags 0 to 3. Each field is optional on read and skipped on write when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class JceVNPage extends JceStruct {
    /**
     * Empty instances of each nested struct type, created once in the static blocks and passed to
     * read as type prototypes for tags 0 to 2.
     */
    static JceVNNode cache_rootNode;
    static JceVNData cache_data;
    static JceVNCss cache_css;
    public JceVNNode rootNode = null;
    public JceVNData data = null;
    public JceVNCss css = null;
    public String pageName = "";
    
    public JceVNPage() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        if (null != rootNode)
            _os.write(rootNode, 0);
        if (null != data)
            _os.write(data, 1);
        if (null != css)
            _os.write(css, 2);
        if (null != pageName)
            _os.write(pageName, 3);
    }
    
    static {
        cache_rootNode = new JceVNNode();
    }
    
    static {
        cache_data = new JceVNData();
    }
    
    static {
        cache_css = new JceVNCss();
    }
    
    
    public void readFrom(JceInputStream _is) {
        rootNode = (JceVNNode) (_is.read(cache_rootNode, 0, false));
        data = (JceVNData) (_is.read(cache_data, 1, false));
        css = (JceVNCss) (_is.read(cache_css, 2, false));
        pageName = _is.readString(3, false);
    }
    
    
}
