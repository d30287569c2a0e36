// Stand-in for the video-editing SDK's picture filter: keeps its settings, draws nothing.
package tv.fenvavex.videocore.filter;

public abstract class VideoFilter2 {
}
