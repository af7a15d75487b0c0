/*
 * Loads the system build.prop once in the constructor and answers lookups from memory; newInstance
 * throws IOException if the file cannot be read. The stream stays open until close, which ignores
 * errors and can be called more than once.
 */
package com.nd.conference.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统的build.prop
 */
public class BuildProperties {

    private final Properties properties = new Properties();
    private InputStream in;

    private BuildProperties() throws IOException {
        in = new FileInputStream(new File("/system/build.prop"));
        properties.load(in);
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public void close() {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
        in = null;
    }
}
