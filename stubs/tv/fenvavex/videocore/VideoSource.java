// Stand-in for the video-editing SDK's composition: the clips in play order, the output size, and
// the overlays, animation layer and render mode callers set. Its duration is the clips' sum.
package tv.fenvavex.videocore;

import tv.fenvavex.videocore.data.VideoSize;

public class VideoSource {
    private final VideoClip[] clips;
    private final VideoSize size;
    private final String tag;
    private CompositionListener listener;
    private AnimationLayer animationLayer;
    private int renderMode;
    private int playerMode;
    private final java.util.List<Overlay> overlays = new java.util.ArrayList<>();

    public VideoSource(VideoClip[] clips, String tag) {
        this(clips, clips.length > 0 ? clips[0].getSize() : new VideoSize(), tag);
    }

    public VideoSource(VideoClip[] clips, VideoSize size, String tag) {
        this.clips = clips;
        this.size = size;
        this.tag = tag;
    }

    public VideoClip[] getClips() {
        return clips;
    }

    public VideoSize getSize() {
        return size;
    }

    /** Total duration in microseconds. */
    public long getDuration() {
        long total = 0;
        for (VideoClip clip : clips) {
            total += clip.getDurationUs();
        }
        return total;
    }

    public void setListener(CompositionListener listener) {
        this.listener = listener;
    }

    public void setAnimationLayer(AnimationLayer animationLayer) {
        this.animationLayer = animationLayer;
    }

    public AnimationLayer getAnimationLayer() {
        return animationLayer;
    }

    /** Adds the overlays (null adds none). */
    public void addOverlays(Overlay[] added) {
        if (added != null) {
            for (Overlay overlay : added) {
                if (overlay != null) {
                    overlays.add(overlay);
                }
            }
        }
    }

    public java.util.List<Overlay> getOverlays() {
        return overlays;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    @Override
    public String toString() {
        return "VideoSource{" + tag + ", clips=" + clips.length + "}";
    }
}
