/*
 * Builds every working directory and file path as string constants. Interface fields are static
 * and final, so each one is computed once, when the interface is first initialized. appDir comes
 * from FileUtil.getStorageRoot using MyApplication.getContext2(), so that context must already be
 * available on first access. tempDir and videoEditDir sit under external storage, and the other
 * names are appended to one of these three roots.
 */
package com.jalsator.media.base;

import android.os.Environment;

import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.util.FileUtil;

import java.io.File;

public interface FilePaths {

    /**
     * appDir and tempDir end with File.separator, so file names are joined straight on; with a
     * root R, tempDir is R/tempTtw/data/data/.
     */
    final String appDir = FileUtil.getStorageRoot(MyApplication.getContext2())+ File.separator+"TTWYuanLi"+ File.separator;
    //temp
    final String tempDir = Environment.getExternalStorageDirectory()+ File.separator+"tempTtw"+ File.separator+"data"+ File.separator+"data"+ File.separator;

    /**
     * Directory constants built from appDir have no trailing separator, so any child path must add
     * File.separator itself, as videoMusicFile and ttwMusicFile do.
     */
    final String dubberVideoDir = appDir +"\u914d\u97f3\u5e08\u89c6\u9891";
    final String dubTempWavFile = tempDir+"ttwDubTemp.wav";
    final String dubTempMp3File = tempDir+"ttwdubtomp3.mp3";
    final String dubWavCircFile = tempDir+"ttwDubWavCirc.wav";
    final String dubMp3CircFile = tempDir+"ttwDubMp3Circ.wav";
    final String bgmTempMp3File = tempDir+"ttwBgmTemp.mp3";
    final String dubResampleWavFile = tempDir+"ttwDubResample.wav";
    final String musicResampleMp3File = tempDir+"ttwMusicResample.mp3";
    final String dubToMp3File =  tempDir + "dubtomp3.mp3";

    final String bgMusicDir = appDir +"bgMusic";

    final String videoMusicFile = bgMusicDir+ File.separator+"videomusic.mp3";
    final String ttwMusicFile = bgMusicDir+ File.separator+"ttwmusic.mp3";
    final String headDir = appDir +"head";
    final String audioWorkDir = appDir +"audioWork";

    final String dubListFile = tempDir+"dublist.txt";
    final String ttwListFile = tempDir+"ttwList.txt";
    final String videoListFile = tempDir+"videoList.txt";
    final String musicListFile = tempDir+"musicList.txt";
    final String videoImgDir = appDir +"videoImg";
    final String cupMusicFile = tempDir+"cupMusic.mp3";
    final String audioCompFile = tempDir+"audioComp.mp3";
    final String imgToVideoFile = tempDir+"imgToVideo.mp4";
    final String videoAnFile = tempDir+"videoAn.mp4";
    final String videoAddDubFile = tempDir+"videoAdddub.mp4";
    final String videoAddMusicFile = tempDir+"videoAddmusic.mp4";
    final String videoAddMusicDubFile = tempDir+"videoAddMusicDub.mp4";
    final String voiceCircTempFile = tempDir+"voiceCircTemp.mp4";
    final String audioCircTempFile = tempDir+"audioCircTemp.wav";
    final String musicCircTempFile = tempDir+"musicCircTemp.mp3";

    final String voiceCupFile = tempDir+"voiceCup.mp4";
    final String audioCupFile = tempDir+"audioCup.wav";
    final String musicCupFile = tempDir+"musicCup.mp3";
    /**
     * cropImgDir, watermarkDir and genImgDir also lack a trailing separator, unlike tempDir.
     */
    final String cropImgDir = tempDir+"cropImg";
    final String imgListFile = tempDir+"imgList.txt";
    final String videoDubTempWavFile = tempDir+"dubTemp.wav";
    final String dub441WavFile = tempDir+"dub441.wav";
    final String dub441Mp3File = tempDir+"dub441.mp3";
    /**
     * This builds the same string as dub441Mp3File, so both constants name one file and writing
     * through either one replaces the other.
     */
    final String dub441Mp3AltFile = tempDir+"dub441.mp3";
    final String watermarkDir = tempDir+"watermark";
    final String videoAddWatermarkFile = tempDir+"videoAddWatermark.mp4";
    final String genImgDir = tempDir+"genImg";
    final String daiduTtwPcmFile = tempDir +"daiduTtw.pcm";
    final String hciTtwPcmFile = tempDir +"hciTtw.pcm";

    /**
     * videoEditDir is a second root beside tempDir under tempTtw, and it ends with a separator.
     */
    final String videoEditDir= Environment.getExternalStorageDirectory()+ File.separator+"tempTtw"+ File.separator+"videoEdit"+ File.separator;
    /**
     * The empty string adds nothing, so the result is videoEditDir, the folder name and a
     * separator.
     */
    final String cupVideoTempDir= videoEditDir +"tempVideoCup"+""+ File.separator;
    final String compVideoTempDir= videoEditDir +"tempVideoComp"+""+ File.separator;
    final String subtitleVideoTempDir= videoEditDir +"tempVideoSubtitle"+""+ File.separator;
    final String vttDir= videoEditDir +"vtt"+""+ File.separator;
    final String recordDir= videoEditDir +"record"+""+ File.separator;
    /**
     * recordDir already ends with a separator, so the file name is appended directly.
     */
    final String recordArmFile = recordDir+"record.arm";
    final String videoAddRecordFile = videoEditDir +"videoAddRecord.mp4";


    /**
     * This vtt folder sits under appDir and is distinct from vttDir under videoEditDir.
     */
    final String appVttDir= appDir +"vtt"+""+ File.separator;

    final String musicMp3File = videoEditDir+"music.mp3";
    final String videoCombFile = videoEditDir+"videoComb.mp4";
    final String videoCompListFile = videoEditDir+"videoComplist.txt";
    final String videoAddMusicTempFile = videoEditDir+"videoAddMusic.mp4";


    final String videoAddSubtitleFile = videoEditDir+"videoAddSubtitle.mp4";
    final String videoAddHeadFile = videoEditDir+"videoAddHead.mp4";
    final String subtitleVttFile = videoEditDir+"subtitle.vtt";
    final String vwVideoFile = videoEditDir+"vw.mp4";


}
