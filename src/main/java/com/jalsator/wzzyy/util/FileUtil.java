package com.jalsator.wzzyy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalsator.app.tool.cache.AudioFileHelper;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.entry.AudioEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 文件工具类. Paths are plain strings; missing files are no error unless stated.
 */
public class FileUtil {

    /**
     * The external storage root when mounted, else the app's files dir.
     */
    public static String getStorageRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void deleteIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean pathExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the empty file, and its parent dirs, when the path does not exist yet.
     */
    public static void ensureFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the stream to path and closes it.
     */
    public static void copyStream(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public static boolean copyFile(String src, String dst) {
        try {
            copyStream(new FileInputStream(src), dst);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Names (not paths) of the files in dir ending with suffix; empty when dir cannot be listed.
     */
    public static ArrayList<String> listFilesWithSuffix(String dir, String suffix) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    //通知媒体库扫描文件
    public static void scanMediaFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static ArrayList<AudioEntry> queryAudioEntries(Context context) {
        return AudioFileHelper.queryAudioEntries(context);
    }

    /**
     * Returns path if the file exists; otherwise creates it empty and returns null.
     */
    public static String getOrCreateFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        file.getParentFile().mkdirs();
        file.createNewFile();
        return null;
    }

    /**
     * ffmpeg concat list in FilePaths.imgListFile: each image shown for seconds. The last image is
     * listed once more, as the concat demuxer needs for the last duration to apply.
     */
    public static void writeDurationList(ArrayList<String> paths, int seconds) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            sb.append("file '").append(path).append("'\nduration ").append(seconds).append("\n");
        }
        if (!paths.isEmpty()) {
            sb.append("file '").append(paths.get(paths.size() - 1)).append("'\n");
        }
        writeText(FilePaths.imgListFile, sb.toString());
    }

    /**
     * ffmpeg concat list in listFile naming file count times.
     */
    public static void writeRepeatedConcatList(int count, String file, String listFile) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("file '").append(file).append("'\n");
        }
        writeText(listFile, sb.toString());
    }

    private static void writeText(String path, String text) {
        try {
            new File(path).getParentFile().mkdirs();
            FileWriter writer = new FileWriter(path);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
