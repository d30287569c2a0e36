/*
 * Profile of one user as a JCE struct with eight optional tags, 0 to 7. The fields are an account
 * struct, two strings, a legalization struct and four lists. writeTo emits each tag only when its
 * field is non-null, and readFrom decodes every tag as optional, using static template objects for
 * the structs and lists. The constructors fill fields in tag order, each taking one more argument
 * than the last, so callers set a leading prefix and leave later fields at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserInfo extends JceStruct {
    static AccountInfo cache_account = new AccountInfo();
    /**
     * Decoding templates shared by all instances. cache_account and cache_detailInfo are created
     * in their declarations and the others in the static block below. Because static initializers
     * and static blocks run in textual order during class initialization, all of them are ready
     * before any instance can call readFrom.
     */
    static ArrayList<UserBindInfo> cache_bindInfo;
    static ArrayList<KVItem> cache_detailInfo = new ArrayList<>();
    static UserLegalizeInfo cache_legalizeInfo;
    static ArrayList<FeatureItem> cache_userFeature;
    static ArrayList<IconTagText> cache_userTags;
    /**
     * Object and list fields default to null, so writeTo omits them until they are set. The two
     * strings default to empty and are therefore written.
     */
    public AccountInfo account = null;
    public ArrayList<UserBindInfo> bindInfo = null;
    public ArrayList<KVItem> detailInfo = null;
    public String faceImageUrl = "";
    public UserLegalizeInfo legalizeInfo = null;
    public String userName = "";
    public ArrayList<FeatureItem> userFeature = null;
    public ArrayList<IconTagText> userTags = null;

    public UserInfo() {
    }

    public UserInfo(AccountInfo account) {
        this.account = account;
    }

    public UserInfo(AccountInfo account, String userName) {
        this.account = account;
        this.userName = userName;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl, ArrayList<KVItem> detailInfo) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
        this.detailInfo = detailInfo;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl, ArrayList<KVItem> detailInfo, UserLegalizeInfo legalizeInfo) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
        this.detailInfo = detailInfo;
        this.legalizeInfo = legalizeInfo;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl, ArrayList<KVItem> detailInfo, UserLegalizeInfo legalizeInfo, ArrayList<FeatureItem> userFeature) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
        this.detailInfo = detailInfo;
        this.legalizeInfo = legalizeInfo;
        this.userFeature = userFeature;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl, ArrayList<KVItem> detailInfo, UserLegalizeInfo legalizeInfo, ArrayList<FeatureItem> userFeature, ArrayList<IconTagText> userTags) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
        this.detailInfo = detailInfo;
        this.legalizeInfo = legalizeInfo;
        this.userFeature = userFeature;
        this.userTags = userTags;
    }

    public UserInfo(AccountInfo account, String userName, String faceImageUrl, ArrayList<KVItem> detailInfo, UserLegalizeInfo legalizeInfo, ArrayList<FeatureItem> userFeature, ArrayList<IconTagText> userTags, ArrayList<UserBindInfo> bindInfo) {
        this.account = account;
        this.userName = userName;
        this.faceImageUrl = faceImageUrl;
        this.detailInfo = detailInfo;
        this.legalizeInfo = legalizeInfo;
        this.userFeature = userFeature;
        this.userTags = userTags;
        this.bindInfo = bindInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.account != null) {
            jceOutputStream.write(this.account, 0);
        }
        if (this.userName != null) {
            jceOutputStream.write(this.userName, 1);
        }
        if (this.faceImageUrl != null) {
            jceOutputStream.write(this.faceImageUrl, 2);
        }
        // A non-null but empty list is still written, so the reader gets a zero-length list at tag
        // 3 rather than a missing tag.
        if (this.detailInfo != null) {
            jceOutputStream.write(this.detailInfo, 3);
        }
        if (this.legalizeInfo != null) {
            jceOutputStream.write(this.legalizeInfo, 4);
        }
        if (this.userFeature != null) {
            jceOutputStream.write(this.userFeature, 5);
        }
        if (this.userTags != null) {
            jceOutputStream.write(this.userTags, 6);
        }
        if (this.bindInfo != null) {
            jceOutputStream.write(this.bindInfo, 7);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each list read builds its elements from the first item of the matching template list,
        // and the raw ArrayList casts are unchecked. The struct reads cast from the stream's
        // general struct type.
        this.account = (AccountInfo) jceInputStream.read(cache_account, 0, false);
        this.userName = jceInputStream.readString(1, false);
        this.faceImageUrl = jceInputStream.readString(2, false);
        this.detailInfo = (ArrayList) jceInputStream.read(cache_detailInfo, 3, false);
        // legalizeInfo uses a single-struct template, not a list, so its cache holds one
        // UserLegalizeInfo rather than a seeded list.
        this.legalizeInfo = (UserLegalizeInfo) jceInputStream.read(cache_legalizeInfo, 4, false);
        this.userFeature = (ArrayList) jceInputStream.read(cache_userFeature, 5, false);
        this.userTags = (ArrayList) jceInputStream.read(cache_userTags, 6, false);
        this.bindInfo = (ArrayList) jceInputStream.read(cache_bindInfo, 7, false);
    }

    public String toString() {
        return "UserInfo { account= " + this.account + ",userName= " + this.userName + ",faceImageUrl= " + this.faceImageUrl + ",detailInfo= " + this.detailInfo + ",legalizeInfo= " + this.legalizeInfo + ",userFeature= " + this.userFeature + ",userTags= " + this.userTags + ",bindInfo= " + this.bindInfo + " }";
    }

    static {
        // Each template list gets exactly one element, because the JCE list reader takes the
        // element type from the first item.
        cache_detailInfo.add(new KVItem());
        cache_legalizeInfo = new UserLegalizeInfo();
        cache_userFeature = new ArrayList<>();
        cache_userFeature.add(new FeatureItem());
        cache_userTags = new ArrayList<>();
        cache_userTags.add(new IconTagText());
        // cache_bindInfo holds a UserBindInfo, and creating it also initializes that class's own
        // templates. Decoding tag 7 can therefore reach the nested AccountInfo and ActionBarInfo
        // structs.
        cache_bindInfo = new ArrayList<>();
        cache_bindInfo.add(new UserBindInfo());
    }
}
