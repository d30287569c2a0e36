/*
 * Assembles the full player UI as a controller tree over the player layout, plus nine plugins that
 * have no view. Unlike the compact tree, the gesture and cover controllers hang directly on the
 * root. An overlay layer two levels deep holds most of the title, text and tag controllers. Each
 * group is bound and its layout inflated before its children are added, because addChild binds a
 * child right away inside its parent's view. Context, bus and video info are not set here; they
 * reach each node through later calls on the returned root.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.extra.NoOpController;
import com.tencent.firevideo.modules.player.controller.extra.NoOpInfoController;
import com.tencent.firevideo.modules.player.controller.extra.NoOpOverlayController;
import com.tencent.firevideo.modules.player.controller.plugin.AuditStatusController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.LoopController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.SnapAudioController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoSupportController;
import com.tencent.firevideo.modules.player.controller.ui.AuditStatusController2;
import com.tencent.firevideo.modules.player.controller.ui.CenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.DoubleClickLikeController;
import com.tencent.firevideo.modules.player.controller.ui.HotCommentBarrageController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.PendantController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardRightController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaRightUserController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTextController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUpdateUIController;
import com.tencent.firevideo.modules.player.controller.ui.PrivacyVisibilityController;
import com.tencent.firevideo.modules.player.controller.ui.SeriesPopupController;

import java.util.ArrayList;

public class FullControllerFactory implements ControllerFactory {

    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View playerLayout) {
        // Layout id 0 keeps the player layout's own views as the root content.
        KeepScreenOnController root = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        root.bindView(playerLayout);
        // These two bind straight into the player layout, so their ids must exist there rather
        // than in any inflated group layout.
        root.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        root.addChild(new PlayerCoverController2(playerInfo, R.id.a3p));
        // The background group inflates its layout and hosts the loading, resident tips, audit
        // status and center operate controllers.
        NoOpController bg = new NoOpController(playerInfo, R.id.a2a, R.layout.kw);
        root.addChild(bg);
        bg.addChild(new LoadingController(playerInfo, R.id.a_f));
        bg.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        bg.addChild(new AuditStatusController2(playerInfo, R.id.a9s));
        bg.addChild(new CenterOperateController(playerInfo, R.id.a4k));
        // A sibling of the background group under the root. Its inflated layout must contain the
        // double-click, overlay, pendant and update-UI views.
        NoOpInfoController base = new NoOpInfoController(playerInfo, R.id.a58, R.layout.ki);
        root.addChild(base);
        base.addChild(new DoubleClickLikeController(playerInfo, R.id.a33));
        // Nested in base: it is bound inside base's inflated view, then inflates its own layout
        // for the nine controllers added next.
        NoOpOverlayController info = new NoOpOverlayController(playerInfo, R.id.a9k, R.layout.gr);
        base.addChild(info);
        info.addChild(new PlayerTitleController(playerInfo, R.id.oc));
        info.addChild(new PlayerTextController(playerInfo, R.id.a1w));
        // The fully qualified name keeps this UI controller apart from the plugin with the same
        // simple name imported for createPlugins.
        info.addChild(new com.tencent.firevideo.modules.player.controller.ui.AuditStatusController(playerInfo, R.id.a1y));
        info.addChild(new PrivacyVisibilityController(playerInfo, R.id.a43));
        info.addChild(new HotCommentBarrageController(playerInfo, R.id.a1x));
        info.addChild(new SeriesPopupController(playerInfo, R.id.a20));
        info.addChild(new PlayerTopicTagController(playerInfo, R.id.a1v));
        info.addChild(new PlayerCinemaBoardRightController(playerInfo, R.id.a21));
        info.addChild(new PlayerCinemaRightUserController(playerInfo, R.id.a22));
        // These two are added to base after the overlay group, so they bind within base's view.
        base.addChild(new PendantController(playerInfo, R.id.a9l));
        base.addChild(new PlayerUpdateUIController(playerInfo, R.id.a9m));
        return root;
    }

    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // Nine plugins sharing the player info. The AuditStatusController here is the one from the
        // plugin package.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new VideoSupportController(playerInfo));
        plugins.add(new ReportController(playerInfo));
        plugins.add(new AuditStatusController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new DelayedRefreshPlugin(playerInfo));
        plugins.add(new SnapAudioController(playerInfo));
        plugins.add(new LoopController(playerInfo));
        return plugins;
    }

}
