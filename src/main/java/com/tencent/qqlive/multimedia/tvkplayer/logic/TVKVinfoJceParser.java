/*
 * Copies a JCE video-info response into a TVKVideoInfo, with one public static method for each
 * part of the response: clip URLs, common video fields, watermarks and subtitles, and the
 * definition list. Each method reads only the response and writes only through the info's setters
 * and add methods, then logs what it copied. dealJceUrl builds one section per URL node and keeps
 * the first URL of each node as that node's clip URL. It keeps the remaining URLs of the first
 * node as backups. It then derives the play URL, which is the single clip URL or, when there are
 * several sections, an XML clip list.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_FormatNode;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.TVK_URLNode;

/**
 * 点播数据JCE数据解析类
 */
public class TVKVinfoJceParser {

    /**
     * Log tag passed to every TVKLogUtil.i call in this class.
     */
    private static final String TAG = "MediaPlayerMgr[TVKVinfoJceParser.java]";

    /**
     * url部分
     */
    public static void dealJceUrl(TVKVideoInfo info, TVK_GetInfoResponse rsp) {
        // A null or empty URL list leaves info untouched, so no sections, clip URLs or play URL
        // are set.
        if(null != rsp.urlList && rsp.urlList.size() > 0) {
            String detail = "";
            // Holds one entry per URL node, in node order; an entry stays null when its node has
            // no URL items.
            String[] clipUrl = new String[rsp.urlList.size()];
            for(int i = 0; i < rsp.urlList.size(); i++) {
                TVK_URLNode node = rsp.urlList.get(i);
                TVKVideoInfo.Section sec = new TVKVideoInfo.Section();
                sec.setDuration(node.duration);
                sec.setVbkeyId(node.keyId);
                // The file size is narrowed to int, so sizes above Integer.MAX_VALUE do not keep
                // their value.
                sec.setSize((int) node.fileSize);
                info.addSectionItem(sec);

                if(null != node.urlItems && node.urlItems.size() > 0) {
                    clipUrl[i] = node.urlItems.get(0).url;
                }

                // Backup URLs come only from the first node; for a first node with URLs [a, b, c]
                // the backups are [b, c].
                if(i == 0) {
                    info.setBackPlayUrl(dealBakUrl(info, node));
                }

                detail += "::duration = " + node.duration + "::keyid="+node.keyId+"::filesize=" + node.fileSize +
                        "::first clip=" + clipUrl[i];
            }

            //选择一个默认播放的首个分片URL
            info.setClipUrl(clipUrl);
            //播放url，多段时为xml格式
            info.setPlayUrl(processXmlUrl(info));

            TVKLogUtil.i(TAG, "jce deal url:" + detail);
        }
    }

    /**
     * 处理xml的URL部分
     */
    private static String processXmlUrl(TVKVideoInfo info) {
        // Builds the play URL from the sections already stored in info and the clip URL array, so
        // it depends on setClipUrl having run first, as dealJceUrl does.
        StringBuilder xml = new StringBuilder();
        // With zero or one section the first clip URL is returned as is; dealJceUrl only reaches
        // here with a non-empty URL list, so the array has at least one slot.
        if(null == info.getSectionList() || info.getSectionList().size() <= 1) {
            return info.getClipUrl()[0];
        }

        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        xml.append(header);

        // The document is a CLIPMP4 root with VERSION 2 and one CLIPINFO per section, in section
        // order, each holding duration, size and URL.
        xml.append("<CLIPMP4><VERSION>2</VERSION>");
        xml.append("<CLIPSINFO>");

        for(int i = 0; i < info.getSectionList().size(); i++) {
            xml.append("<CLIPINFO>");
            xml.append("<DURATION>");
            // Duration is multiplied by 1,000,000 and truncated to long; a section duration of
            // 12.5 gives 12500000.
            xml.append(String.valueOf((long)(info.getSectionList().get(i).getDuration() * 1000.0 * 1000.0)));
            xml.append("</DURATION>");
            xml.append("<CLIPSIZE>");
            xml.append(String.valueOf(info.getSectionList().get(i).getSize()));
            xml.append("</CLIPSIZE>");
            xml.append("<URL>");
            // Section i is paired with clip URL i, so the section list and the clip URL array must
            // line up by index; more sections than URLs throws ArrayIndexOutOfBoundsException.
            xml.append(info.getClipUrl()[i]);
            xml.append("</URL>");
            xml.append("</CLIPINFO>");
        }

        xml.append("</CLIPSINFO>");
        xml.append("</CLIPMP4>");

        return xml.toString();
    }

    /**
     * 备份URL处理
     */
    private static String[] dealBakUrl(TVKVideoInfo info, TVK_URLNode node) {
        // Index 0 is the primary URL, so backups exist only when a node has two or more URL items;
        // otherwise null is returned, not an empty array.
        if( (null != node.urlItems) && (node.urlItems.size() > 1) ) {
            String[] url = new  String[node.urlItems.size() - 1];
            // Copies items 1..n-1 into slots 0..n-2; with 3 items the result holds 2 URLs.
            for(int j = 1; j < node.urlItems.size(); j++) {
                url[j - 1] = node.urlItems.get(j).url;
            }

            return url;
        }

        return null;
    }

