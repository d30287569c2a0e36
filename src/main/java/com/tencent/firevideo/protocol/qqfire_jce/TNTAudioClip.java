/*
 * Wraps a single TNTClip as an audio clip in a JCE struct under optional tag 0. writeTo skips the
 * clip when it is null, and readFrom decodes it through the static TNTClip template. TNTAudioTrack
 * holds a list of these.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 音频片段
 */
public final class TNTAudioClip extends JceStruct
{
    public TNTClip clip = null;

    public TNTAudioClip()
    {
    }

    public TNTAudioClip(TNTClip clip)
    {
        this.clip = clip;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != clip) {
            _os.write(clip, 0);
        }
    }

    /**
     * Template whose type tells the reader to build a TNTClip.
     */
    static TNTClip cache_clip;
    static
    {
        cache_clip = new TNTClip();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.clip = (TNTClip) _is.read(cache_clip, 0, false);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("TNTAudioClip { ");
        sb.append("clip= ").append(clip);
        sb.append(" }");
        return sb.toString();
    }
}
