/*
 * Describes one time dimension, with an id, a name, an update prompt, a list of option infos and
 * an optional activity tip, as a JCE struct under tags 0 to 4. Unlike the other response structs,
 * it has no required field: writeTo null-checks every field, and readFrom reads every tag as
 * optional. The static caches are the prototypes that let readFrom decode tag 3 as a list of
 * TimeDimOptionInfo and tag 4 as an ActivityTipInfo.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TimeDimInfo extends JceStruct {

	public String timeDimId = "";
	public String name = "";
	public String updatePrompt = "";
	public ArrayList<TimeDimOptionInfo> timeDimOptionInfos = null;
	public ActivityTipInfo activityTipInfo = null;

	public TimeDimInfo() {

	}

	public TimeDimInfo(String timeDimId) {
		this.timeDimId = timeDimId;
	}

	public TimeDimInfo(String timeDimId, String name) {
		this.timeDimId = timeDimId;
		this.name = name;
	}

	public TimeDimInfo(String timeDimId, String name, String updatePrompt) {
		this.timeDimId = timeDimId;
		this.name = name;
		this.updatePrompt = updatePrompt;
	}

	public TimeDimInfo(String timeDimId, String name, String updatePrompt,
			ArrayList<TimeDimOptionInfo> timeDimOptionInfos) {
		this.timeDimId = timeDimId;
		this.name = name;
		this.updatePrompt = updatePrompt;
		this.timeDimOptionInfos = timeDimOptionInfos;
	}

	public TimeDimInfo(String timeDimId, String name, String updatePrompt,
			ArrayList<TimeDimOptionInfo> timeDimOptionInfos,
			ActivityTipInfo activityTipInfo) {
		this.timeDimId = timeDimId;
		this.name = name;
		this.updatePrompt = updatePrompt;
		this.timeDimOptionInfos = timeDimOptionInfos;
		this.activityTipInfo = activityTipInfo;
	}

	/**
	 * Every field is written only when non-null, so a default-constructed object with null lists
	 * encodes only the three string tags.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != timeDimId) {
			_os.write(timeDimId, 0);
		}
		if (null != name) {
			_os.write(name, 1);
		}
		if (null != updatePrompt) {
			_os.write(updatePrompt, 2);
		}
		if (null != timeDimOptionInfos) {
			_os.write(timeDimOptionInfos, 3);
		}
		if (null != activityTipInfo) {
			_os.write(activityTipInfo, 4);
		}
	}

	/**
	 * Static prototypes, used only as type hints for the JCE reader and shared by all instances.
	 * The single element marks tag 3's element type.
	 */
	static ArrayList<TimeDimOptionInfo> cache_timeDimOptionInfos;
	static ActivityTipInfo cache_activityTipInfo;

	static {
		cache_timeDimOptionInfos = new ArrayList<TimeDimOptionInfo>();
		TimeDimOptionInfo info = new TimeDimOptionInfo();
		cache_timeDimOptionInfos.add(info);
		cache_activityTipInfo = new ActivityTipInfo();
	}

	/**
	 * No tag is required, so even an empty struct decodes without error. Each field takes whatever
	 * the reader returns for its tag, whether the tag is present or absent.
	 */
	public void readFrom(JceInputStream _is) {
		this.timeDimId = _is.readString(0, false);
		this.name = _is.readString(1, false);
		this.updatePrompt = _is.readString(2, false);
		this.timeDimOptionInfos = (ArrayList<TimeDimOptionInfo>) _is.read(
				TimeDimInfo.cache_timeDimOptionInfos, 3, false);
		this.activityTipInfo = (ActivityTipInfo) _is.read(
				TimeDimInfo.cache_activityTipInfo, 4, false);
	}

	public String toString() {
		StringBuilder _sb = new StringBuilder("TimeDimInfo { ");
		_sb.append("timeDimId= ");
		_sb.append(this.timeDimId);
		_sb.append(",name= ");
		_sb.append(this.name);
		_sb.append(",updatePrompt= ");
		_sb.append(this.updatePrompt);
		_sb.append(",timeDimOptionInfos= ");
		_sb.append(this.timeDimOptionInfos);
		_sb.append(",activityTipInfo= ");
		_sb.append(this.activityTipInfo);
		_sb.append(" }");

		return _sb.toString();
	}
}
