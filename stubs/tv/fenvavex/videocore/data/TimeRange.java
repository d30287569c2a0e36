// Stand-in for the video-editing SDK's time range (start and duration, in microseconds).
package tv.fenvavex.videocore.data;

public class TimeRange implements Cloneable {
    private long start;
    private long duration;

    public TimeRange() {
    }

    public TimeRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public long start() {
        return start;
    }

    public long duration() {
        return duration;
    }

    public long end() {
        return start + duration;
    }

    public void update(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    @Override
    public TimeRange clone() {
        return new TimeRange(start, duration);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeRange && ((TimeRange) o).start == start && ((TimeRange) o).duration == duration;
    }

    @Override
    public int hashCode() {
        return (int) (start * 31 + duration);
    }

    @Override
    public String toString() {
        return "TimeRange{start=" + start + ", duration=" + duration + "}";
    }
}
