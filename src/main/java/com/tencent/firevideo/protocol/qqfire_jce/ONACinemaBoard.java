/*
 * Holds a TelevisionBoard together with an auto-play flag and a long value, encoded as JCE tags 0,
 * 1 and 2. Every field is written without a null check, and on decode only the board is required.
 * Each constructor applies the defaults first and then overwrites them with its arguments, so any
 * argument not given leaves isAutoPlayNext true and altasShowTime 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONACinemaBoard extends JceStruct
{
    static TelevisionBoard cache_tvBoard;
    public TelevisionBoard tvBoard;
    public boolean isAutoPlayNext;
    public long altasShowTime;
    
    public ONACinemaBoard()
    {
        this.tvBoard = null;
        this.isAutoPlayNext = true;
        this.altasShowTime = 0L;
    }
    
    public ONACinemaBoard(TelevisionBoard tvBoard)
    {
        this.tvBoard = null;
        this.isAutoPlayNext = true;
        this.altasShowTime = 0L;
        this.tvBoard = tvBoard;
    }
    
    public ONACinemaBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext)
    {
        this.tvBoard = null;
        this.isAutoPlayNext = true;
        this.altasShowTime = 0L;
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
    }
    
    public ONACinemaBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, long altasShowTime)
    {
        this.tvBoard = null;
        this.isAutoPlayNext = true;
        this.altasShowTime = 0L;
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.altasShowTime = altasShowTime;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.tvBoard, 0);
        jceoutputstream.write(this.isAutoPlayNext, 1);
        jceoutputstream.write(this.altasShowTime, 2);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.tvBoard = (TelevisionBoard) jceinputstream.read(cache_tvBoard, 0, true);
        // Passing the current value means an absent tag keeps that value. For example, a
        // default-constructed object decoded from a stream with only tag 0 still has
        // isAutoPlayNext true and altasShowTime 0.
        this.isAutoPlayNext = jceinputstream.read(this.isAutoPlayNext, 1, false);
        this.altasShowTime = jceinputstream.read(this.altasShowTime, 2, false);
    }
    
    @Override
    public String toString()
    {
        return "ONACinemaBoard { tvBoard= " + tvBoard + ",isAutoPlayNext= " + isAutoPlayNext + ",altasShowTime= " + altasShowTime + " }";
    }


    static {
        // This instance is created once at class load, and readFrom uses it to tell the decoder
        // which struct type sits at tag 0.
        cache_tvBoard = new TelevisionBoard();
    }
    
}
