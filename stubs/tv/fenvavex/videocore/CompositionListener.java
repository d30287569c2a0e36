// Stand-in for the video-editing SDK's composition listener.
package tv.fenvavex.videocore;

public interface CompositionListener {
}
