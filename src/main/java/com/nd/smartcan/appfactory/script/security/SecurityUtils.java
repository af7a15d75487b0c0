/*
 * Helpers that fetch a JSON checksum manifest over HTTP and check a light-app directory against
 * it. Each file that Path.searchVerifyFile returns must have a matching lowercase or uppercase hex
 * MD5 under its relative path with "/" separators.
 */
package com.nd.smartcan.appfactory.script.security;

import com.nd.smartcan.appfactory.script.common.Path;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻应用文件校验: 需校验的文件(按后缀)须与 md5 清单一致
 */
public final class SecurityUtils {
    /**
     * Extensions checked for H5 apps; REACT_VERIFY_FILE_SUFFIX is the counterpart for React
     * bundles.
     */
    public static final List<String> HTML_VERIFY_FILE_SUFFIX = Arrays.asList("html", "htm", "js", "css");
    public static final List<String> REACT_VERIFY_FILE_SUFFIX = Arrays.asList("bundle", "js");
    /**
     * 轻应用目录中保存的 md5 清单: {"相对路径": "md5"}
     */
    public static final String MD5_FILE_NAME = "md5.json";

    private SecurityUtils() {
    }

    public static String loadJson(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Any status outside 200–299, such as 404, becomes an IOException that includes the
            // URL and the status code.
            if (code < 200 || code > 299) {
                throw new IOException(url + " returns " + code);
            }
            // The body is decoded as UTF-8 regardless of the response headers.
            return IOUtils.toString(connection.getInputStream(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @param directory 轻应用目录
     * @param md5Json   md5 清单
     * @return 目录下每个需校验的文件都与清单中的 md5 一致时返回 true
     */
    public static boolean verify(File directory, String md5Json) throws IOException, JSONException {
        JSONObject md5Map = new JSONObject(md5Json);
        // Skips the directory path and its separator. For example, directory "/d/app" (6
        // characters) gives 7, so "/d/app/js/a.js" becomes "js/a.js".
        int rootLength = directory.getPath().length() + 1;
        for (String path : Path.searchVerifyFile(directory.getPath())) {
            String name = path.substring(rootLength).replace(File.separatorChar, '/');
            // A file that is missing from the manifest yields "" and fails. The check runs one way
            // only: manifest entries with no matching file are not checked.
            if (!md5Map.optString(name).equalsIgnoreCase(md5(new File(path)))) {
                return false;
            }
        }
        return true;
    }

    public static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(FileUtils.readFileToByteArray(file));
            // %032x pads to 32 hex digits, so a digest with leading zero bytes keeps its leading
            // zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
