/*
 * Binds each control-message kind to its wire key and to the message class that represents it.
 * getControlType resolves an incoming key to a constant. createMessage then builds a fresh
 * instance of that constant's class by reflection. If that fails, it falls back to a plain
 * ControlMessageImpl, so a message object is always returned.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_ForceOffline;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Recall;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Shaking;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Typing;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServer;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServerResponse;

/**
 * 控制消息的类型
 */
public enum ControlType {

    /**
     * 正在输入
     */
    TYPING("TYPING", ControlMessage_Typing.class),
    /**
     * 抖屏
     */
    SHAKING("SHAKE_WINDOW", ControlMessage_Shaking.class),

    /**
     * 阅后即焚
     */
    BURN("BURN_AFTER_READ", ControlMessage_Burn.class),

    /**
     * 撤回
     */
    RECALL_MESSAGE("RECALL_MESSAGE", ControlMessage_Recall.class),

    /**
     * 上传文件信息到服务器
     */
    UPLOAD_TO_SERVER("UPLOAD_TO_SERVER", ControlMessage_UploadToServer.class),
    /**
     * 上传文件信息回执
     */
    UPLOAD_TO_SERVER_RESPOND("UPLOAD_TO_SERVER_RESPOND", ControlMessage_UploadToServerResponse.class),
    /**
     * 强制下线通知
     */
    FORCE_OFF_LINE("FORCE_OFF_LINE", ControlMessage_ForceOffline.class);


    /**
     * These are package-visible copies of the keys passed to the constants. Changing one without
     * the other leaves them out of step.
     */
    static final String KEY_TYPING = "TYPING";
    static final String KEY_SHAKING = "SHAKE_WINDOW";
    static final  String KEY_BURN = "BURN_AFTER_READ";
    static final String KEY_RECALL_MESSAGE = "RECALL_MESSAGE";
    static final String KEY_UPLOAD_TO_SERVER = "UPLOAD_TO_SERVER";
    static final String KEY_UPLOAD_TO_SERVER_RESPOND = "UPLOAD_TO_SERVER_RESPOND";
    static final String KEY_FORCE_OFF_LINE = "FORCE_OFF_LINE";

    private String mKey;
    /**
     * The field is a raw Class, but the constructor's type bound only admits ControlMessageImpl
     * subtypes, which is what makes the cast in createMessage hold.
     */
    private Class mMessageClass;

    <T extends ControlMessageImpl> ControlType(@NonNull String key, @NonNull Class<T> clazz) {
        mKey = key;
        mMessageClass = clazz;
    }

    public String getKey() {
        return mKey;
    }

    public static ControlType getControlType(String key) {
        for (ControlType type : ControlType.values()) {
            // Matching ignores case, so "typing" finds TYPING. A null or unknown key matches
            // nothing and the method returns null, which callers must check.
            if (type.mKey.equalsIgnoreCase(key)) {
                return type;
            }
        }

        return null;
    }

    @NonNull
    public ControlMessageImpl createMessage() {
        ControlMessageImpl message;
        try {
            // Each call creates a new instance through the class's no-argument constructor. If
            // that constructor is missing or inaccessible, the catch branches substitute a base
            // ControlMessageImpl.
            message = (ControlMessageImpl) mMessageClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            message = new ControlMessageImpl();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            message = new ControlMessageImpl();
        }
        return message;
    }
}
