// Stand-in for the video-editing SDK's player info.
package tv.fenvavex.videocore.play;

public class PlayerInfo {
}
