/*
 * Builds in-memory sample list items for the bottom page from fixed values, with no network data.
 * Cinema boards come from BoardFactory.INSTANCE; each one gets a fresh five-tab module list from
 * buildTabModules and is wrapped as an ONASeriesTelevisionBoard item. The series intro list holds
 * a single item built from a fixed poster and actor. Each ItemHolder pairs a numeric viewType with
 * the data object that type expects: 2534 goes with ONASeriesTelevisionBoard and 2535 with
 * ONASeriesIntroInfo.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import com.tencent.firevideo.common.global.appinfo.BoardFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.ServiceLayoutInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleList;

import java.util.ArrayList;

public class BottomPageMockData {
    /**
     * Returns one holder per cinema board, in the order the factory returns them, and an empty
     * board list yields an empty result. Each TelevisionBoard is modified in place rather than
     * copied, so its tabModuleList is replaced on the object held by the factory's list every time
     * this runs. A board whose tvBoard is null throws NullPointerException at the assignment.
     */
    public static ArrayList<ItemHolder> buildCinemaBoardHolders() {
        ArrayList<ItemHolder> holders = new ArrayList<>();
        ArrayList<ONACinemaBoard> cinemaBoards = BoardFactory.INSTANCE.getCinemaBoards();
        for (int i = 0; i < cinemaBoards.size(); i++) {
            TelevisionBoard tvBoard = cinemaBoards.get(i).tvBoard;
            YooTabModuleList tabModuleList = new YooTabModuleList();
            tvBoard.tabModuleList = tabModuleList;
            // Called once per iteration, so each board gets its own list of five tabs instead of
            // sharing one list.
            tabModuleList.tabList = buildTabModules();
            tabModuleList.dataKey = "xxxxxxxx";

            ONASeriesTelevisionBoard board = new ONASeriesTelevisionBoard();
            board.tvBoard = tvBoard;
            ItemHolder holder = new ItemHolder();
            holder.viewType = 2534;
            holder.data = board;
            holders.add(holder);
        }
        return holders;
    }

    /**
     * Always returns a list with exactly one holder, whose ONASeriesIntroInfo has one actor and
     * one poster; the actor's avatar and the poster image use the same URL.
     */
    public static ArrayList<ItemHolder> buildSeriesIntroHolders() {
        ArrayList<ItemHolder> holders = new ArrayList<>();
        //info
        ActorInfo actorInfo = new ActorInfo();
        actorInfo.userInfo = new UserInfo();
        actorInfo.userInfo.userName = "fdsfds";
        actorInfo.userInfo.faceImageUrl = "https://images.example/avatar/250";
        //poster
        Poster poster = new Poster();
        poster.imageUrl = "https://images.example/avatar/250";
        poster.firstLine = "fdsfdsf";
        poster.secondLine = "Fdsfdsfds";
        poster.thirdLine = "fdsfdsfdsfsddfdfdsfdsfdsfdsfdfdsfdfdfdfdsfdsfdsfdsfdsfds";

        //actorList
        ArrayList<ActorInfo> actorList = new ArrayList<>();
        actorList.add(actorInfo);

        //oNASeriesIntroInfo
        ONASeriesIntroInfo oNASeriesIntroInfo = new ONASeriesIntroInfo();
        oNASeriesIntroInfo.actorList = actorList;
        oNASeriesIntroInfo.poster = poster;

        //itemHolder
        ItemHolder holder = new ItemHolder();
        holder.viewType = 2535;
        holder.data = oNASeriesIntroInfo;
        holders.add(holder);
        return holders;
    }


    /**
     * Builds five tabs with ids "0" to "4" in display order, and only tab "1" uses the one-column
     * layout. The other four reference the same two-column ServiceLayoutInfo instance, so changing
     * columnCount through any of them changes all four. Every tab has an empty icon URL.
     */
    public static ArrayList<YooTabModuleInfo> buildTabModules() {
        ArrayList<YooTabModuleInfo> tabList = new ArrayList<>();
        ServiceLayoutInfo twoLayout = new ServiceLayoutInfo();
        twoLayout.columnCount = 2;

        ServiceLayoutInfo oneLayout = new ServiceLayoutInfo();
        oneLayout.columnCount = 1;

        YooTabModuleInfo yooTabModuleInfo1 = new YooTabModuleInfo();
        yooTabModuleInfo1.title = "连载";
        yooTabModuleInfo1.tabIconUrl = "";
        yooTabModuleInfo1.tabId = "0";
        yooTabModuleInfo1.layoutInfo = twoLayout;
        tabList.add(yooTabModuleInfo1);

        YooTabModuleInfo yooTabModuleInfo2 = new YooTabModuleInfo();
        yooTabModuleInfo2.title = "互动视频";
        yooTabModuleInfo2.tabIconUrl = "";
        yooTabModuleInfo2.tabId = "1";
        yooTabModuleInfo2.layoutInfo = oneLayout;
        tabList.add(yooTabModuleInfo2);

        YooTabModuleInfo yooTabModuleInfo3 = new YooTabModuleInfo();
        yooTabModuleInfo3.title = "AB剧视频";
        yooTabModuleInfo3.tabIconUrl = "";
        yooTabModuleInfo3.tabId = "2";
        yooTabModuleInfo3.layoutInfo = twoLayout;
        tabList.add(yooTabModuleInfo3);

        YooTabModuleInfo yooTabModuleInfo4 = new YooTabModuleInfo();
        yooTabModuleInfo4.title = "xx剧";
        yooTabModuleInfo4.tabIconUrl = "";
        yooTabModuleInfo4.tabId = "3";
        yooTabModuleInfo4.layoutInfo = twoLayout;
        tabList.add(yooTabModuleInfo4);

        YooTabModuleInfo yooTabModuleInfo5 = new YooTabModuleInfo();
        yooTabModuleInfo5.title = "yy剧";
        yooTabModuleInfo5.tabIconUrl = "";
        yooTabModuleInfo5.tabId = "4";
        yooTabModuleInfo5.layoutInfo = twoLayout;
        tabList.add(yooTabModuleInfo5);
        return tabList;
    }
}
