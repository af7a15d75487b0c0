/*
 * Shares a long-pressed text, rich or picture message with other apps. onClick records the event,
 * then sends smiley messages through CheckEmotionMsgValidPresenter, which drives the progress
 * dialog and answers through onGetCheckResult or onGetCheckResultError. Other messages go straight
 * to shareMessage. Text and rich messages become plain text with emotion codes decoded, and
 * pictures become a local file sent through an ACTION_SEND chooser. mLabel is set only in getLabel
 * and reused as the share title and subject.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.module_im.im.presenter.impl.CheckEmotionMsgValidPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class MenuItemShare implements IChatListLongClickMenu, ICheckEmotionMsgValidPresenter.IView {
    private static final String ND_IM_TEXT = "content";
    /**
     * Null until getLabel has been called on this instance; used as chooser title and subject.
     */
    private String mLabel;

    private ICheckEmotionMsgValidPresenter mPresenter = new CheckEmotionMsgValidPresenter(this);

    private ProgressDialog mProgressDialog;

    @Override
    public String getLabel(Context ctx) {
        mLabel = ctx.getString(R.string.im_chat_share);
        return mLabel;
    }

    private void shareText(String text, Context context) {
        // Emotion codes are decoded to their text form before the text goes to the share helper.
        String tipText = EmotionManager.getInstance().decodeToText(context, text);
        CommonUtils.shareContent(context, tipText, mLabel, mLabel);
    }

    private void sharePicture(final IPictureMessage message, Context context) {
        if (message == null || message.getOriPicture() == null || context == null) {
            return;
        }

        IPictureFile picFile = message.getOriPicture();
        String path = picFile.getPath();
        // When the original picture has no usable local file, the image loader's disk cache is
        // tried for the full URL at IMConst.DEFAULT_BIG_SIZE. A cache miss gives "", which is not
        // an existing file, so path becomes null and the toast below is shown.
        if (path == null || !new File(path).exists()) {
            String url = IMStringUtils.getFullImageUrl(picFile.getUrl(),
                    IMConst.DEFAULT_BIG_SIZE);
            File cached = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            path = cached == null ? "" : cached.getAbsolutePath();
            if (!new File(path).exists()) {
                path = null;
            }
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.display(context, R.string.im_chat_org_file_not_exist);
            return;
        }

        // For example, "/cache/123" with mime type "jpg" becomes "/cache/123.jpg". The copy is
        // made only when that target is missing, so later shares reuse it.
        if (picFile.getMimeType() != null && !path.endsWith(picFile.getMimeType())) { // 源文件扩展名与实例化文件不同，就重新生成一个
            String oldPath = path;
            path = path + "." + picFile.getMimeType();
            if (!new File(path).exists()) {
                IMFileUtils.copyFile(oldPath, path);
            }
        }

        // The prefix is added only once, so Uri.parse receives a file URI.
        if (!path.startsWith("file://")) {
            path = "file://" + path;
        }
        Uri uri = Uri.parse(path);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, mLabel);
        // NEW_TASK lets the chooser start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, mLabel));
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        EventAspect.triggerEvent("IM_talk_news", "分享");
        if (context == null || message == null) {
            return;
        }

        // Smiley messages are cast to IPictureMessage and checked first, and sharing resumes only
        // from a passing onGetCheckResult.
        if (MessageUtils.isSmileyMessage(message)) {
            mPresenter.checkForward(context, (IPictureMessage) message);
        } else {
            shareMessage(context, message);
        }
    }

    private void shareMessage(Context context, ISDPMessage message) {
        // Text and rich messages both go through rich2Text, and pictures are shared as files; any
        // other type does nothing.
        if ((message instanceof ITextMessage) || (message instanceof IRichMessage)) {
            String clean = MessageUtils.rich2Text(message);
            shareText(clean, context);
        } else if (message instanceof IPictureMessage) {
            sharePicture((IPictureMessage) message, context);
        }
    }

    @Override
    public void onGetCheckResult(Context context, ISDPMessage message, boolean isValid, String detail) {
        if (isValid) {
            shareMessage(context, message);
        } else {
            if (TextUtils.isEmpty(detail)) {
                ToastUtils.display(context, com.nd.module_im.R.string.im_chat_cant_share_smiley);
            } else {
                // With a detail, the toast reads "base(detail)", using the can't-share text as the
                // base.
                String errorInfo = String.format("%s(%s)", context.getString(com.nd.module_im.R.string.im_chat_cant_share_smiley), detail);
                ToastUtils.display(context, errorInfo);
            }
        }
    }

    @Override
    public void onGetCheckResultError(Context context, Throwable error) {
        ToastUtils.display(context, com.nd.module_im.R.string.im_chat_cant_share_smiley);
    }

    @Override
    public void showProgress(Context context) {
        String msg = context.getString(com.nd.module_im.R.string.im_chat_shareing);
        // The earlier dialog is handed to the helper, and the returned dialog replaces it in the
        // field.
        mProgressDialog = ActivityUtil.showProgressDialogCancelable(StyleUtils.contextThemeWrapperToActivity(context),
                mProgressDialog, null, msg);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog cancels the presenter's pending check.
                mPresenter.cancel();
            }
        });
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
