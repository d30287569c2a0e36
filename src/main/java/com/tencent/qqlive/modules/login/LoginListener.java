package com.tencent.qqlive.modules.login;

/**
 * 登录事件通知接口
 */
public interface LoginListener {
    /**
     * 登录成功
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onLoginSuccess(boolean isMainAccount, int loginType);

    /**
     * 登录失败
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     * @param errCode 错误码
     */
    void onLoginFailed(boolean isMainAccount, int loginType, int errCode);

    /**
     * 登录流程结束（成功或失败）
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     * @param errCode 错误码
     * @param errMsg 错误描述
     */
    void onLoginError(boolean isMainAccount, int loginType, int errCode, String errMsg);

    /**
     * 登录开始
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onLoginStart(boolean isMainAccount, int loginType);

    /**
     * Token过期
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onTokenExpired(boolean isMainAccount, int loginType);
}