    /**
     * Copies the non-URL video fields; rsp.videoInfo is dereferenced without a null check, so the
     * response must carry it, while a missing clientInfo is handled below.
     */
    public static void dealJceCommon(TVKVideoInfo info, TVK_GetInfoResponse rsp) {
        //VID和标题
        info.setVid(rsp.videoInfo.vid);
        info.setTitle(rsp.videoInfo.title);

        //IFlag
        info.setIFlag(rsp.videoInfo.iFlag);

        //跳转相关字段
        info.setActionUrl(rsp.videoInfo.actionUrl);

        //多段
        if(rsp.videoInfo.containerType == 1) {
            // Download type follows container type and clip count: container 1 gives 4 with more
            // than one clip and 1 otherwise, container 3 or 8 gives 3, and any other container
            // leaves the download type unchanged.
            if(rsp.videoInfo.clipNum > 1) {
                //多段的类型
                info.setDownloadType(4);
            } else {
                //单段的类型
                info.setDownloadType(1);
            }
        } else if((rsp.videoInfo.containerType == 3) || (rsp.videoInfo.containerType == 8)) {
            info.setDownloadType(3);
        }
        //片头片尾字段
        info.setStartPos(rsp.videoInfo.headPos);
        info.setEndPos(rsp.videoInfo.tailPos);
        //试看时长
        info.setPrePlayTime(rsp.videoInfo.previewTime);
        //会员付费标示
        info.setPayCh(rsp.videoInfo.limit);
        //媒体标识
        info.setMediaVideoState(rsp.videoInfo.mediaState);

        // The st value depends only on whether limit is zero: limit 0 gives 2, and any other
        // limit, such as 1, gives 8.
        if(rsp.videoInfo.limit == 0) {
            info.setSt(2);
        } else {
            info.setSt(8);
        }

        info.setLimit(rsp.videoInfo.limit);

        //点播状态
        info.setStatus(rsp.videoInfo.status);

        //DRM KEY
        info.setDRMToken(rsp.videoInfo.drmToken);

        //视频链接
        info.setLnk(rsp.videoInfo.link);

        //用户IP
        String userIp = rsp.clientInfo == null ? "" : rsp.clientInfo.userIp;
        // Without clientInfo the WAN IP is set to an empty string rather than null.
        info.setWanIP(userIp);

        //图片列表
        info.setPictureList(rsp.pictureList);

        //点播的PL字段
        info.setPLType(3);

        //总时长
        info.setDuration((int)rsp.videoInfo.duration);

        TVKLogUtil.i(TAG, "jce common info:" + "vid=" + rsp.videoInfo.vid
                + "::title=" + rsp.videoInfo.title
                + "::iftag=" + rsp.videoInfo.iFlag
                + "::actionurl=" + rsp.videoInfo.actionUrl
                + "::containertype=" + rsp.videoInfo.containerType
                + "::clipnum=" + rsp.videoInfo.clipNum
                + "::head=" + rsp.videoInfo.headPos
                + "::tail=" + rsp.videoInfo.tailPos
                + "::preview=" + rsp.videoInfo.previewTime
                + "::limit=" + rsp.videoInfo.limit
                + "::mediastate=" + rsp.videoInfo.mediaState
                + "::status=" + rsp.videoInfo.status
                + "::drmkey=" + rsp.videoInfo.drmToken
                + "::link=" + rsp.videoInfo.link
                + "::userip=" + userIp
                + "::piclist=" + rsp.pictureList
                + "::duration=" + rsp.videoInfo.duration);
    }

    /**
     * Adds one logo per watermark entry and one subtitle per subtitle entry to info; a null or
     * empty list skips only its own part.
     */
    public static void dealJceWaterMark(TVKVideoInfo info, TVK_GetInfoResponse rsp) {
        //logo部分
        if(null != rsp.watermarkList && rsp.watermarkList.size() > 0) {
            StringBuilder detail = new StringBuilder();
            detail.append("logo::");

            for(int i = 0; i < rsp.watermarkList.size(); i++) {
                // Each logo is copied field by field from its entry and is always marked as shown.
                TVKLogo logo = new TVKLogo();
                logo.setX(rsp.watermarkList.get(i).x);
                logo.setY(rsp.watermarkList.get(i).y);
                logo.setWidth(rsp.watermarkList.get(i).width);
                logo.setHeight(rsp.watermarkList.get(i).height);
                logo.setAlpha(rsp.watermarkList.get(i).alpha);
                logo.setMd5(rsp.watermarkList.get(i).md5);
                logo.setLogoUrl(rsp.watermarkList.get(i).url);
                logo.setShow(true);

                info.addLogo(logo);

                detail.append(String.valueOf(i+1)).append("x=").append(rsp.watermarkList.get(i).x).append("::y=")
                .append(rsp.watermarkList.get(i).y).append("::w=").append(rsp.watermarkList.get(i).width).append("::h=").append(rsp.watermarkList.get(i).height)
                .append("::a=").append(rsp.watermarkList.get(i).alpha).append("::filemd5=").append(rsp.watermarkList.get(i).md5)
                .append("::url=").append(rsp.watermarkList.get(i).url);
            }

            TVKLogUtil.i(TAG, "jce logo url:" + detail);
        }

        //字幕部分
        if(null != rsp.subtitleList && rsp.subtitleList.size() > 0) {
            StringBuilder str = new StringBuilder();
            str.append("subtitle::");

            for(int j = 0; j < rsp.subtitleList.size(); j++) {
                // Only the name and key ID are taken from each subtitle entry.
                TVKNetVideoInfo.SubTitle sb = new TVKNetVideoInfo.SubTitle();
                sb.setmName(rsp.subtitleList.get(j).name);
                sb.setmKeyId(rsp.subtitleList.get(j).keyId);
                info.addSubTitle(sb);
            }

            TVKLogUtil.i(TAG, "subtitle info:" + str);
        }

    }

