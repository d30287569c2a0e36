/*
 * Binds VideosMenu's views and click handlers by resource id as a ButterKnife Unbinder. The
 * constructor assigns each required view to the matching field on the target and attaches
 * debounced click listeners for add/cancel, clip, frame and delete. unbind nulls the fields,
 * removes those listeners and may run only once.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class VideosMenu_ViewBinding implements Unbinder {
	private VideosMenu target;
	/**
	 * Views kept only so unbind can detach their click listeners.
	 */
	private View addView;
	private View clipView;
	private View frameView;
	private View deleteView;

	@UiThread
	public VideosMenu_ViewBinding(VideosMenu target, View source) {
		this.target = target;
		View view;
		// findRequiredViewAsType throws if the id is missing or the view is not of the given
		// class.
		target.flMenuTitle = Utils.findRequiredViewAsType(source, R.id.afe, "field 'flMenuTitle'", android.widget.FrameLayout.class);
		// tvAdd is both a field and the trigger for onTvAddOrCancelClicked.
		view = Utils.findRequiredView(source, R.id.afg, "field 'tvAdd' and method 'onTvAddOrCancelClicked'");
		target.tvAdd = Utils.castView(view, R.id.afg, "field 'tvAdd'", android.widget.TextView.class);
		addView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvAddOrCancelClicked();
			}
		});
		target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.aff, "field 'tvTemplateName'", android.widget.TextView.class);
		target.llVideos = Utils.findRequiredViewAsType(source, R.id.afi, "field 'llVideos'", android.widget.LinearLayout.class);
		target.rvItems = Utils.findRequiredViewAsType(source, R.id.afk, "field 'rvItems'", com.tencent.firevideo.modules.publish.ui.composition.TemplatesEditRecycleView.class);
		target.flMenus = Utils.findRequiredViewAsType(source, R.id.afl, "field 'flMenus'", android.widget.FrameLayout.class);
		target.llMenu = Utils.findRequiredViewAsType(source, R.id.aex, "field 'llMenu'", android.widget.LinearLayout.class);
		target.llMenuEditVideo = Utils.findRequiredViewAsType(source, R.id.aft, "field 'llMenuEditVideo'", android.widget.LinearLayout.class);
		// Clip, frame and delete are bound only for clicks and get no fields on the menu.
		view = Utils.findRequiredView(source, R.id.afu, "method 'onLlMenuClipClicked'");
		clipView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLlMenuClipClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.afv, "method 'onLlMenuFrameClicked'");
		frameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLlMenuFrameClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.afw, "method 'onLlMenuDeleteClicked'");
		deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLlMenuDeleteClicked();
			}
		});
	}


	@Override
	@CallSuper
	public void unbind() {
		VideosMenu target = this.target;
		// A second call throws, because the first nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.flMenuTitle = null;
		target.tvAdd = null;
		target.tvTemplateName = null;
		target.llVideos = null;
		target.rvItems = null;
		target.flMenus = null;
		target.llMenu = null;
		target.llMenuEditVideo = null;
		// Each kept view loses its listener, so it no longer holds the menu after unbinding.
		addView.setOnClickListener(null); addView = null;
		clipView.setOnClickListener(null); clipView = null;
		frameView.setOnClickListener(null); frameView = null;
		deleteView.setOnClickListener(null); deleteView = null;
	}
}
