/*
 * Pairs a required score string with optional wording, serialized under JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MarkScore extends JceStruct {

    public String score = "";
    public String scoreWording = "";

    public MarkScore() {
    }

    public MarkScore(String score, String scoreWording) {
        this.score = score;
        this.scoreWording = scoreWording;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // score is written without a null check and read back as required, so it must be non-null
        // when serialized.
        _os.write(score, 0);
        if (null != scoreWording) {
            _os.write(scoreWording, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        score = _is.readString(0, true);
        scoreWording = _is.readString(1, false);
    }

}