    /**
     * 清晰度部分
     */
    public static void dealJceDefn(TVKVideoInfo info, TVK_GetInfoResponse rsp) {
        // Builds one DefnInfo per format node and adds each to info's definition list in node
        // order; a null or empty format list sets nothing.
        if((null != rsp.formatList) && (rsp.formatList.size() > 0))
        {
            StringBuilder str = new StringBuilder();
            str.append("defn::");
            for(int i = 0; i < rsp.formatList.size(); i++)
            {
                TVKNetVideoInfo.DefnInfo defn = new TVKNetVideoInfo.DefnInfo();

                TVK_FormatNode node =  rsp.formatList.get(i);

                defn.setFileSize(node.fileSize);
                defn.setDefn(node.defn);
                defn.setDefnId(node.defnId);
                // The display name is passed through TVKUtils.convertDefnName rather than copied
                // raw.
                defn.setDefnName(TVKUtils.convertDefnName(node.defnName));
                // Any nonzero vip value is normalised to 1, so 2 becomes 1.
                defn.setVip(node.vip == 0 ? 0 : 1);
                defn.setVideoCodec(node.videoCodec);
                defn.setAudioCodec(node.audioCodec);
                defn.setDrm(node.drm);

                //选中
                if(node.selected == 1) {
                    // For the selected node, file details are copied only when fileInfo is
                    // present, but the current definition is set either way; if several nodes are
                    // selected, each later one overwrites the earlier values.
                    if(null != node.fileInfo)
                    {
                        info.setWidth(node.fileInfo.width);
                        info.setHeight(node.fileInfo.height);

                        // Aspect ratio is width over height as a float, or 0 when height is 0;
                        // 1280x720 gives about 1.778.
                        float ratio = 0;
                        if(node.fileInfo.height != 0) {
                            ratio = (node.fileInfo.width * 1.0f) / node.fileInfo.height;
                        }
                        info.setWHRadio(ratio);
                        info.setSha(node.fileInfo.sha);
                        info.setFileName(node.fileInfo.fileName);
                        info.setFileSize(node.fileSize);
                        info.setBitrate(String.valueOf(node.fileInfo.bitrate));
                        // Any nonzero drm value marks the video as encrypted.
                        if(node.drm != 0) {
                            info.setEncryptionVideo(true);
                        } else {
                            info.setEncryptionVideo(false);
                        }

                        info.setEnc(node.videoCodec);
                        // Only video codec 2 turns HEVC on; other codecs leave the flag as it was
                        // rather than clearing it.
                        if(node.videoCodec == 2) {
                            info.setIsHevc(true);
                        }

                        // Media video type is 1 only for conversion type 9, otherwise 0.
                        if(node.convType == 9) {
                            info.setMediaVideoType(1);
                        } else {
                            info.setMediaVideoType(0);
                        }

                        StringBuilder currentdefnLog = new StringBuilder();
                        currentdefnLog.append("currentdefn=").append(node.defn)
                                .append("::width=").append(node.fileInfo.width).append("::height=").append(node.fileInfo.height)
                                .append("::sha=").append(node.fileInfo.sha).append("::filename=").append(node.fileInfo.fileName)
                                .append("::bitrate=").append(node.fileInfo.bitrate).append("::encrypt=").append(node.drm)
                                .append("::enc=").append(node.videoCodec).append("::convType=").append(node.convType);

                        TVKLogUtil.i(TAG, "jce current defn url:" + currentdefnLog);
                    }

                    //当前选择的清晰度信息
                    info.setCurDefinition(defn);
                }

                //所有的清晰度列表
                info.addDefinition(defn);

                str.append(":: defn = ").append(node.defn).append("::defnid=")
                .append(node.defnId).append("::defnname=").append(node.defnName).append("::filesize")
                        .append(node.fileSize).append("::vip=").append(node.vip)
                .append("::selected=").append(node.selected).append("::acodec=")
                        .append(node.audioCodec).append("::vcodec=").append(node.videoCodec)
                        .append("::drm=").append(node.drm);

            }

            TVKLogUtil.i(TAG, "jce defn url:" + str);

        }
    }
}
