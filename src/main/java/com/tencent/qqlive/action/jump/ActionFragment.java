package com.tencent.qqlive.action.jump;

/**
 * 应用页面 Fragment 的基类(与 ActionActivity 对应)：可见性与页面进入 / 退出上报由 BaseFragment 处理。
 */
public class ActionFragment extends BaseFragment {
}
