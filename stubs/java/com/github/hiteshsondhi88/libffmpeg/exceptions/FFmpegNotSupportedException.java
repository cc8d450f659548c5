// Stand-in for FFmpegAndroid's exception, declared by FFmpeg.loadBinary; Debian's ffmpeg runs on
// every host here, so the stand-in never throws it.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
