package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.security.SecurityUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

public class VerifyFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        // The extension is the text after the last dot, without the dot. A name with no extension
        // is rejected, otherwise it must be contained in the HTML or the React verify suffixes.
        String suffixFiles = FilenameUtils.getExtension(filename);
        if (!TextUtils.isEmpty(suffixFiles)
                && (SecurityUtils.HTML_VERIFY_FILE_SUFFIX.contains(suffixFiles)
                || SecurityUtils.REACT_VERIFY_FILE_SUFFIX.contains(suffixFiles))) {
            return true;
        }
        return false;
    }
}
