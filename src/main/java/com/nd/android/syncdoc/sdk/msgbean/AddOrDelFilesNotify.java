/*
 * Message carrying a list of file entries for add-files and delete-files notices; the constructor
 * copies the caller's entries into its own list.
 */
package com.nd.android.syncdoc.sdk.msgbean;

import java.util.ArrayList;

//addfiles_notify,delfiles_notify
public class AddOrDelFilesNotify extends BaseSyncDocMsg
{
    private ArrayList<CnfMsgFileInfo> files = new ArrayList<>();

    public AddOrDelFilesNotify(ArrayList<CnfMsgFileInfo> files)
    {
        this.files.addAll(files);
    }

    public ArrayList<CnfMsgFileInfo> getFiles() {
        return files;
    }
}
