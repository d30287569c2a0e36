// Stand-in for the video-editing SDK's video clip: a picture source, its sound source, the part that
// plays (microseconds) and the settings callers set (volume, speed, loops, rotation, filter, ...).
package tv.fenvavex.videocore;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.filter.VideoFilter2;

public class VideoClip {
    private final AssetExtractor videoTrack;
    private final AssetExtractor audioTrack;
    public long startTimeUs;
    public long endTimeUs;
    public long durationMs;
    public float volume = 1f;
    public int rotation;
    public int mirror;
    public float ratio;
    public float scale = 1f;
    public float speed = 1f;
    public int loopCount = 1;
    public float aspectRatio;
    public VideoFilter2 filter;
    public VideoPoint offset;
    /** Where playback starts within the clip (share of its length). */
    public float startOffset;
    /** The effect layer drawn over this clip; none by default. */
    public Overlay effect;
    private TimeRange speedTimeRange;
    private TimeRange loopTimeRange;

    public VideoClip(AssetExtractor videoTrack, AssetExtractor audioTrack, long startUs, long durationUs) {
        this.videoTrack = videoTrack;
        this.audioTrack = audioTrack;
        this.startTimeUs = startUs;
        this.endTimeUs = startUs + durationUs;
        this.durationMs = durationUs / 1000L;
    }

    /** Lets go of the sources it reads. */
    public void release() {
        if (videoTrack != null) {
            videoTrack.dispose();
        }
        if (audioTrack != null) {
            audioTrack.dispose();
        }
    }

    public AssetExtractor getVideoTrack() {
        return videoTrack;
    }

    public AssetExtractor getAudioTrack() {
        return audioTrack;
    }

    /** Length of the whole source, microseconds. */
    public long sourceDuration() {
        return videoTrack == null ? 0 : videoTrack.getDuration();
    }

    /** Length of the chosen part before speed and loops, microseconds. */
    public long getOriginalDuration() {
        return Math.max(0, endTimeUs - startTimeUs);
    }

    /** Length as played, after speed and loops, microseconds. */
    public long getDurationUs() {
        float s = speed > 0 ? speed : 1f;
        return (long) (getOriginalDuration() / s) * Math.max(1, loopCount);
    }

    /** Same as getDurationUs. */
    public long getDuration() {
        return getDurationUs();
    }

    public VideoSize getSize() {
        return videoTrack == null ? new VideoSize() : videoTrack.getSize();
    }

    public void setSpeedTimeRange(TimeRange range) {
        this.speedTimeRange = range;
    }

    public void setLoopTimeRange(TimeRange range) {
        this.loopTimeRange = range;
    }

    @Override
    public String toString() {
        return "VideoClip{" + (videoTrack == null ? null : videoTrack.getSourcePath()) + ", " + startTimeUs + "-" + endTimeUs + "}";
    }
}
