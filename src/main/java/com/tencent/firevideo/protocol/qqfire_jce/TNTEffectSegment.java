/*
 * Groups a time range with a list of TNTEffectNode entries as a JCE struct, with both fields
 * optional under tags 0 and 1. TNTEffectTrack holds a list of these segments, so decoding a track
 * works down through segment, node and effect in turn.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTEffectSegment extends JceStruct {
    public TNTTimeRange timeRange = null;
    public ArrayList<TNTEffectNode> nodes = null;

    public TNTEffectSegment() {
    }

    public TNTEffectSegment(TNTTimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public TNTEffectSegment(TNTTimeRange timeRange, ArrayList<TNTEffectNode> nodes) {
        this.timeRange = timeRange;
        this.nodes = nodes;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.timeRange) {
            _os.write(this.timeRange, 0);
        }
        if (null != this.nodes) {
            _os.write(this.nodes, 1);
        }
    }

    static TNTTimeRange cache_timeRange = new TNTTimeRange();
    /**
     * The list template holds one TNTEffectNode so the reader knows the element type. The list is
     * shared and is only read.
     */
    static ArrayList<TNTEffectNode> cache_nodes = new ArrayList();

    static {
        // initialize the 'cache'
        cache_nodes.add(new TNTEffectNode());
    }

    /**
     * The time range is read first, then the nodes, matching the tag order in writeTo. Either
     * field comes back null when its tag is missing.
     */
    public void readFrom(JceInputStream _is) {
        this.timeRange = (TNTTimeRange) _is.read(cache_timeRange, 0, false);
        this.nodes = (ArrayList<TNTEffectNode>) _is.read(cache_nodes, 1, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTEffectSegment { ");
        ret.append("timeRange= ").append(this.timeRange);
        ret.append(",nodes= ").append(this.nodes);
        ret.append(" }");
        return ret.toString();
    }
}
