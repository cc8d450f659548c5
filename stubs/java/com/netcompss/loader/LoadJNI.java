// Stand-in for ffmpeg4android's LoadJNI (called members only): run hands the arguments on to
// Debian's ffmpeg, logs its output to workFolder/vk.log and throws on a non-zero exit code.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.FileWriter;
import java.io.PrintWriter;

import stubmedia.Engine;

public class LoadJNI {
    public void run(String[] args, String workFolder, Context ctx) throws CommandValidationException {
        int code;
        try (PrintWriter log = new PrintWriter(new FileWriter(workFolder + "vk.log"))) {
            code = Engine.ffmpeg(args, log::println);
        } catch (Exception e) {
            throw new CommandValidationException(e.toString());
        }
        if (code != 0) {
            throw new CommandValidationException("ffmpeg exit code " + code);
        }
    }
}
