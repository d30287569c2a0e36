/*
 * Encodes a Poster and a float proportion as JCE tags 0 and 1, and both are required when
 * decoding. The static cache_poster is the shared template the decoder uses to build the Poster.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONABillBoard extends JceStruct
{
    static Poster cache_poster;
    public Poster poster;
    public float proportion;
    
    public ONABillBoard()
    {
        this.poster = null;
        this.proportion = 0.0F;
    }
    
    public ONABillBoard(Poster poster, float proportion)
    {
        this.poster = null;
        this.proportion = 0.0F;
        this.poster = poster;
        this.proportion = proportion;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.poster, 0);
        jceoutputstream.write(this.proportion, 1);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.poster = (Poster) jceinputstream.read(cache_poster, 0, true);
        // Passing the current proportion selects the float overload of read. Because the tag is
        // required, a missing tag makes decoding fail instead of keeping this value.
        this.proportion = jceinputstream.read(this.proportion, 1, true);
    }


    static {
        cache_poster = new Poster();
    }
    
}
