package com.tencent.firevideo.modules.publish.ui.racetrack;

import com.tencent.firevideo.protocol.qqfire_jce.GatheredInfo;

import java.io.Serializable;

/**
 * A race track a video can be published to: its rank category (the track) and subject (the
 * option within it), as the server's GatheredInfo lists them.
 */
public class RaceTrackInfo implements Serializable {
    private final String rankCateId;
    private final String rankCateName;
    private final String subjectId;
    private final String subjectName;

    public RaceTrackInfo(String rankCateId, String rankCateName, String subjectId, String subjectName) {
        this.rankCateId = rankCateId;
        this.rankCateName = rankCateName;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public static RaceTrackInfo from(GatheredInfo info) {
        return new RaceTrackInfo(info.trackId, info.trackName, info.optionId, info.optionName);
    }

    public String getRankCateId() {
        return rankCateId;
    }

    public String getRankCateName() {
        return rankCateName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean sameAs(RaceTrackInfo other) {
        return other != null && String.valueOf(rankCateId).equals(other.rankCateId)
                && String.valueOf(subjectId).equals(other.subjectId);
    }
}
