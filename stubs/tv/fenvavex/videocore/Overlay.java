// Stand-in for the video-editing SDK's overlay: a layer the composition draws over the picture
// (stickers, effects); the stand-in keeps them and draws nothing.
package tv.fenvavex.videocore;

public abstract class Overlay {
}
