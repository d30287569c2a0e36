/*
 * Carries a single TelevisionBoard as required JCE tag 0. writeTo writes it without a null check,
 * and readFrom decodes it through the shared static cache_tvBoard template, which is built once
 * when the class loads.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONACinemaInteractBoard extends JceStruct
{
    static TelevisionBoard cache_tvBoard;
    public TelevisionBoard tvBoard;
    
    public ONACinemaInteractBoard()
    {
        this.tvBoard = null;
    }
    
    public ONACinemaInteractBoard(TelevisionBoard tvBoard)
    {
        this.tvBoard = null;
        this.tvBoard = tvBoard;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.tvBoard, 0);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.tvBoard = (TelevisionBoard) jceinputstream.read(cache_tvBoard, 0, true);
    }
    
    @Override
    public String toString()
    {
        return "ONACinemaInteractBoard { tvBoard= " + tvBoard + " }";
    }


    static {
        cache_tvBoard = new TelevisionBoard();
    }
    
}
