/*
 * Builds ffmpeg command lines, either as one string or as an argument array. Each builder first
 * deletes any existing file at the output path, so ffmpeg does not meet an existing output. Some
 * arrays begin with "ffmpeg" and others hold only arguments, so each result must go to a runner
 * that expects that form. Where a string is split on spaces, the paths passed in must not contain
 * spaces, or they become several arguments.
 */
package com.jalsator.wzzyy.tool.ffmpeg;

import android.util.Log;

import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.tool.log.MyLog;

public class FfmpegCommands {

    private static final String TAG = FfmpegCommands.class.getSimpleName();

    //获取转WAV格式的命令
    public static String getPcmConvertCmd(String pcmPath, String wavPath) {
        FileUtil.deleteIfExists(wavPath);
        // Input is read as raw signed 16-bit little-endian PCM at 16000 Hz, mono. ffmpeg picks the
        // output format from wavPath's extension.
        String cmd = "ffmpeg -f s16le -ar 16000 -ac 1 -i " + pcmPath + " " + wavPath;
        return cmd;
    }

    //获取图片合成视频的命令
    public static String[] getImgToVideoCmd(String inputPath, String outPath) {
        FileUtil.deleteIfExists(outPath);
        // inputPath is a concat list file. -safe 0 accepts any path in it, -vsync vfr keeps each
        // image's listed duration, and yuv420p sets the output pixel format.
        String cmd = "ffmpeg -f concat -safe 0 -i " + inputPath + " -vsync vfr -pix_fmt yuv420p " + outPath;
        MyLog.info(TAG, "getImgToVideoCmd: " + cmd);
        String[] commands = cmd.split(" ");
        return commands;
    }

    //设置音频的音量
    public static String[] setMusicVolumeCmd(String db, String musicPath, String outMusicPath) {
        FileUtil.deleteIfExists(outMusicPath);
        // db is inserted as text, so "-3" gives "volume=-3dB". Any video stream is copied
        // unchanged.
        String[] cmd = {"ffmpeg", "-i", musicPath, "-vcodec", "copy", "-af", "volume=" + db + "dB", outMusicPath};
        for (int i = 0; i < cmd.length; i++) {
            Log.i(TAG, "setMusicVolume: " + cmd[i]);
        }
        return cmd;
    }

    //合并视频的命令
    public static String getConcatCmd(String videos, String videoPath) {
        FileUtil.deleteIfExists(videoPath);
        // Streams are copied without re-encoding, so every listed file must share the same codec
        // parameters. getConcatCopyCmd builds the identical string.
        String cmd = "ffmpeg -f concat -safe 0 -i " + videos + " -c copy " + videoPath;
        return cmd;
    }

    public static String getConcatCopyCmd(String videos, String videoPath) {
        FileUtil.deleteIfExists(videoPath);
        String cmd = "ffmpeg -f concat -safe 0 -i " + videos + " -c copy " + videoPath;
        return cmd;
    }

    //剪切音频片段的命令
    public static String[] getVideoCutMusicCmd(String startTime, String durTime, String musicPath, String outMusicPath) {
        FileUtil.deleteIfExists(outMusicPath);
        // -ss after -i seeks in the output. For example, startTime "5" and durTime "10" keep
        // seconds 5 to 15, with the audio copied as is.
        String[] cmd = {"-i", musicPath, "-ss", startTime, "-t", durTime, "-acodec", "copy", outMusicPath};
        for (int i = 0; i < cmd.length; i++) {
            Log.i(TAG, "getVideoAddMusicCmd: " + cmd[i]);
        }
        return cmd;
    }

    //视频添加音乐的命令
    public static String[] getVideoAddMusicCmd(String videoPath, String musicPath, String outVideoPath) {
        FileUtil.deleteIfExists(outVideoPath);
        // Both streams are copied as is, so the output container must accept both codecs.
        String[] cmd = {"-i", videoPath, "-i", musicPath, "-vcodec", "copy", "-acodec", "copy", outVideoPath};
        for (int i = 0; i < cmd.length; i++) {
            Log.i(TAG, "getVideoAddMusicCmd: " + cmd[i]);
        }
        return cmd;
    }

    //视频去掉声音的命令
    public static String[] getRemoveAudioCmd(String videoPath, String outVideoPath) {
        FileUtil.deleteIfExists(outVideoPath);
        // -y overwrites the output, -an drops the audio, and the video is copied without
        // re-encoding.
        String cmd = "-y -i " + videoPath + " -an -vcodec copy " + outVideoPath;
        String[] commands = cmd.split(" ");
        return commands;
    }

    //混合两路音频并输出为mp3的命令
    public static String[] getMixAudioCmd(String audioPath, String musicPath, String outAudioPath) {
        FileUtil.deleteIfExists(outAudioPath);
        // Mixes two inputs. duration=first ends at audioPath's length, dropout_transition=2
        // smooths the volume over 2 seconds when an input ends, and -f mp3 forces MP3 whatever the
        // extension.
        String[] cmd = {"ffmpeg", "-i", audioPath, "-i", musicPath, "-filter_complex", "amix=inputs=2:duration=first:dropout_transition=2", "-f", "mp3", outAudioPath};
        for (int i = 0; i < cmd.length; i++) {
            Log.i(TAG, "getVideoAddMusicCmd: " + cmd[i]);
        }
        return cmd;
    }

    public static String[] getMixAudioArgs(String audioPath, String musicPath, String outAudioPath) {
        FileUtil.deleteIfExists(outAudioPath);
        // Same mix as getMixAudioCmd, without the leading "ffmpeg", for runners that take
        // arguments only.
        String[] cmd = {"-i", audioPath, "-i", musicPath, "-filter_complex", "amix=inputs=2:duration=first:dropout_transition=2", "-f", "mp3", outAudioPath};
        for (int i = 0; i < cmd.length; i++) {
            Log.i(TAG, "getVideoAddMusicCmd: " + cmd[i]);
        }
        return cmd;
    }
}
