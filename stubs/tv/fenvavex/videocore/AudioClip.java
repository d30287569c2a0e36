// Stand-in for the video-editing SDK's audio clip: a source, the part that plays (microseconds) and
// the settings callers set (volume, speed, loops).
package tv.fenvavex.videocore;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.edit.AssetExtractor;

public class AudioClip {
    private final AssetExtractor extractor;
    public long startTime;
    public long duration;
    public float volume = 1f;
    public float speed = 1f;
    public int loopCount = 1;
    private TimeRange speedTimeRange;
    private TimeRange loopTimeRange;

    public AudioClip(AssetExtractor extractor) {
        this(extractor, 0, extractor.getDuration());
    }

    public AudioClip(AssetExtractor extractor, long startUs, long durationUs) {
        this.extractor = extractor;
        this.startTime = startUs;
        this.duration = durationUs;
    }

    public AssetExtractor getExtractor() {
        return extractor;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setSpeedTimeRange(TimeRange range) {
        this.speedTimeRange = range;
    }

    public void setLoopTimeRange(TimeRange range) {
        this.loopTimeRange = range;
    }
}
