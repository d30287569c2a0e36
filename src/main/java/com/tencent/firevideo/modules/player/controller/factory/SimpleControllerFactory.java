/*
 * Assembles a minimal player UI over the player layout: a cover and loading layer plus one
 * user-info controller. It also returns five plugins that have no view. Each group is bound before
 * its children are added, since addChild binds each child at once inside its parent's view.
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
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.RecommendUserInfoController;

import java.util.ArrayList;

public class SimpleControllerFactory implements ControllerFactory {

    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View playerLayout) {
        KeepScreenOnController root = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        root.bindView(playerLayout);
        // Inflates its layout into its own view, and the cover and loading controllers look up
        // their ids inside it.
        NoOpController bg = new NoOpController(playerInfo, R.id.a2a, R.layout.kv);
        root.addChild(bg);
        bg.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        bg.addChild(new LoadingController(playerInfo, R.id.a_f));
        // This uses the root's id. findViewById checks the view itself before its descendants, and
        // the root's view carries this id. So the lookup returns the root view itself: base
        // inflates its layout into that same view, and the user-info controller searches it.
        NoOpInfoController base = new NoOpInfoController(playerInfo, R.id.hs, R.layout.kh);
        root.addChild(base);
        base.addChild(new RecommendUserInfoController(playerInfo, R.id.a9j));
        return root;
    }

    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // Five plugins sharing the player info; none is bound to a view.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new ReportController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new AudioController(playerInfo));
        return plugins;
    }

}
