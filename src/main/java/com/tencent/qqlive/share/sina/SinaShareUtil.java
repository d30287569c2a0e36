/*
 * Looks up a Weibo user's display name by calling the users/show endpoint with an access token and
 * a uid. httpGet runs the request and the JSON parsing inside a task submitted to ThreadManager,
 * then reports onSuccess with the name or onFailure. fetchUserName wraps the caller's callback so
 * that a failure reaches it as onSuccess with an empty string. The callbacks are invoked from
 * inside that submitted task.
 */
package com.tencent.qqlive.share.sina;

import android.util.Log;

import com.tencent.qqlive.utils.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SinaShareUtil {
    /**
     * A null callback is allowed and simply drops the result. Callers never see onFailure: a
     * non-200 response, a network error or a reply without a name all arrive as onSuccess("").
     */
    public static void fetchUserName(String accessToken, String uid, final UserNameCallback callback) {
        httpGet("https://api.weibo.com/2/users/show.json?access_token="+ accessToken+"&uid="+uid,
                new UserNameCallback() {
                    @Override
                    public void onSuccess(String userName) {
                        if (callback != null) {
                            callback.onSuccess(userName);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                });
    }

    private static void httpGet(final String fullUrl, final UserNameCallback callback) {
        ThreadManager.getInstance().execTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    URL uri = new URL(fullUrl);
                    connection = (HttpURLConnection) uri.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // Only status 200 is read. Any other code goes straight to onFailure and the
                    // body is not read.
                    int response = connection.getResponseCode();
                    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                    if (response == 200) {
                        is = connection.getInputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the body in chunks of up to 1024 bytes until read returns -1 at
                        // the end of the stream.
                        while ((len = is.read(buffer)) != -1) {
                            outSteam.write(buffer, 0, len);
                        }
                        JSONObject jsonObject = new JSONObject(new String(outSteam.toByteArray()));
                        // getString throws JSONException when name is absent, and the catch below
                        // turns that into onFailure.
                        String name = jsonObject.getString("name");
                        Log.v("zmh000_SinaShareUtil", "name:  " + name);
                        if (callback != null) {
                            callback.onSuccess(name);
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("zmh000_SinaShareUtil", "error:" + e.getMessage());
                    if (callback!=null) {
                        callback.onFailure();
                    }
                } finally {
                    // Runs on every path, so the connection is released and the stream closed
                    // after success, after a non-200 status and after an exception.
                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }

    public interface UserNameCallback {
        void onSuccess(String userName);

        void onFailure();
    }


    /**
     * Ignores both outcomes, for places where a UserNameCallback is required but the result is not
     * needed.
     */
    public static class EmptyUserNameCallback implements UserNameCallback {

        @Override
        public void onSuccess(String userName) {

        }

        @Override
        public void onFailure() {

        }
    }
}
