package com.tencent.firevideo.modules.jsapi.titlebar;

/**
 * The screen hosting a web view, as the page's JS API calls see it (title bar, share, close):
 * the same contract as Interactable, under the name the JS API and its listeners use.
 */
public interface TitleBarControl extends Interactable {
}
