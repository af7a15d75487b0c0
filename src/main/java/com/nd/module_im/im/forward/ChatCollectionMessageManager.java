/*
 * Adds one chat message to the user's favourites through a synchronous app event, in the JSON form
 * built by toCollection. saveToCollection looks up the sender's name, builds the payload and fires
 * the event on an IO thread. It then shows a success or failure toast on the main thread. Any
 * exception along the way, including a reply without fav_id, ends as the failure toast with the
 * exception's message.
 */
package com.nd.module_im.im.forward;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 消息加入收藏: 交给收藏组件(同步事件 collection_add_event, 参数 source_id 为消息 id, title 为发送者的名字,
 * message 为一条消息的 JSON 数组 [{"content_type": TEXT/IMAGE/VIDEO, "content": 内容}], 与收藏选给聊天的形式相同;
 * 结果 {fav_id} 或 {error}). 图片、视频照原样收藏, 合并转发的消息收藏其标题与摘要, 其他消息收藏其摘要.
 */
public enum ChatCollectionMessageManager {
    /**
     * Single-instance enum that holds no state.
     */
    INSTANCE;

    private static final String EVENT_ADD_COLLECTION = "collection_add_event";

    public void saveToCollection(final Context context, final ISDPMessage message) {
        // Only the application context is used in the async work and toasts, not the caller's
        // Context.
        final Context app = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<MapScriptable>() {
            @Override
            public void call(Subscriber<? super MapScriptable> subscriber) {
                try {
                    MapScriptable<String, Object> param = new MapScriptable<>();
                    param.put("source_id", String.valueOf(message.getMsgId()));
                    // Blocks the IO thread until the sender's display name arrives and takes its
                    // first value.
                    param.put("title", ContactCacheManager.getInstance()
                            .getDisplayName(ContactCacheType.USER, message.getSender()).toBlocking().first().toString());
                    // The payload is a one-element JSON array that holds the object from
                    // toCollection.
                    param.put("message", new JSONArray().put(toCollection(app, message)).toString());
                    MapScriptable[] results = AppFactory.instance().triggerEventSync(app, EVENT_ADD_COLLECTION, param);
                    // Success needs a non-empty result array whose first entry has fav_id. With
                    // null or empty results the error text is "result is null". Otherwise it is
                    // the first entry's error value, which becomes the string "null" when absent.
                    if (results == null || results.length == 0 || !results[0].containsKey("fav_id")) {
                        throw new Exception(results == null || results.length == 0 ? "result is null"
                                : String.valueOf(results[0].get("error")));
                    }
                    subscriber.onNext(results[0]);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapScriptable>() {
                    @Override
                    public void call(MapScriptable result) {
                        ToastUtils.display(app, R.string.im_chat_collected);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The exception message fills the format argument of the failure string.
                        ToastUtils.display(app, app.getString(R.string.im_chat_collect_failed, throwable.getMessage()));
                    }
                });
    }

    /**
     * Picks content_type from the message's runtime type. Pictures give IMAGE with the original
     * picture's URL, mime and size. Videos give VIDEO with URL, file size, md5 and, when there is
     * a thumbnail, a capture image. Every other message stays TEXT.
     */
    private static JSONObject toCollection(Context context, ISDPMessage message) throws Exception {
        JSONObject content = new JSONObject();
        String type = "TEXT";
        if (message instanceof IPictureMessage) {
            IPictureFile picture = ((IPictureMessage) message).getOriPicture();
            type = "IMAGE";
            content.put("image", picture.getUrl()).put("mime", picture.getMimeType())
                    .put("width", picture.getWidth()).put("height", picture.getHeight());
        } else if (message instanceof IVideoMessage) {
            IVideoFile video = ((IVideoMessage) message).getVideoFile();
            IPictureFile thumb = ((IVideoMessage) message).getThumb();
            type = "VIDEO";
            content.put("video", video.getUrl()).put("size", video.getFilesize()).put("md5", video.getMd5());
            if (thumb != null) {
                content.put("capture", new JSONObject().put("image", thumb.getUrl()));
            }
        } else if (message instanceof IAssociateMessage) {
            // Merged-forward messages are stored as title and summary on two lines, e.g. "Chat
            // log\nA: hi".
            content.put("text", ((IAssociateMessage) message).getTitle() + "\n" + ((IAssociateMessage) message).getSummary());
        } else {
            String text = MessageUtils.rich2Text(message);
            // An empty rich-text conversion falls back to the generic message summary.
            content.put("text", text.isEmpty() ? MessageUtils.getSummary(context, message) : text);
        }
        return new JSONObject().put("content_type", type).put("content", content);
    }
}
