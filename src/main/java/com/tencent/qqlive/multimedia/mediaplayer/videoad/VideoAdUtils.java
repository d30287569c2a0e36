/*
 * Builds playback and download descriptions for ad video items, and applies ad settings to the ad
 * SDK. PackUrlForJointPlay merges each ad's first URL into one CLIPMP4 XML string, while
 * PackUrlForSinglePlay returns one AdPlayUrlInfo per ad. Their two-argument overloads use a local
 * URL wherever a DwReturnVInfo carries that ad's index. Those entries come from parseDwXml, which
 * reads a reply to the request XML built by PackOnlineUrlForDW; the index written there is what
 * links a reply entry back to its array item. setAdConfig copies MediaPlayerConfig values into the
 * AppAdConfig singleton, and getMid caches an identifier in a static field.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.odk.player.StatConfig;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VideoAdUtils {
	private static final String TAG = "MediaPlayerMgr[VideoAdUtils.java]";
	
	/**
	 * Cached result of getMid; it stays null or empty until StatConfig yields a non-empty value,
	 * so until then every call queries again.
	 */
	private static String mid = null;

	/**
	 * One downloaded ad as read by parseDwXml; index is the ad's position in the AdVideoItem
	 * array, and the pack overloads match on it.
	 */
	public static class DwReturnVInfo {

		private String localUrl;
		private String dataID;
		/**
		 * Stays 0 when the reply has no index element, which then matches the first ad.
		 */
		private int index;

		public String getLocalUrl() {
			return localUrl;
		}

		public void setLocalUrl(String purl) {
			this.localUrl = purl;
		}

		public String getDataID() {
			return dataID;
		}

		public void setDataID(String dataID) {
			this.dataID = dataID;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	//广告连播的组装
	public static String PackUrlForJointPlay(AdVideoItem[] videoItems)
	throws Exception{
	    // Each item adds a CLIPINFO holding parseURL's output for its first URL and its duration
	    // multiplied by 1000, e.g. 15 becomes <DURATION>15000</DURATION>. An empty URL makes
	    // parseURL throw and nothing is returned; an empty array yields a CLIPSINFO with no clips.
	    String xml = "";
	    xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	    xml += "<CLIPMP4>\n";
	    xml += "<ADURL>1</ADURL>\n";
	    xml += "<CLIPSINFO>\n";
	    for (int i=0; i < videoItems.length; i++){
	        xml += "<CLIPINFO>\n";
	        xml += parseURL(videoItems[i].getUrlList().get(0));
	        xml += "<DURATION>";
	        xml += videoItems[i].getDuration() * 1000;
	        xml += "</DURATION>\n";
	        xml += "</CLIPINFO>\n";
	    }
	    xml += "</CLIPSINFO>\n";
	    xml += "</CLIPMP4>\n";
	    return xml;
	}
	//单播的组装，URL为空时抛出异常
	public static ArrayList<AdPlayUrlInfo> PackUrlForSinglePlay(AdVideoItem[] videoItems) throws Exception {
		ArrayList<AdPlayUrlInfo> list = new ArrayList<AdPlayUrlInfo>();
		AdPlayUrlInfo info = null;
		// Unlike the joint-play form, the duration is stored unscaled, and the first empty URL
		// aborts the whole list with an exception naming its index.
		for (int i = 0; i < videoItems.length; ++i) {
			if (TextUtils.isEmpty(videoItems[i].getUrlList().get(0))) {
				throw new Exception("PackUrlForSinglePlay url is null, index: "+i);
			}
			info = new AdPlayUrlInfo();
			info.setPlayUrl(videoItems[i].getUrlList().get(0));
			info.setDuration(videoItems[i].getDuration());
			list.add(info);
		}
		return list;
	}
	
	//广告连播的组装，已下载的广告使用本地URL
	public static String PackUrlForJointPlay(AdVideoItem[] videoItems, ArrayList<DwReturnVInfo> returnVlist)
	throws Exception{
	    String xml = "";
	    xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	    xml += "<CLIPMP4>\n";
	    xml += "<ADURL>1</ADURL>\n";
	    xml += "<CLIPSINFO>\n";
	    // The download list is scanned for an entry whose index equals i; the first match supplies
	    // the local URL and later duplicates are ignored, while a null list sends every clip to
	    // its first remote URL.
	    for (int i=0; i < videoItems.length; i++){
	        boolean isLocal = false;
	        if (returnVlist != null) {
	        	for (DwReturnVInfo info : returnVlist) {
					if (i == info.getIndex()) {
				        xml += "<CLIPINFO>\n";
				        xml += parseURL(info.getLocalUrl());
				        xml += "<DURATION>";
				        xml += videoItems[i].getDuration() * 1000;
				        xml += "</DURATION>\n";
				        xml += "</CLIPINFO>\n";
				        isLocal = true;
				        break;
					}
				}
	        }
	        // No downloaded copy matched this index, so the first remote URL is used.
	        if (!isLocal) {
		        xml += "<CLIPINFO>\n";
		        xml += parseURL(videoItems[i].getUrlList().get(0));
		        xml += "<DURATION>";
		        xml += videoItems[i].getDuration() * 1000;
		        xml += "</DURATION>\n";
		        xml += "</CLIPINFO>\n";
	        }
	    }
	    xml += "</CLIPSINFO>\n";
	    xml += "</CLIPMP4>\n";
	    return xml;
	}
	
	//单播的组装，已下载的广告使用本地URL
	public static ArrayList<AdPlayUrlInfo> PackUrlForSinglePlay(AdVideoItem[] videoItems, ArrayList<DwReturnVInfo> returnVlist) {
		ArrayList<AdPlayUrlInfo> list = new ArrayList<AdPlayUrlInfo>();
		AdPlayUrlInfo info = null;
		// Uses the same index matching as the joint-play overload, but no emptiness check is made
		// here, so whichever URL is found is stored as is.
		for (int i = 0; i < videoItems.length; ++i) {
	        boolean isLocal = false;
	        if (returnVlist != null) {
	        	for (DwReturnVInfo retInfo : returnVlist) {
					if (i == retInfo.getIndex()) {
						info = new AdPlayUrlInfo();
						info.setPlayUrl(retInfo.getLocalUrl());
						info.setDuration(videoItems[i].getDuration());
						list.add(info);
				        isLocal = true;
				        break;
					}
				}
	        }
	        if (!isLocal) {
	        	info = new AdPlayUrlInfo();
				info.setPlayUrl(videoItems[i].getUrlList().get(0));
				info.setDuration(videoItems[i].getDuration());
				list.add(info);
	        }
			
		}
		return list;
	}

	//广告离线下载参数组装
	public static String PackOnlineUrlForDW(AdVideoItem[] videoItems) {
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n";
		xml += "<root>\n";
		// Only items whose isCache() is false are written, each tagged with its array position so
		// the reply maps back even when cached items are skipped; with items 0 and 2 uncached, the
		// entries carry index 0 and 2.
		for (int i = 0; i < videoItems.length; i++) {
			if (!videoItems[i].isCache()) {
				xml += "<playinfo>\n";
				xml += "<index>\n";
				xml += Integer.toString(i);
				xml += "</index>\n";
				xml += "<vid>\n";
				xml += videoItems[i].getVid();
				xml += "</vid>\n";
				xml += "<dltype>\n";
				xml += "6";
				xml += "</dltype>\n";
				xml += "<format>\n";
				xml += videoItems[i].getDefinition();
				xml += "</format>\n";
				xml += "<url>\n";
				for (String url : videoItems[i].getUrlList()) {
					xml += "<address>\n";
					// Ampersands are escaped so query strings keep the XML well-formed; a null URL
					// is appended by string concatenation as the text "null".
					xml += (url == null ? url : url.replace("&", "&amp;"));
					xml += "</address>\n";
				}
				xml += "</url>\n";
				xml += "<savepath>\n";
				xml += videoItems[i].getSavePath();
				xml += "</savepath>\n";
				xml += "<formatid>\n";
				xml += videoItems[i].getCodeFormat();
				xml += "</formatid>\n";
				xml += "<filesize>";
				xml += videoItems[i].getFileSize();
				xml += "</filesize>\n";
				xml += "<bitrate>";
				xml += videoItems[i].getCodeRate();
				xml += "</bitrate>\n";
				xml += "</playinfo>\n";
			}
		}
		xml += "</root>\n";
		return xml;
	}

	//解析下载信息
	public static ArrayList<DwReturnVInfo> parseDwXml(String dwResult) {
		// Never throws the caught parser exceptions: they are logged and the list built so far is
		// returned, which is empty when parsing itself fails.
		ArrayList<DwReturnVInfo> returnVlist = new ArrayList<DwReturnVInfo>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//禁止DOCTYPE，防止外部实体注入；解析器不支持该特性时忽略
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(dwResult)));
			NodeList nList = document.getElementsByTagName("playinfo");
			for (int temp = 0; temp < nList.getLength(); temp++) {
				DwReturnVInfo info = new DwReturnVInfo();
				
				Node nNode = nList.item(temp);
				NodeList childList = nNode.getChildNodes();
				// Child names are compared ignoring case; other nodes, such as whitespace text,
				// are skipped, and a repeated tag overwrites the earlier value.
				for (int i = 0; i < childList.getLength(); ++i) {
					if (childList.item(i).getNodeName().equalsIgnoreCase("localurl")) {
						info.setLocalUrl(childList.item(i).getTextContent());
					}
					else if (childList.item(i).getNodeName().equalsIgnoreCase("dataid")) {
						info.setDataID(childList.item(i).getTextContent());
					}
					else if (childList.item(i).getNodeName().equalsIgnoreCase("index")) {
						// 0 is passed to Utils.optInt as the default for the index text.
						info.setIndex(Utils.optInt(childList.item(i).getTextContent(), 0));
					}
				}
				// An entry is added for every playinfo even if it had no localurl, leaving
				// localUrl null.
				returnVlist.add(info);
			}
		} catch (DOMException e) {
			QLogUtil.e(TAG, "parseDwXml, DOMException");
			QLogUtil.e(TAG, e);
		} catch (ParserConfigurationException e) {
			QLogUtil.e(TAG, "parseDwXml, ParserConfigurationException");
			QLogUtil.e(TAG, e);
		} catch (SAXException e) {
			QLogUtil.e(TAG, "parseDwXml, SAXException");
			QLogUtil.e(TAG, e);
		} catch (IOException e) {
			QLogUtil.e(TAG, "parseDwXml, IOException");
			QLogUtil.e(TAG, e);
		}
		return returnVlist;
	}

	//分解URL
	private static String parseURL(String url) throws Exception {
		// Splits on '&': the first piece becomes the URL element and each later piece a CLIPPARAM,
		// so "a.mp4?x=1&k=2&t=3" gives one URL and two CLIPPARAMs. An empty piece, as from "&&" or
		// a leading '&', throws; a trailing '&' does not, because String.split drops trailing
		// empty strings.
		String postfix = "";
		if(TextUtils.isEmpty(url)) {
			throw new Exception("parseURL url is NULL");
		}
		String []stringarray = url.split("&");
		if(stringarray != null) {
			for (int i = 0; i < stringarray.length; i++) {
				if (TextUtils.isEmpty(stringarray[i])) {
					throw new Exception("url is invalid, url: "+url);
				}
				if (i == 0) {
					postfix += "<URL>";
					postfix += stringarray[i];
					postfix += "</URL>\n";
				} else {
					postfix += "<CLIPPARAM>";
					postfix += stringarray[i];
					postfix += "</CLIPPARAM>\n";
				}
			}
		}else {
			QLogUtil.e(TAG, "stringarray not contain&, : "+url);
		}
		return postfix;
	}
	
	//设置广告配置
	public static void setAdConfig(String cid, int platType) {
		// Writes into the shared AppAdConfig instance, so these values remain set there until the
		// next call replaces them.
		AppAdConfig appAdConfig = AppAdConfig.getInstance();
		
		if (SDKMgrWrapper.isDebug) {
			QLogUtil.i(TAG, "setAdConfig, debug ad");
			AdSetting.enableAdLog(true);
		}
		
		MediaPlayerConfig.AdConfig adConfig;
		// A null cid is looked up as the empty string.
		if (cid == null) {
			adConfig = MediaPlayerConfig.getAdConfig("");
		} else {
			adConfig = MediaPlayerConfig.getAdConfig(cid);
		}
		
		//每天广告播放次数
		if (adConfig.ad_times_one_day >= 0) {
			appAdConfig.setMaxAdFrequencyPerDay(adConfig.ad_times_one_day);
		} else {
			appAdConfig.setMaxAdFrequencyPerDay(-99);
		}
		//一个视频片源广告次数
		if (adConfig.num_of_ad_for_one_video >= 0) {
			appAdConfig.setMaxAdAmount(adConfig.num_of_ad_for_one_video);
		} else {
			appAdConfig.setMaxAdAmount(-99);
		}
		//设置渠道号
		appAdConfig.setChid(PlayerStrategy.getAdChId());
		//设置广告跳过文字
		appAdConfig.setSkipAdText(adConfig.skip_ad_text);
		//离线是否使用广告
		appAdConfig.setEnableAdForCacheVideo(adConfig.offline_video_use_ad);
		//广告请求超时
		if(platType == 3) {
			appAdConfig.setAdRequestTimeout(adConfig.offline_get_ad_timeout);
		} else {
			appAdConfig.setAdRequestTimeout(adConfig.get_ad_timeout);
		}
		//同一子片两次广告之间的最小间隔
		appAdConfig.setMinAdInterval(adConfig.min_interval_ad);
		//同一广告的最小间隔
		appAdConfig.setMaxSameAdInterval(adConfig.min_interval_thesame_ad);
		//显示广告跳过最小影片时长
		appAdConfig.setSkipAdThreshold(adConfig.min_videosize_for_show_skip_button);
		//是否显示广告的详情按钮
		appAdConfig.setIsShowAdDetailButton(adConfig.is_show_ad_detail);
		//广告的详情按钮最小显示时间
		appAdConfig.setAdDetailShowTime(adConfig.show_ad_detail_time);
		//打开落地页的方式
		appAdConfig.setOpenLandingPageWay(adConfig.show_ad_mode);
		//播放广告的最短影片时长
		appAdConfig.setMinVideoDurationForAd(adConfig.min_videosize_for_play_ad);
		//全屏时是否可点击广告
		appAdConfig.setSupportFullscreenClick(adConfig.full_screen_can_click);
		//是否使用MMA
		appAdConfig.setUseMma(adConfig.is_use_mma);
		//屏蔽的url列表
		appAdConfig.setInterceptList(adConfig.url_list, adConfig.url_list_type == 0);
		//warner影片是否播放广告
		appAdConfig.setEnableWarnerHaveAd(adConfig.isSpecielDealForSkipWarner);
		appAdConfig.setAppUI(adConfig.show_return, 
							adConfig.show_countdown, 
							adConfig.show_skip, 
							adConfig.show_outputmute, 
							adConfig.show_detail, 
							adConfig.show_fullscreen);
		//使用全屏点击广告弹出详情页
		appAdConfig.setUseFullScreenClick(adConfig.use_fullscreen_click_detail);
	}
	
	//设置广告配置
	public static void setAdConfig(TVK_PlayerVideoInfo videoInfo) {
		// videoInfo must be non-null; its cid and play type are handed to the overload above.
		setAdConfig(videoInfo.getCid(), videoInfo.getPlayType());
	}
	
	//获取mid
	public static String getMid(Context context) {
		// Returns the cached value once it is non-empty; otherwise StatConfig is asked again, and
		// if that throws, the error is logged and the old null or empty value is returned.
		if (!TextUtils.isEmpty(mid)) {
			return mid;
		}
		
		try {
			mid = StatConfig.getMid(context);
		} catch (Throwable thr) {
			QLogUtil.e(TAG, thr);
		}
		
		return mid;
	}
}
