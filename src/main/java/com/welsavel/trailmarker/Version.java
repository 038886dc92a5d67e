package com.welsavel.trailmarker;

import java.io.IOException;
import java.util.Properties;

public class Version {

    private static String version;
    private static String build;

    public static String getVersionString() {
        if (version==null) {
            Properties props = new Properties();
            try {
                props.load(Version.class.getClassLoader().getResourceAsStream("trailmarker.properties"));
                version = props.getProperty("version");
                build = props.getProperty("build");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version+"("+build+")";
    }
}
