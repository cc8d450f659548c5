package com.jalsator.wzzyy.util;

import android.os.Environment;
import android.os.Handler;

import com.jalsator.media.base.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Folders of the new UI. Each dir ends with a separator, so names are appended directly.
 */
public class FileHelper {

    //音频处理的临时文件和下载的音乐
    public static String getMusicWorkDir() {
        return FilePaths.appDir + "musicWork" + File.separator;
    }

    //作品
    public static String getMusicDir() {
        return FilePaths.appDir + "music" + File.separator;
    }

    //导出的公共目录
    public static String getTtsExportDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "语音合成TTS" + File.separator;
    }

    public static boolean createDir(String dir) {
        return FileUtil.createDirectory(dir);
    }

    public static File createFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean copyFileContent(String src, String dst) {
        return FileUtil.copyFile(src, dst);
    }

    /**
     * Downloads url into dst off the main thread. Messages to handler: what 400 with the percent
     * in arg1 while receiving, then 101 done or 100 failed (the partial file is deleted).
     */
    public static void downloadFile(final String url, final String dst, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(dst);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int length, percent = -1;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        done += length;
                        if (total > 0 && done * 100 / total != percent) {
                            percent = (int) (done * 100 / total);
                            handler.obtainMessage(400, percent, 0).sendToTarget();
                        }
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    handler.sendEmptyMessage(101);
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(dst).delete();
                    handler.sendEmptyMessage(100);
                }
            }
        }).start();
    }
}
