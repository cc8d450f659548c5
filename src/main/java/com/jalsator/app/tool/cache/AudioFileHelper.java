package com.jalsator.app.tool.cache;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AudioFileHelper {

    private File audioDir;
    private File currentFile;

    public AudioFileHelper() {
        audioDir = new File(FileHelper.getMusicWorkDir());
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
    }

    /**
     * The file name is everything after the last "/", so a URL without "/" uses the whole string.
     * Returns the path if the file exists with content; otherwise creates an empty file and
     * returns null, leaving currentFile pointing at it. An empty file is a download that failed
     * or never started, so it does not count as cached.
     */
    public String getLocalPath(String fileUrl) throws IOException {
        String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        MyLog.info("FileUtil", name);
        currentFile = new File(audioDir, name);
        if (currentFile.exists() && currentFile.length() > 0) {
            return currentFile.getAbsolutePath();
        } else {
            currentFile.createNewFile();
            return null;
        }
    }

    /**
     * 写入文件
     * @param in
     * @throws IOException
     */
    public void writeToFile(InputStream in) throws IOException {
        // Needs a prior getLocalPath call to set currentFile. Existing content is overwritten, and
        // both streams are closed here, so the caller must not reuse in. A failed read or write
        // removes the partial file before the exception goes on.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            currentFile.delete();
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
            in.close();
        }
    }

    /**
     * mime_type  : audio/x-mpeg audio/mpeg  查询音频
     */
    private static final String[] MIME_TYPES = {
            "audio/x-mpeg",
            "audio/mpeg"
    };

    public static ArrayList<AudioEntry> queryAudioEntries(Context context) {
        // 查询规则
        StringBuilder builder = new StringBuilder();
        // One "mime_type=? or " clause per MIME type, so the placeholder count matches MIME_TYPES,
        // which is passed as the selection args.
        for (int i = 0, length = MIME_TYPES.length; i != length; ++i) {
            builder.append(MediaStore.Audio.AudioColumns.MIME_TYPE + "=? or ");
        }
        int length = builder.length();
        // Drops the trailing "or " (3 chars). For two types this leaves "mime_type=? or
        // mime_type=? ".
        builder.delete(length - 3, length);
        String selection = builder.toString();
        // 查询sdk
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  //查询音乐的uri
                new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.YEAR,
                    MediaStore.Audio.Media.MIME_TYPE,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA,
        }, selection, MIME_TYPES, null);
        ArrayList<AudioEntry> results = new ArrayList<AudioEntry>();
        // With no matches moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                // Indexes follow the projection order, from 0 (_ID) to 9 (DATA); reordering the
                // projection means updating every index.
                String filePath = cursor.getString(9);
                AudioEntry ae = new AudioEntry();
                ae.id = cursor.getLong(0);  //音乐id
                ae.fileName = cursor.getString(1);  //文件名
                ae.title = cursor.getString(2);     //歌曲名
                ae.duration = cursor.getInt(3);     //时长
                ae.artist = cursor.getString(4);    //艺术家(歌手)
                ae.album = cursor.getString(5);     //专辑
                ae.year = cursor.getString(6);
                // The selection only matches listed types, so MIME_TYPE is non-null here and
                // trim() is reached with a value.
                ae.mime = cursor.getString(7).trim();
                ae.size = cursor.getString(8);      //文件大小
                ae.fileUrl = filePath;
                results.add(ae);
            }
            while (cursor.moveToNext());  //游标
        }
        cursor.close();
        return (results);
    }

}
