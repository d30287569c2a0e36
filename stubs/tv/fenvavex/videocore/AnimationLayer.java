// Stand-in for the video-editing SDK's animation layer drawn over a composition: keeps its state, draws nothing.
package tv.fenvavex.videocore;

public class AnimationLayer {
}
