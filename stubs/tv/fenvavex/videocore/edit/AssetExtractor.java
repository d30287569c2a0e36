// Stand-in for the video-editing SDK's media source reader: keeps the file it is given and reads
// its duration (microseconds) and frame size from the file's metadata; decodes no frames.
package tv.fenvavex.videocore.edit;

import android.media.MediaMetadataRetriever;

import tv.fenvavex.videocore.data.VideoSize;

public class AssetExtractor {
    private String path;
    private long duration;
    private VideoSize size = new VideoSize();
    private int rotation;

    public void setDataSource(String path) {
        this.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            duration = ms == null ? 0 : Long.parseLong(ms) * 1000L;
            size = new VideoSize(w == null ? 0 : Integer.parseInt(w), h == null ? 0 : Integer.parseInt(h));
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = r == null ? 0 : Integer.parseInt(r) / 90;
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getSourcePath() {
        return path;
    }

    /** Duration in microseconds (0 when unknown). */
    public long getDuration() {
        return duration;
    }

    public VideoSize getSize() {
        return size;
    }

    /** Rotation in quarter turns (1: 90 degrees). */
    public int getRotation() {
        return rotation;
    }

    /** Holds no decoder to free. */
    public void dispose() {
    }
}
