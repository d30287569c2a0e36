/*
 * Groups TNTAudioClip entries into an audio track as a JCE struct holding a single optional list
 * under tag 0. writeTo omits the list when it is null, and readFrom accepts a stream without it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 音频轨道
 */
public final class TNTAudioTrack extends JceStruct
{
    public ArrayList<TNTAudioClip> audios = null;

    public TNTAudioTrack()
    {
    }

    public TNTAudioTrack(ArrayList<TNTAudioClip> audios)
    {
        this.audios = audios;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != audios) {
            _os.write(audios, 0);
        }
    }

    /**
     * The one blank TNTAudioClip in this static list is the element template the reader uses when
     * decoding tag 0.
     */
    static ArrayList<TNTAudioClip> cache_audios = new ArrayList<TNTAudioClip>();
    static
    {
        TNTAudioClip var_audios = new TNTAudioClip();
        cache_audios.add(var_audios);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.audios = (ArrayList<TNTAudioClip>) _is.read(cache_audios, 0, false);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("TNTAudioTrack { ");
        sb.append("audios= ").append(audios);
        sb.append(" }");
        return sb.toString();
    }
}
