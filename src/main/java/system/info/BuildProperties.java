/*
 * Loads the key=value pairs of build.prop, under the system root directory, into a fresh
 * Properties snapshot on each load() call and answers lookups from it.
 */
package system.info;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the system build.prop file.
 */
public class BuildProperties {

    private final Properties p;

    /**
     * Throws IOException if the file cannot be opened or read; the try-with-resources block closes
     * the stream in both cases.
     */
    private BuildProperties() throws IOException {
        p = new Properties();
        File file = new File(Environment.getRootDirectory(), "build.prop");
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
    }

    public String getProperty(String name) {
        return p.getProperty(name);
    }

    public String getPropertyOr(String name, String ifnull) {
        return p.getProperty(name, ifnull);
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }
}
