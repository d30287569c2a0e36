package com.tencent.firevideo.common.utils.file;

import com.tencent.firevideo.common.global.manager.FirePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件读写、复制、删除、解压工具；失败时返回 false / 空值，不抛出异常。
 */
public class FileUtil {

    public static String getPluginDir() {
        return FirePaths.getAppSubDir("/plugin") + File.separator;
    }

    public static String getPluginTempDir() {
        return FirePaths.getPluginTempDir();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean prepareDirectory(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void makeAccessible(File file) {
        if (file != null) {
            file.setReadable(true, false);
        }
    }

    public static boolean renameFile(String from, String to) {
        return from != null && to != null && new File(from).renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDirectoryByPath(String path) {
        return path != null && deleteDirectory(new File(path));
    }

    public static long calculateSizeOfPath(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    /**
     * A byte count as the settings page shows it: 0B, 512B, 1.5K, 12.3M, 2.0G.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBytes(byte[] bytes, String path) {
        return path != null && writeBytes(new File(path), bytes);
    }

    /** 先在 dir 下写临时文件，再改名为 path，避免读到写了一半的文件 */
    public static boolean saveBytesToPath(String dir, byte[] bytes, String path) {
        if (dir == null || path == null) {
            return false;
        }
        prepareDirectory(dir);
        File temp = new File(dir, System.nanoTime() + ".tmp");
        if (!writeBytes(temp, bytes)) {
            return false;
        }
        File target = new File(path);
        target.delete();
        if (temp.renameTo(target)) {
            return true;
        }
        boolean ok = copyFile(temp, target);
        temp.delete();
        return ok;
    }

    public static boolean readFileInto(String path, OutputStream outputStream) {
        if (path == null || outputStream == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            copy(in, outputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readText(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!readFileInto(path, out)) {
            return "";
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 解压 zipPath 到 destDir；entryPrefix 不为空时只解压以它开头的条目。条目路径越出 destDir 的跳过。
     */
    public static boolean unzip(String zipPath, String destDir, String entryPrefix) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            String destCanonical = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entryPrefix != null && !entry.getName().startsWith(entryPrefix)) {
                    continue;
                }
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The file at path, created empty (with its folders) when it isn't there; null when it can't be.
     */
    public static File getOrCreateFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
