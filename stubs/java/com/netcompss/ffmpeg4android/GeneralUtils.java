// Stand-in for ffmpeg4android's GeneralUtils (called members only): splits a command line into
// arguments for LoadJNI.run (spaces separate, double quotes group); hands nothing on.
package com.netcompss.ffmpeg4android;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralUtils {
    public static String[] utilConvertToComplex(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return args.toArray(new String[0]);
    }
}
