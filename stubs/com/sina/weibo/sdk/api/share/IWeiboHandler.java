// Stand-in for the Weibo SDK's handler of the response that Weibo returns to the app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
