/*
 * Serializable user record holding an open id, nickname, login flag, token and login type. The
 * string fields start non-null and the login type starts as OTHERS. The fixed serialVersionUID
 * pins the serialized form's version.
 */
package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

public class TVK_UserInfo implements Serializable {

    private static final long serialVersionUID = 4925138540725095302L;

    public enum LOGINTYPE {
        OTHERS, // 默认
        LOGIN_QQ, // QQ登陆
        LOGIN_WX, // 微信登陆
    }
    // 默认openId
    private String openId = "";
    // 昵称 默认
    private String nickName = "";
    // 是否登陆
    private boolean loggedIn = false;

    // 授权token
    private String token = "";

    // 登陆类型
    private LOGINTYPE loginType = LOGINTYPE.OTHERS;
}
