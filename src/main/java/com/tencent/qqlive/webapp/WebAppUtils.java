/*
 * Manages H5 web app packages kept under a ".webapp" folder on external or cache storage. A
 * package stream is first saved as a file named after the module id by writeStreamToFile;
 * unpackAppZip then looks for that same file, extracts it into the shared apps folder and deletes
 * it, so the two must run in that order. Both are static synchronized, so they hold the class lock
 * and never interleave. The readers scan each package's info.json for packageId and version, from
 * unpacked folders or straight from leftover zip archives, and needsUpdate compares two version
 * strings as whole numbers.
 */
package com.tencent.qqlive.webapp;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppH5Version;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class WebAppUtils {

    /**
     * Root holding both unpacked module folders and not-yet-unpacked archives; the trailing slash
     * lets callers append a module id directly.
     */
    public static String getAppDirsPath() {
        return FirePaths.getExternalOrCacheRoot() + ".webapp/dirs/";
    }

    public static String getZipTmpDirsPath() {
        return FirePaths.getExternalOrCacheRoot() + ".webapp/zip_tmp_dirs/";
    }

    /**
     * Gives callers the absolute path of the module's entry page, or null when that module has not
     * been unpacked (or lacks index.html).
     */
    public static String getIndexHtmlPath(String moduleId) {
        File file = new File(getAppDirsPath() + moduleId, "index.html");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取本地包目录
     */
    public static String getAppDirPath(String moduleId) {
        // Same folder that getIndexHtmlPath and readH5Version look in, with a trailing slash
        // added.
        return WebAppUtils.getAppDirsPath() + moduleId + "/";
    }

    /**
     * Returns "success" or "copy error: " plus the stack trace. If a file or folder already exists
     * under this module id in the apps folder, it reports success without writing anything.
     */
    public static synchronized String writeStreamToFile(String moduleId, InputStream in) {
        String result = "success";
        // The archive is stored directly in the apps folder under the bare module id, which is
        // exactly the path unpackAppZip later opens.
        File f = new File(getAppDirsPath(), moduleId);
        if (f.exists()) {
            return result;
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(f, false);
            copyStream(in, out);
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            result = "copy error: " + Log.getStackTraceString(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removes a partly written file so the exists check above won't mistake it for a finished
        // download on the next call.
        if (!"success".equals(result)) {
            f.delete();
        }
        return result;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is closed here, the caller
     * owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Extraction target is the apps folder itself, not a per-module folder, so the layout inside
     * the zip decides where files land. The archive is deleted in finally whether extraction
     * succeeded, threw an IOException, or threw the IllegalArgumentException that unzip uses for
     * bad entry names.
     */
    public static synchronized void unpackAppZip(String moduleId) {
        File fileZip = new File(getAppDirsPath() + moduleId);
        if (!fileZip.exists()) {
            return;
        }
        try {
            WebAppUtils.unzip(getAppDirsPath() + moduleId, getAppDirsPath());
        } catch (IOException e) {
            LogUtils.logErrorThrowable("WebAppUtils", e);
        } finally {
            if (fileZip != null && fileZip.exists()) {
                fileZip.delete();
            }
        }
    }

    /**
     * 解压缩zip包
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        // Streams are chained file, buffered, zip; per-entry output streams are opened inside the
        // loop and tracked here so finally can close whatever is still open.
        FileInputStream fileIn = null;
        BufferedInputStream bufferedIn = null;
        ZipInputStream zipIn = null;

        FileOutputStream fileOut = null;
        BufferedOutputStream bufferedOut = null;
        try {
            LogUtils.log("WebAppUtils", "zipPath is:" + zipPath + ",destDir is:" + destDir);
            fileIn = new FileInputStream(zipPath);
            bufferedIn = new BufferedInputStream(fileIn);

            zipIn = new ZipInputStream(bufferedIn);
            ZipEntry zipEntry;
            while ((zipEntry = zipIn.getNextEntry()) != null) { //获取Zip包压缩条目
                // Directory entries are skipped because the parent folders of each file are
                // created on demand below.
                if (!zipEntry.isDirectory()) {
                    String fileName = zipEntry.getName();
                    // Any entry name containing "../" aborts the whole extraction; files already
                    // written for earlier entries are left in place.
                    if (fileName.contains("../")) { //如果有../表示是在父目录上了，子目录命名不能带..
                        throw new IllegalArgumentException("文件夹不能用../命名");
                    }
                    LogUtils.log("WebAppUtils", "fileName is:" + fileName);
                    String parentPath;
                    // Splits the entry name at its last separator into folder and file name.
                    // Example with '/': "app1/css/a.css" gives index 8, folder "app1/css" and name
                    // "a.css".
                    int index = fileName.lastIndexOf(File.separatorChar);
                    // A name ending in a separator would leave an empty file name, so it is
                    // rejected rather than creating a nameless file.
                    if (index == fileName.length() - 1) { //文件结尾不能带/
                        throw new IllegalArgumentException("file name must not be empty,fileName is:" + fileName);
                    } else if (index > 0) { //大于0表示在子目录下
                        String subParentPath = fileName.substring(0, index); //截取压缩包里的目录结构
                        // A leading separator is not doubled: "/app1/x.js" gives folder "/app1",
                        // so parentPath becomes destDir + "/app1". java.io.File collapses the
                        // double slash produced when destDir already ends with one.
                        if (subParentPath.charAt(0) == File.separatorChar) {
                            parentPath = destDir + subParentPath;
                        } else {
                            parentPath = destDir + File.separatorChar + subParentPath;
                        }
                        fileName = fileName.substring(index + 1);
                    } else {
                        // index -1 means a plain name like "x.js" kept as is; index 0 means
                        // "/x.js", trimmed to "x.js".
                        parentPath = destDir; //index<=0，直接在根目录下面
                        if (index >= 0) { //index=0，删除分隔符
                            fileName = fileName.substring(index + 1);
                        }
                    }
                    File file = new File(parentPath, fileName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();

                    //create file
                    byte[] buffer = new byte[2048];
                    fileOut = new FileOutputStream(file);
                    bufferedOut = new BufferedOutputStream(fileOut, buffer.length);

                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive, so this copies exactly one file.
                    while ((len = zipIn.read(buffer, 0, buffer.length)) != -1) {
                        bufferedOut.write(buffer, 0, len);
                    }
                    bufferedOut.flush();
                    // Closing and then nulling both references stops the finally block from
                    // closing this entry's streams a second time.
                    bufferedOut.close();
                    bufferedOut = null;
                    fileOut = null;
                }
            }
        } finally {
            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (Exception e) {
                }
            }
            if (bufferedIn != null) {
                try {
                    bufferedIn.close();
                } catch (Exception e) {
                }
            }
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception e) {
                }
            }

            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception e) {
                }
            }
            if (bufferedOut != null) {
                try {
                    bufferedOut.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null when FileUtil.readFileInto reports failure, otherwise the whole file's bytes.
     */
    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] retData = null;
        if (os != null) {
            boolean result = FileUtil.readFileInto(path, os);
            if (result) {
                retData = os.toByteArray();
            }
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * Returns null for empty input or text that does not parse as a JSON object.
     */
    public static WebAppH5Version parseH5Version(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        WebAppH5Version version = null;
        try {
            JSONObject json = new JSONObject(result);
            version = new WebAppH5Version();
            version.packageId = json.getString("packageId");
            version.version = json.getString("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 读取app本地包版本号
     */
    public static WebAppH5Version readH5Version(String appid) {
        // Reads <apps folder>/<appid>/info.json; returns null if the file is missing or reading
        // throws. baos.toString decodes with the platform default charset.
        File f = new File(getAppDirsPath() + appid + File.separator + "info.json");
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = null;
        ByteArrayOutputStream baos = null;
        WebAppH5Version result = null;
        try {
            in = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            String str = baos.toString();
            result = parseH5Version(str);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close(); // 最后不要忘了关流
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Flattens the packageId-keyed map into a list; yields an empty list, never null, when nothing
     * is found.
     */
    public static ArrayList<WebAppH5Version> getAllH5Versions() {
        Map map = getH5VersionMap();
        ArrayList<WebAppH5Version> versions = new ArrayList<WebAppH5Version>();
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                WebAppH5Version version = (WebAppH5Version) entry.getValue();
                versions.add(version);
            }
        }
        return versions;
    }

    /**
     * 获取所有app的本地包版本号
     */
    public static Map getH5VersionMap() {
        // Returns null when the apps folder is missing or empty. Otherwise each entry is tried as
        // a zip archive or an unpacked folder, and entries whose info.json is absent or unreadable
        // are skipped.
        File dirsFile = new File(getAppDirsPath());
        if (!dirsFile.exists()) {
            return null;
        }
        File[] dirs = dirsFile.listFiles();
        if ((dirs != null) && (dirs.length > 0)) {
            Map dirMap = new HashMap();
            for (File file : dirs) {
                InputStream is = null;
                ByteArrayOutputStream baos = null;
                ZipFile mZipFile = null;
                try {
                    String id = file.getName();
                    //支持从压缩包中直接读取版本
                    if (id.contains(".zip")) {
                        try {
                            String destfileName = file.getAbsolutePath();
                            String fileName = "";
                            mZipFile = new ZipFile(destfileName);
                            // The version file is expected inside a top-level folder named like
                            // the archive: "app1.zip" gives the entry "app1/info.json". With no
                            // dot the prefix stays empty.
                            int end = id.lastIndexOf(".");
                            if (end != -1) {
                                fileName = id.substring(0, end);
                            }
                            ZipEntry zEntry = mZipFile.getEntry(fileName + File.separator + "info.json");
                            if (zEntry != null) {
                                is = mZipFile.getInputStream(zEntry);
                            } else {
                                is = null;
                            }
                        } catch (Throwable t) {
                            is = null;
                        }
                    } else {
                        File jsonFile = new File(file.getAbsolutePath() + File.separator + "info.json");
                        if (jsonFile.exists()) {
                            is = new FileInputStream(jsonFile);
                        } else {
                            is = null;
                        }
                    }

                    if (is == null) {
                        continue;
                    }
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    baos = new ByteArrayOutputStream();
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    WebAppH5Version version = parseH5Version(baos.toString());
                    if (version != null) {
                        LogUtils.log("WebAppUtils", "getAppH5VersionMap file name =" + file.getName() + " version = " + version.version);
                        //zip包里的版本优先
                        if (dirMap.get(version.packageId) == null ||
                                file.getName().contains(".zip")) {
                            dirMap.put(version.packageId, version);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close(); // 最后不要忘了关流
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mZipFile != null) {
                        try {
                            mZipFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return dirMap;
        }
        return null;
    }

    /**
     * Returns true when the incoming version is empty, false when the current one is empty, false
     * when either is not a number, and otherwise true only if incoming is numerically lower.
     * Example: "3" against "5" gives true, "5" against "5" gives false.
     */
    public static boolean needsUpdate(String inVersion, String currentVersion) {
        if (MiscUtils.isEmpty(inVersion))
            return true;
        if (MiscUtils.isEmpty(currentVersion))
            return false;
        try {
            long inNum = Long.parseLong(inVersion);
            long currentNum = Long.parseLong(currentVersion);
            return inNum < currentNum;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
