// Stand-in for ffmpeg4android's CommandValidationException: thrown by the LoadJNI stand-in when
// ffmpeg cannot run or fails.
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
