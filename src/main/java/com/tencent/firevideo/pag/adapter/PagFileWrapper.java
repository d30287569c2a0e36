/*
 * Adapts a libpag PAGFile to the plugin's IPAGFile interface, forwarding each query and optionally
 * keeping the path it was loaded from. Every query accepts a null PAGFile and returns 0, or null
 * for text data, so a failed load still yields a wrapper that can be queried.
 */
package com.tencent.firevideo.pag.adapter;

import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGText;

import org.libpag.PAGFile;

public class PagFileWrapper implements IPAGFile {

    /**
     * May be null; PagRendererWrapper.setFile unwraps it through getPagFile.
     */
    private PAGFile pagFile;

    /**
     * Null when built with the one-argument constructor, as for byte-array loads and renderer file
     * lookups.
     */
    private String filePath;

    public PagFileWrapper(PAGFile pagFile) {
        this(pagFile, null);
    }

    public PagFileWrapper(PAGFile pagFile, String filePath) {
        this.pagFile = pagFile;
        this.filePath = filePath;
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    @Override
    public long duration() {
        return pagFile != null? pagFile.duration() : 0;
    }

    @Override
    public float frameRate() {
        return pagFile != null ? pagFile.frameRate() : 0;
    }

    @Override
    public int width() {
        return pagFile != null ? pagFile.width() : 0;
    }

    @Override
    public int height() {
        return pagFile != null ? pagFile.height() : 0;
    }

    @Override
    public int tagLevel() {
        return pagFile != null ? pagFile.tagLevel() : 0;
    }

    @Override
    public int numTexts() {
        return pagFile != null ? pagFile.numTexts() : 0;
    }

    @Override
    public int numImages() {
        return pagFile != null ? pagFile.numImages() : 0;
    }

    @Override
    public IPAGText getTextData(int textIndex) {
        if (pagFile != null) {
            // Each call wraps a fresh PagTextWrapper, so two calls with the same index give
            // distinct wrapper objects; the index is passed to libpag unchecked.
            return new PagTextWrapper(pagFile.getTextData(textIndex));
        }
        return null;
    }

    public String getFilePath() {
        return filePath;
    }
}
