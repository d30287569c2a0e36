package com.tencent.qqlive.ona.protocol.jce;

import java.util.ArrayList;

/**
 * One clip of the play-info answer (JCE form): its duration (seconds), key id, size and the urls
 * it is served at (the first is the play url, the others backups).
 */
public class TVK_URLNode {
    public double duration;
    public String keyId;
    public long fileSize;
    public ArrayList<UrlItem> urlItems;

    public static class UrlItem {
        public String url;
    }
}
