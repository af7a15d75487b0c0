/*
 * Handles the "uploadFileSuccess" event by sharing a file into the current conference. It chooses
 * a path from the file's extension. Office and text types go to the conference manager for PDF
 * conversion. Images and PDFs are either uploaded to the conference or only announced, depending
 * on the upload flag. Any other type produces an "unsupported" toast. Every successful path ends
 * in sendFileModifyNotify, which broadcasts a one-file add/delete notification using the current
 * conference held by _SyncDocManager.instance. The event entry point passes upload=false, so in
 * that path images and PDFs are announced without an upload.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.msgbean.AddOrDelFilesNotify;
import com.nd.android.syncdoc.sdk.msgbean.CnfMsgFileInfo;
import com.nd.android.syncdoc.sdk.msgbean.SyncDocMsgFactory;
import com.nd.conference.bean.Conference;
import com.nd.filesystem.bean.PdfTransferFile;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class ReceiveEvent_UploadFileSuccess extends ReceiveEvent_Base {
    private static final String EVENT_UPLOADFILESUCCESS = "uploadFileSuccess";
    private static final String TAG = "UploadFileSuccess";

    /**
     * Extensions that need server-side conversion before they can be shown; they are matched after
     * lower-casing.
     */
    private static HashSet<String> transferFileMime = new HashSet<String>() {{
        add("ppt");
        add("pptx");
        add("txt");
        add("html");
        add("doc");
        add("docx");
    }};
    /**
     * Extensions that are shared as they are, with no conversion step.
     */
    private static HashSet<String> supportFileMime = new HashSet<String>() {
        {
            add("jpg");
            add("jpeg");
            add("png");
            add("bmp");
            add("gif");
            add("pdf");
        }
    };

    public ReceiveEvent_UploadFileSuccess() {
        super(EVENT_UPLOADFILESUCCESS, EVENT_UPLOADFILESUCCESS, true);
    }

    /**
     * Returns the text after the last dot, or null when there is no dot or the dot is the final
     * character. For example, "a.b.PPTX" gives "PPTX" and "notes." gives null.
     */
    private static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return null;
    }

    public static void transferPdfFile(final Context context, final String dentryId, final String name, final String md5, final boolean upload) {
        final String extension = getExtensionName(name);
        // A name without a usable extension is rejected here, before any set lookup.
        if (StringUtils.isEmpty(dentryId) || StringUtils.isEmpty(name) || StringUtils.isEmpty(md5) || StringUtils.isEmpty(extension)) {
            DebugUtils.loges(TAG, "transferPdfFile parameter is empty");
            return;
        }
        // Locale.US keeps the lower-casing independent of the device language, so "PPTX" reliably
        // becomes "pptx".
        final String finalMime = extension.toLowerCase(Locale.US);
        if (transferFileMime.contains(finalMime)) {
            //ppt, doc等
            Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
            // Conversion needs the conference id, so without a current conference nothing is
            // requested and the user sees nothing.
            if(conference == null){
                DebugUtils.loges(TAG,"transferPdfFile conference is null");
                return;
            }

            PdfTransferFile envent = new PdfTransferFile();
            envent.setConference_id(conference.getConference_id());
            envent.setDentryId(dentryId);
            envent.setMd5(md5);
            envent.setName(name);
            _SyncDocManager.instance.getConferenceManager().getPdfTransferFile(envent, new ConfHttpListener() {
                @Override
                public void onResponse(ConfHttpResponse response) {
                    // Runs when the conversion request completes. A non-OK code shows a toast with
                    // the file name; OK broadcasts the file as added (op=true).
                    if (response.getCode() != ConfHttpResponse.RESULT.OK) {
                        Toast.makeText(context, context.getString(R.string.receiver_convert_false, name), Toast.LENGTH_LONG).show();
                    } else {
                        DebugUtils.logd(TAG, "transferPdfFile:" + response.getCode());
                        sendFileModifyNotify(dentryId, name, md5, true);
                    }
                }
            });
        } else if (supportFileMime.contains(finalMime)) {
            // 图片或PDF
            if (upload) {
                // upload the file to the current conference
                Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
                // Without a current conference the upload is skipped and the user sees the "no
                // conference" toast.
                if (conference != null) {
                    _SyncDocManager.instance.getConferenceManager().uploadFileToCnf(name, md5, conference.getConference_id(), new ConfHttpListener() {
                        @Override
                        public void onResponse(ConfHttpResponse response) {
                            if (response.getCode() == ConfHttpResponse.RESULT.OK) {
                                // The local file list is refreshed before the other clients are
                                // told about the new file.
                                _SyncDocManager.instance.getSyncDocLink().notifyFilesModify(null);
                                sendFileModifyNotify(dentryId, name, md5, true);
                            } else {
                                Toast.makeText(context, context.getString(R.string.receiver_upload_false, name), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.receiver_conf_no), Toast.LENGTH_LONG).show();
                }
            } else {
                // already uploaded, only notify
                _SyncDocManager.instance.getSyncDocLink().notifyFilesModify(null);
                sendFileModifyNotify(dentryId, name, md5, true);
            }
        } else {
            //不支持的文件类型 提示不支持
            Toast.makeText(context, context.getString(R.string.receiver_no_support) + finalMime, Toast.LENGTH_LONG).show();
            DebugUtils.logd(TAG, "transferPdfFile mime isn't supported:" + finalMime);
        }
    }

    /**
     * Reads dentryId, name and md5 from the map. The third argument becomes the upload flag of the
     * five-argument overload.
     */
    public static void transferPdfFile(Context context, MapScriptable mapScriptable, boolean replace) {
        if (context == null) {
            DebugUtils.loges(TAG, "transferPdfFile context is null");
            return;
        }

        String dentryId = getMapString(mapScriptable, "dentryId");//file dentry id for cloudbox
        String name = getMapString(mapScriptable, "name"); // file name
        String md5 = getMapString(mapScriptable, "md5"); // file md5;
        transferPdfFile(context, dentryId, name, md5, replace);
    }

    /**
     * Broadcasts a single file change to the other clients. dentryId and name must be non-empty,
     * but md5 is not checked. op is passed unchanged to the message factory; every call inside
     * this class passes true.
     */
    public static void sendFileModifyNotify(String dentryId, String name, String md5, boolean op) {
        if (StringUtils.isEmpty(dentryId) || StringUtils.isEmpty(name)) {
            Log.d(TAG, "uploadFileSuccess parameter is empty");
            return;
        }

        //notify message to other clients
        Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
        // With no current conference, the notification is dropped and only a debug log is written.
        if (conference != null) {
            CnfMsgFileInfo cnfMsgFileInfo = new CnfMsgFileInfo();
            cnfMsgFileInfo.setDentryid(dentryId);
            cnfMsgFileInfo.setFilename(name);
            cnfMsgFileInfo.setMd5(md5);

            ArrayList<CnfMsgFileInfo> fileinfoList = new ArrayList<CnfMsgFileInfo>();
            fileinfoList.add(cnfMsgFileInfo);

            // The message carries the current uid, op, the one-entry list, and the conference's id
            // and conversation id.
            AddOrDelFilesNotify msg = SyncDocMsgFactory.createAddorDelFilesNtyMsg(
                    _SyncDocManager.instance.getSyncDocLink().getCurrentUid(), op, fileinfoList, conference.getConference_id(), conference.getConvid());
            _SyncDocManager.instance.sendAddOrDelFilesNtf(msg);
        } else {
            Log.d(TAG, "uploadFileSuccess conference is null");
        }
    }

    /**
     * Map-based variant that reads the same three keys as transferPdfFile.
     */
    public static void sendFileModifyNotify(MapScriptable mapScriptable, boolean op) {
        String dentryId = getMapString(mapScriptable, "dentryId");//file dentry id for cloudbox
        String name = getMapString(mapScriptable, "name"); // file name
        String md5 = getMapString(mapScriptable, "md5"); // file md5;
        sendFileModifyNotify(dentryId, name, md5, op);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        // Always passes upload=false and always returns null, whatever the outcome.
        transferPdfFile(context, mapScriptable, false);
        return null;
    }
}
