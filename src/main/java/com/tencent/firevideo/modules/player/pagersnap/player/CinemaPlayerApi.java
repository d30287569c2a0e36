/*
 * Page player contract plus a content view source, as CinemaPlayer implements.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

public interface CinemaPlayerApi extends PagePlayerApi, ContentViewProvider {
}
