/*
 * Static factory for player backends, both returned as ITVKPlayerBase: the system player needs a
 * render surface when it is built, while the self-developed adapter takes only a Context.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.player.self.TVKPlayerAdapter;
import com.tencent.qqlive.multimedia.tvkplayer.player.system.TVKSystemMediaPlayer;

public class TVKPlayerBaseFactory {
	public static ITVKPlayerBase CreateSystemMediaPlayer(Context context, ITVKRenderSurface renderView) {
		return new TVKSystemMediaPlayer(context, renderView);
	}
	
	public static ITVKPlayerBase CreateSelfDevelopedMediaPlayer(Context context) {
		return new TVKPlayerAdapter(context);
	}
}
