/*
 * Describes one dynamic entry as a JCE struct with fifteen fields at tags 0 to 14, among them an
 * optional nested Action and an optional list of Poster. writeTo emits the fields in ascending tag
 * order and readFrom reads the same tags back, with the title as the only required one. Nested
 * values are decoded through static templates that every instance shares. The constructors are
 * convenience overloads that each set a longer prefix of the fields, in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DynamicItemInfo extends JceStruct
{
  static int cache_itemType;
  /**
   * Shared type template passed to the reader for tag 2. Because it is static, one instance serves
   * every DynamicItemInfo.
   */
  static Action cache_action = new Action();
  static ArrayList<Poster> cache_posterList = new ArrayList<>();
  public String title = "";
  public String detail = "";
  /**
   * Null by default, unlike the string fields, so writeTo leaves tag 2 out unless an action has
   * been set.
   */
  public Action action = null;
  public String redDotId = "";
  public long redDotVersion = 0;
  /**
   * Starts as true, while isNeedLogin starts as false. readFrom passes the current values in, so a
   * fresh object keeps these defaults when tag 5 or tag 12 is absent.
   */
  public boolean redDotStatus = true;
  public String iconUrl = "";
  public int itemType = 0;
  /**
   * Written with the float overload at tag 8. A value set through the constructors is sent as
   * given, with no range check.
   */
  public float imageRatio = 0.00000F;
  public String imageUrl = "";
  /**
   * Null by default, so tag 10 is omitted on write. An empty list is not null and is still
   * written.
   */
  public ArrayList<Poster> posterList = null;
  public String rightImageUrl = "";
  public boolean isNeedLogin = false;
  public String redDotText = "";
  public int redDotType = 0;

  // Template element so the JCE reader knows the list's element type
  static
  {
    Poster poster = new Poster();
    cache_posterList.add(poster);
  }

  public DynamicItemInfo()
  {
  }

  /**
   * From here on, each overload takes a longer prefix of the fields in tag order: title is tag 0
   * and redDotType, the last parameter of the final overload, is tag 14. Parameters are assigned
   * directly, so a caller can pass null for any reference field.
   */
  public DynamicItemInfo(String title)
  {
    this.title = title;
  }
  public DynamicItemInfo(String title, String detail)
  {
    this.title = title;
    this.detail = detail;
  }
  public DynamicItemInfo(String title, String detail, Action action)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl, ArrayList<Poster> posterList)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
    this.posterList = posterList;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl, ArrayList<Poster> posterList, String rightImageUrl)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
    this.posterList = posterList;
    this.rightImageUrl = rightImageUrl;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl, ArrayList<Poster> posterList, String rightImageUrl, boolean isNeedLogin)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
    this.posterList = posterList;
    this.rightImageUrl = rightImageUrl;
    this.isNeedLogin = isNeedLogin;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl, ArrayList<Poster> posterList, String rightImageUrl, boolean isNeedLogin, String redDotText)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
    this.posterList = posterList;
    this.rightImageUrl = rightImageUrl;
    this.isNeedLogin = isNeedLogin;
    this.redDotText = redDotText;
  }
  public DynamicItemInfo(String title, String detail, Action action, String redDotId, long redDotVersion, boolean redDotStatus, String iconUrl, int itemType, float imageRatio, String imageUrl, ArrayList<Poster> posterList, String rightImageUrl, boolean isNeedLogin, String redDotText, int redDotType)
  {
    this.title = title;
    this.detail = detail;
    this.action = action;
    this.redDotId = redDotId;
    this.redDotVersion = redDotVersion;
    this.redDotStatus = redDotStatus;
    this.iconUrl = iconUrl;
    this.itemType = itemType;
    this.imageRatio = imageRatio;
    this.imageUrl = imageUrl;
    this.posterList = posterList;
    this.rightImageUrl = rightImageUrl;
    this.isNeedLogin = isNeedLogin;
    this.redDotText = redDotText;
    this.redDotType = redDotType;
  }

  /**
   * Writes in ascending tag order. title is written without a null check, unlike the other
   * strings; readFrom reads the same tag as required. Other reference fields are skipped when
   * null, so their tags simply do not appear.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.title, 0);
    String detailValue = this.detail;
    if (detailValue != null) {
      stream.write(detailValue, 1);
    }
    Action actionValue = this.action;
    if (actionValue != null) {
      stream.write(actionValue, 2);
    }
    String redDotIdValue = this.redDotId;
    if (redDotIdValue != null) {
      stream.write(redDotIdValue, 3);
    }
    // Primitives cannot be null, so tags 4, 5, 7, 8, 12 and 14 appear in every encoding, even when
    // they hold their defaults.
    stream.write(this.redDotVersion, 4);
    stream.write(this.redDotStatus, 5);
    String iconUrlValue = this.iconUrl;
    if (iconUrlValue != null) {
      stream.write(iconUrlValue, 6);
    }
    stream.write(this.itemType, 7);
    stream.write(this.imageRatio, 8);
    String imageUrlValue = this.imageUrl;
    if (imageUrlValue != null) {
      stream.write(imageUrlValue, 9);
    }
    ArrayList<Poster> posterListValue = this.posterList;
    if (posterListValue != null) {
      stream.write(posterListValue, 10);
    }
    String rightImageUrlValue = this.rightImageUrl;
    if (rightImageUrlValue != null) {
      stream.write(rightImageUrlValue, 11);
    }
    stream.write(this.isNeedLogin, 12);
    String redDotTextValue = this.redDotText;
    if (redDotTextValue != null) {
      stream.write(redDotTextValue, 13);
    }
    stream.write(this.redDotType, 14);
  }

  public void readFrom(JceInputStream stream)
  {
    // Tag 0 is the only tag read with the required flag set; every later tag is optional.
    this.title = stream.readString(0, true);
    this.detail = stream.readString(1, false);
    // Passing the shared static template instead of this.action means the target type is known
    // even while this.action is still null.
    this.action = ((Action)stream.read(cache_action, 2, false));
    this.redDotId = stream.readString(3, false);
    this.redDotVersion = stream.read(this.redDotVersion, 4, false);
    this.redDotStatus = stream.read(this.redDotStatus, 5, false);
    this.iconUrl = stream.readString(6, false);
    this.itemType = stream.read(this.itemType, 7, false);
    this.imageRatio = stream.read(this.imageRatio, 8, false);
    this.imageUrl = stream.readString(9, false);
    // The one-element template tells the reader to decode tag 10 as a list of Poster. The raw cast
    // is unchecked, so the list's contents are whatever the stream decoded.
    this.posterList = ((ArrayList)stream.read(cache_posterList, 10, false));
    this.rightImageUrl = stream.readString(11, false);
    this.isNeedLogin = stream.read(this.isNeedLogin, 12, false);
    this.redDotText = stream.readString(13, false);
    this.redDotType = stream.read(this.redDotType, 14, false);
  }

  /**
   * The nested action and the posterList are printed through their own toString, and appear as
   * null when unset.
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DynamicItemInfo { title= ");
    builder.append(this.title);
    builder.append(",detail= ");
    builder.append(this.detail);
    builder.append(",action= ");
    builder.append(this.action);
    builder.append(",redDotId= ");
    builder.append(this.redDotId);
    builder.append(",redDotVersion= ");
    builder.append(this.redDotVersion);
    builder.append(",redDotStatus= ");
    builder.append(this.redDotStatus);
    builder.append(",iconUrl= ");
    builder.append(this.iconUrl);
    builder.append(",itemType= ");
    builder.append(this.itemType);
    builder.append(",imageRatio= ");
    builder.append(this.imageRatio);
    builder.append(",imageUrl= ");
    builder.append(this.imageUrl);
    builder.append(",posterList= ");
    builder.append(this.posterList);
    builder.append(",rightImageUrl= ");
    builder.append(this.rightImageUrl);
    builder.append(",isNeedLogin= ");
    builder.append(this.isNeedLogin);
    builder.append(",redDotText= ");
    builder.append(this.redDotText);
    builder.append(",redDotType= ");
    builder.append(this.redDotType);
    builder.append(" }");
    return builder.toString();
  }
}
