/*
 * Describes one push notification as delivered in GetPushResponse: type, id, template, title,
 * content, icon list, image, button, action URL and detail text at tags 0 to 9, all required on
 * read. NotificationService copies the id, title, content, actionUrl and type of the current
 * PushItem into a PushMessageInfo for the event listener. The nested ImgInfo and Button values are
 * themselves JCE records, decoded through the static sample objects.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushItem extends JceStruct
{
  public int type = 0;
  public long id = 0L;
  public byte pushTemplate = 0;
  public String title = "";
  public String content = "";
  /**
   * The sample objects are created once in the static block and shared by all instances. They are
   * passed to read so it can decode the nested list, ImgInfo and Button.
   */
  static ArrayList<ImgInfo> defaultIconUrlList;
  /**
   * iconUrlList, imgInfo and button stay null until readFrom or the full constructor sets them,
   * and writeTo writes them without a null check.
   */
  public ArrayList<ImgInfo> iconUrlList = null;
  static ImgInfo defaultImgInfo;
  public ImgInfo imgInfo = null;
  static Button defaultButton;
  public Button button = null;
  public String actionUrl = "";
  public String detailContent = "";

  static
  {
    defaultIconUrlList = new ArrayList();
    defaultIconUrlList.add(new ImgInfo());
    defaultImgInfo = new ImgInfo();
    defaultButton = new Button();
  }

  public PushItem()
  {
  }

  public PushItem(int type, long id, byte pushTemplate, String title, String content, ArrayList<ImgInfo> iconUrlList, ImgInfo imgInfo, Button button, String actionUrl, String detailContent)
  {
    this.type = type;
    this.id = id;
    this.pushTemplate = pushTemplate;
    this.title = title;
    this.content = content;
    this.iconUrlList = iconUrlList;
    this.imgInfo = imgInfo;
    this.button = button;
    this.actionUrl = actionUrl;
    this.detailContent = detailContent;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.type = inputStream.read(this.type, 0, true);
    this.id = inputStream.read(this.id, 1, true);
    this.pushTemplate = inputStream.read(this.pushTemplate, 2, true);
    this.title = inputStream.readString(3, true);
    this.content = inputStream.readString(4, true);
    this.iconUrlList = ((ArrayList)inputStream.read(defaultIconUrlList, 5, true));
    this.imgInfo = ((ImgInfo)inputStream.read(defaultImgInfo, 6, true));
    this.button = ((Button)inputStream.read(defaultButton, 7, true));
    this.actionUrl = inputStream.readString(8, true);
    this.detailContent = inputStream.readString(9, true);
  }

  /**
   * This mirrors readFrom tag for tag, so a new field needs the same new tag number in both
   * methods.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.type, 0);
    outputStream.write(this.id, 1);
    outputStream.b(this.pushTemplate, 2);
    outputStream.write(this.title, 3);
    outputStream.write(this.content, 4);
    outputStream.write(this.iconUrlList, 5);
    outputStream.write(this.imgInfo, 6);
    outputStream.write(this.button, 7);
    outputStream.write(this.actionUrl, 8);
    outputStream.write(this.detailContent, 9);
  }
}
