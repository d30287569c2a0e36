package com.tencent.qqlive.modules.login.service;

/**
 * LoginService事件监听
 */
public interface LoginServiceListener {

    /**
     * 处理服务端消息
     */
    void onResult(int msgId, int errCode, String errMsg);

    /**
     * @param isMainAccount true 主账号登录 false辅账号登录
     * @param accountType   1 wechat  2 QQ
     */
    void onAuthResult(boolean isMainAccount, int accountType, int errCode, String errMsg);

    /**
     * @param isMainAccount true 主账号登录 false辅账号登录
     * @param mAccountType  1 wechat  2 QQ
     */
    void onLogoutFinish(boolean isMainAccount, int mAccountType, int errCode, String errMsg);

    /**
     * @param isMainAccount true 主账号登录 false辅账号登录
     * @param mAccountType  1 wechat  2 QQ
     */
    void onRefreshFinish(boolean isMainAccount, int mAccountType, int errCode, String errMsg);

    /**
     * 账号发生变化调用
     *
     * @param isMainAccount true 主账号登录 false辅账号登录
     * @param accountType   1 wechat  2 QQ
     */
    void onAccountChanged(boolean isMainAccount, int accountType);
}
