package com.tencent.firevideo.common.base.upload;

import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.utils.ThreadManager;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local image (an avatar, a cover) to the app's server and reports the stored file's
 * name and url: ret 0 on success, else the server's or a local error code with its message.
 */
public class ImageUploader {

    public static class ResponseInfo {
        public int ret = -1;
        public String msg = "";
        public String fileName = "";
        public String fileUrl = "";
    }

    public interface UploadCallback {
        void onUploadFinish(ResponseInfo responseInfo);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void upload(int type, String filePath, UploadCallback callback) {
        upload(type, filePath, "", callback);
    }

    /**
     * Runs on an IO thread; the callback is called there with the result.
     */
    public static void upload(int type, String filePath, String extra, UploadCallback callback) {
        ThreadManager.getInstance().execIo(() -> {
            ResponseInfo info = uploadNow(type, filePath, extra);
            if (callback != null) {
                callback.onUploadFinish(info);
            }
        });
    }

    private static ResponseInfo uploadNow(int type, String filePath, String extra) {
        ResponseInfo info = new ResponseInfo();
        File file = filePath != null ? new File(filePath) : null;
        if (file == null || !file.isFile()) {
            info.msg = "file not found: " + filePath;
            return info;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("extra", extra != null ? extra : "")
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder().url("http://" + RouteConfig.sServerDomain + "/upload/image").post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                info.ret = response.code();
                info.msg = response.message();
                return info;
            }
            JSONObject json = new JSONObject(response.body().string());
            info.ret = json.optInt("ret", -1);
            info.msg = json.optString("msg");
            info.fileName = json.optString("fileName");
            info.fileUrl = json.optString("fileUrl");
        } catch (Exception e) {
            info.msg = String.valueOf(e);
        }
        return info;
    }
}
