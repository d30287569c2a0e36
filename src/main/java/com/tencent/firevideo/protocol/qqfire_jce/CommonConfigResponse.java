/*
 * A response holding a return code, an A/B test bucket id, an experiment id and a list of
 * key-value config items, encoded as JCE tags 0 to 3. Only errCode at tag 0 is required on read.
 * writeTo skips null strings and a null list, and cache_configInfos gives readFrom a KVItem
 * template for decoding the list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CommonConfigResponse extends JceStruct {

  /**
   * Static and shared by all instances; the static block adds the one KVItem that readFrom uses as
   * the item template for tag 3.
   */
  static ArrayList<KVItem> cache_configInfos = new ArrayList<>();
  /**
   * 返回码
   */
  public int errCode = 0;
  /**
   * abtest bucketId
   */
  public String bucketId = "";
  /**
   * abtest实验id
   */
  public String testId = "";
  /**
   * 公共配置数据
   */
  public ArrayList<KVItem> configInfos = null;

  static {
    cache_configInfos.add(new KVItem());
  }

  public CommonConfigResponse() {

  }

  public CommonConfigResponse(int errCode) {
    this.errCode = errCode;
  }

  public CommonConfigResponse(int errCode, String bucketId) {
    this.errCode = errCode;
    this.bucketId = bucketId;
  }

  public CommonConfigResponse(int errCode, String bucketId, String testId) {
    this.errCode = errCode;
    this.bucketId = bucketId;
    this.testId = testId;
  }

  public CommonConfigResponse(int errCode, String bucketId, String testId, ArrayList<KVItem> configInfos) {
    this.errCode = errCode;
    this.bucketId = bucketId;
    this.testId = testId;
    this.configInfos = configInfos;
  }

  public void writeTo(JceOutputStream _os) {
    // errCode is a primitive, so it is always written, which matches the required read of tag 0.
    _os.write(errCode, 0);
    if (null != bucketId) {
      _os.write(bucketId, 1);
    }
    if (null != testId) {
      _os.write(testId, 2);
    }
    // Only a null list is skipped; an empty list is still written under tag 3.
    if (null != configInfos) {
      _os.write(configInfos, 3);
    }
  }

  public void readFrom(JceInputStream _is) {
    // The current errCode is passed as the default value, and tag 0 is read as required.
    this.errCode = _is.read(errCode, 0, true);
    this.bucketId = _is.readString(1, false);
    this.testId = _is.readString(2, false);
    this.configInfos = (ArrayList<KVItem>) _is.read(cache_configInfos, 3, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommonConfigResponse { ");
    sb.append("errCode= ").append(errCode);
    sb.append(",bucketId= ").append(bucketId);
    sb.append(",testId= ").append(testId);
    sb.append(",configInfos= ").append(configInfos);
    sb.append(" }");
    return sb.toString();
  }

}
