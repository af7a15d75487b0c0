package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.security.SecurityUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

public class VerifyFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        // Directories pass so that Path.searchVerifyFile recurses into them. A file name with no
        // extension is rejected, otherwise it must be in the HTML or the React verify suffixes.
        String suffixFiles = FilenameUtils.getExtension(filename);
        if (new File(dir, filename).isDirectory()) {
            return true;
        }
        if (!TextUtils.isEmpty(suffixFiles)
                && (SecurityUtils.HTML_VERIFY_FILE_SUFFIX.contains(suffixFiles)
                || SecurityUtils.REACT_VERIFY_FILE_SUFFIX.contains(suffixFiles))) {
            return true;
        }
        return false;
    }
}
