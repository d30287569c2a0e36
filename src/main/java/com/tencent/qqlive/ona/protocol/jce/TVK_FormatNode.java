package com.tencent.qqlive.ona.protocol.jce;

/**
 * One definition of the play-info answer (JCE form); the selected one (selected == 1) carries its
 * file's info.
 */
public class TVK_FormatNode {
    public String defn;
    public int defnId;
    public String defnName;
    public long fileSize;
    public int vip;
    public int videoCodec;
    public int audioCodec;
    public int drm;
    public int selected;
    public int convType;
    public FileInfo fileInfo;

    public static class FileInfo {
        public int width;
        public int height;
        public String sha;
        public String fileName;
        public int bitrate;
    }
}
