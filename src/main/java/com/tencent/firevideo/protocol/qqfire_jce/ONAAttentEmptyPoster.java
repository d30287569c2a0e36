/*
 * Serializes a single Poster as required JCE tag 0. It writes the Poster without a null check and
 * reads it back through the static cache_poster template, which is created once when the class
 * loads.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAAttentEmptyPoster extends JceStruct
{
    static Poster cache_poster;
    public Poster poster;
    
    public ONAAttentEmptyPoster()
    {
        this.poster = null;
    }
    
    public ONAAttentEmptyPoster(Poster poster)
    {
        this.poster = null;
        this.poster = poster;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // There is no null guard here, so poster should be set before encoding.
        jceoutputstream.write(this.poster, 0);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.poster = (Poster) jceinputstream.read(cache_poster, 0, true);
    }
    
    @Override
    public String toString()
    {
        return "ONAAttentEmptyPoster { poster= " + poster + " }";
    }


    static {
        cache_poster = new Poster();
    }
    
}
