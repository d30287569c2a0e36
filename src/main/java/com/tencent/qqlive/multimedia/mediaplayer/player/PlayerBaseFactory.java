package com.tencent.qqlive.multimedia.mediaplayer.player;

import android.content.Context;

import com.tencent.qqlive.multimedia.mediaplayer.player.self.SelfNewMediaPlayerAdapter;
import com.tencent.qqlive.multimedia.mediaplayer.player.system.SystemMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;

/**
 * Each call builds a new player instance. Callers choose the implementation by choosing which
 * method to call.
 */
public  class	PlayerBaseFactory
{
	/**
	 * Wraps the platform media player. The same callback and render surface pass straight to the
	 * constructor.
	 */
	static	public	IPlayerBase	CreateSystemMediaPlayer(final Context context,final IPlayerBase.IPlayerBaseCallBack callback, IRenderSurface renderSurface) 
	{
		return	new SystemMediaPlayer(context,callback,renderSurface);
	}

	/**
	 * Builds the self-developed player with the same arguments, so either player can be swapped in
	 * behind IPlayerBase.
	 */
	static	public	IPlayerBase	CreateSelfDevelopedMediaPlayer(final Context context,final IPlayerBase.IPlayerBaseCallBack callback, IRenderSurface renderSurface)
	{
		return	new SelfNewMediaPlayerAdapter(context,callback,renderSurface);
	}
	
}
