/*
 * Reads the library version and build from the trailmarker.properties classpath resource and
 * returns them as version(build). The values are cached once version is found; if reading fails,
 * the missing parts print as null.
 */
package com.welsavel.trailmarker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Version {

    private static String version;
    private static String build;

    public static String getVersionString() {
        if (version==null) {
            Properties props = new Properties();
            try (InputStream in = Version.class.getClassLoader().getResourceAsStream("trailmarker.properties")) {
                props.load(in);
                version = props.getProperty("version");
                build = props.getProperty("build");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version+"("+build+")";
    }
}
