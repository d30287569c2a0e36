package com.tencent.qqlive.modules.login;

/**
 * 登录事件通知接口
 */
public interface LoginListener {
    /**
     * 退出登录完成
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onLogoutFinish(boolean isMainAccount, int loginType);

    /**
     * 刷新登录态结束（成功或失败）
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     * @param errCode 错误码
     */
    void onRefreshFinish(boolean isMainAccount, int loginType, int errCode);

    /**
     * 登录流程结束（成功或失败）
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     * @param errCode 错误码
     * @param errMsg 错误描述
     */
    void onLoginFinish(boolean isMainAccount, int loginType, int errCode, String errMsg);

    /**
     * 登录取消
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onLoginCancel(boolean isMainAccount, int loginType);

    /**
     * Token过期
     * @param isMainAccount 是否是主登录
     * @param loginType 登录的账号类型
     */
    void onTokenExpired(boolean isMainAccount, int loginType);
}
