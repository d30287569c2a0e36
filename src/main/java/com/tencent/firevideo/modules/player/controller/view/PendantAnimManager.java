/*
 * Fans every controller call out to a fixed list of pendant controllers, in order. Each instance
 * holds an ImagePendantAnimator for png and jpg items plus one animated-pendant controller chosen
 * once at construction from PAGStrategyManager. The second constructor also wires a layout
 * provider into the image animator and a listener into the animated one.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.pag.PAGStrategyManager;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂件 动画器 管理类
 */
public class PendantAnimManager implements PagPendantController {
    /**
     * Always two entries, image first and animated second, so each call reaches them in that
     * order.
     */
    private List<PagPendantController> animators = new ArrayList<>();

    public PendantAnimManager(@NonNull List<PendantItem> containers, @NonNull ViewGroup container, boolean setListener) {
        animators.add(new ImagePendantAnimator(containers, container));
        // isSystemBlacklisted() picks GifPendantAnimator when true and VideoRichPagHelper when false.
        if (PAGStrategyManager.isSystemBlacklisted()) {
            animators.add(new GifPendantAnimator(containers, container, setListener));
        } else {
            animators.add(new VideoRichPagHelper(containers, container, setListener));
        }
    }

    public PendantAnimManager(@NonNull List<PendantItem> containers,
            @NonNull ViewGroup container, boolean setListener, PagPendantListener listener, ImagePendantAnimator.LayoutParamsProvider provider) {
        animators.add(new ImagePendantAnimator(containers, container).setProvider(provider));
        if (PAGStrategyManager.isSystemBlacklisted()) {
            animators.add(new GifPendantAnimator(containers, container, setListener).setListener(listener));
        } else {
            animators.add(new VideoRichPagHelper(containers, container, setListener).setCallback(listener));
        }
    }

    /**
     * Null-tolerant helpers, so callers can tear down a manager that was never created.
     */
    public static void releaseIfNotNull(PendantAnimManager pendantAnimManager) {
       if(pendantAnimManager!=null){
           pendantAnimManager.release();
       }
    }

    public static void clearCacheIfNotNull(PendantAnimManager pendantAnimManager) {
        if(pendantAnimManager!=null){
            pendantAnimManager.clearCache();
        }
    }

    @Override
    public void replay() {
        for (PagPendantController animator : animators) {
            animator.replay();
        }

    }

    @Override
    public void cancelPlay() {
        for (PagPendantController animator : animators) {
            animator.cancelPlay();
        }
    }

    @Override
    public void release() {
        for (PagPendantController animator : animators) {
            animator.release();
        }
    }

    @Override
    public void clearCache() {
        for (PagPendantController animator : animators) {
            animator.clearCache();
        }
    }

    @Override
    public void downloadPendants() {
        // Each controller gets the same item list; the image and GIF controllers each filter it by
        // file type and load only their own kind.
        for (PagPendantController animator : animators) {
            animator.downloadPendants();
        }
    }
}
