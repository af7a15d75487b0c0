package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageBuilder.AssociateMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.AudioMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.BoxMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.ControlMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.DispatchEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.FileMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.LinkMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PictureMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PspEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.RichMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SmileyMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SyncMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TelMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TextMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.VideoMessageCreator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.cloneUtils.ObjectCloner;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * IM消息的快速创建入口
 * 创建消息构造器，并生成参数，内容匹配的消息
 */
public class MessageFactory {
    /**
     * 创建text消息
     *
     * @param text 用户输入内容
     * @return Message
     */
    public static IMessageCreator createTextMessage(String text) {
        return new TextMessageCreator().text(text);
    }

    /**
     * 创建音频消息
     *
     * @param filePath 文件路径
     * @return Message
     */
    public static IMessageCreator createAudioMessage(String filePath) throws IMException {
        return new AudioMessageCreator().fromPath(filePath);
    }

    /**
     * 通过音频文件信息创建音频消息
     *
     * @param audioInfo 音频文件信息
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createAudioMessageByMd5(@NonNull MessageAudioInfo audioInfo) throws IMException {
        return new AudioMessageCreator().fromFileInfo(audioInfo);
    }

    /**
     * 通过传入的文件路径创建文件消息
     *
     * @param filePath 文件路径
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createFileMessage(@NonNull String filePath) throws IMException {
        return new FileMessageCreator().fromPath(filePath);
    }

    /**
     * 通过传入的文件信息创建文件消息
     *
     * @param fileInfo 文件信息
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createFileMessageByMd5(@NonNull MessageFileInfo fileInfo) throws IMException {
        return new FileMessageCreator().fromFileInfo(fileInfo);
    }

    /**
     * 创建图片消息
     *
     * @param filePath     文件路经
     * @param needCompress 是否需要压缩
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createPictureMessage(String filePath, boolean needCompress) throws IMException {
        // Every picture entry point marks its creator to send in order; the audio, file and video
        // entry points here do not.
        return new PictureMessageCreator().fromPath(filePath, needCompress).setIsSendInOrder(true);
    }

    /**
     * 图片不需要压缩
     *
     * @param filePath 文件路经
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createPictureMessage(String filePath) throws IMException {
        // Same as the two-argument overload with needCompress = false.
        return new PictureMessageCreator().fromPath(filePath, false).setIsSendInOrder(true);
    }

    /**
     * 通过图片文件信息创建图片消息
     *
     * @param pictureInfo 图片文件信息
     * @return Message
     * @throws IMException
     */
    public static IMessageCreator createPictureMessageByMd5(@NonNull MessagePictureInfo pictureInfo) throws IMException {
        return new PictureMessageCreator().fromFileInfo(pictureInfo).setIsSendInOrder(true);
    }

    /**
     * 同步类消息
     *
     * @param text 文本内容
     */
    public static IMessageCreator createSyncMessage(String text) {
        return new SyncMessageCreator().text(text);
    }

    /**
     * 创建电话消息
     */
    public static IMessageCreator createTelMessage(String text) {
        return new TelMessageCreator().text(text);
    }

    /**
     * 从字符串中解析出消息
     *
     * @return Message
     */
    public static ISDPMessage parseFromString(String msgString) {
        // No null or format check here; all parsing and failure handling is left to
        // SDPMessageImpl.
        return SDPMessageImpl.parseFromString(msgString);
    }

    /**
     * 控制消息模版
     */
    public static IMessageCreator createControlMessage(ControlType type) {
        return new ControlMessageCreator().fromType(type);
    }

    /**
     * Params are handed to the creator as given; no checks are made here.
     */
    public static IMessageCreator createControlMessageWitherParams(ControlType type, Map<String, String> params) {
        return new ControlMessageCreator().fromTypeWithParam(type, params);
    }

    /**
     * 创建PSP事件消息
     */
    public static IMessageCreator createPspEventMessage(String name, String eventKey) {
        return new PspEventMessageCreator().fromEvent(name, eventKey);
    }

    /**
     * IM多端同步消息构造
     *
     * @param text 用户输入内容
     * @return Message
     */
    public static IMessageCreator createBoxMessage(String text) {
        return new BoxMessageCreator().text(text);
    }

    /**
     * 创建链接消息
     *
     * @param url     链接地址
     * @param pcUrl   PC端链接地址
     * @param img     图片
     * @param title   标题
     * @param summary 描述
     * @param from    来源
     * @return Message
     */
    public static IMessageCreator createLinkMessage(String url, String pcUrl, IPictureFile img,
                                                    String title, String summary, String from) {
        return new LinkMessageCreator().from(url, pcUrl, img, title, summary, from);
    }

    /**
     * @param videoInfo    视频文件信息
     * @param pictureInfo 视频截图文件信息
     * @return 视频消息Creator
     * @throws IMException 视频构造错误
     */
    public static IMessageCreator createVideoMessage(@NonNull MessageVideoInfo videoInfo,
                                                     @NonNull MessagePictureInfo pictureInfo) throws IMException {
        return new VideoMessageCreator().fromFileInfo(videoInfo, pictureInfo);
    }

    /**
     * 创建视频消息的简化方式
     *
     * @param thumbnailPath 缩略图路径
     * @param videoPath     视频路径
     * @param isShort       是否为短视频
     * @return 视频消息Creator
     * @throws IMException 视频构造错误
     */
    public static IMessageCreator createVideoMessage(String thumbnailPath, String videoPath, boolean isShort) throws IMException {
        return new VideoMessageCreator().fromPath(thumbnailPath, videoPath, isShort);
    }

    /**
     * header may be null, unlike eventName and content.
     */
    public static IMessageCreator createDispatchEventMessage(@NonNull String eventName, @NonNull String content, String header) {
        return new DispatchEventMessageCreator().fromEvent(eventName, content, header);
    }

    /**
     * 创建动画消息
     *
     * @param thumbSrc     缩略图地址
     * @param originalSrc  原图地址
     * @param thumbMime    缩略图类型
     * @param originalMime 原图类型
     * @param summary      描述
     * @param thumbWidth   缩略图宽度
     * @param thumbHeight  缩略图高度
     * @param forwardable  是否可转发
	 * @return IMessageCreator Creator
     * @throws IMException
     */
    public static IMessageCreator createSmileyMessage(
            String thumbSrc,
            String originalSrc,
            String thumbMime,
            String originalMime,
            String summary,
            int thumbWidth,
            int thumbHeight,
            boolean forwardable
    ) throws IMException {
        // Sizes and mime types are not checked here; they go to the creator as given.
        return new SmileyMessageCreator().fromSrc(
                thumbSrc,
                originalSrc,
                thumbMime,
                originalMime,
                summary,
                thumbWidth,
                thumbHeight,
                forwardable
        );
    }

    /**
     * clone一个已有的ISDPMessage
	 *
     * @param message 原message
	 * @return ISDPMessage
     * @throws IMException 原message为null
     */
    public static ISDPMessage cloneMessage(ISDPMessage message) throws IMException {
        // Rejects null up front so the caller gets an IMException instead of a failure inside
        // ObjectCloner.
        if (message == null) {
            throw new IMException("original message must not be null");
        }
        // How deep the copy goes is decided by partialClone, so don't assume every field of the
        // result is independent of the original.
        return ObjectCloner.partialClone(message);
    }

    /**
     * 发送关联消息的构造
     *
     * @param list    消息列表
     * @param title   标题
     * @param summary 摘要
     * @return 关联消息的Creator
     * @throws IMException 关联消息的构造错误
     */
    public static IMessageCreator createAssociateMessage(List<ForwardMessage> list, long startTime, long endTime, String title, String summary, int entityType) throws IMException {
        // At least two messages are required; a null list or one with a single entry throws.
        if (list == null || list.size() < 2) {
            throw new IMException("the size of forward message list must more than 1");
        }
        // Only null is rejected; an empty title passes.
        if (null == title) {
            throw new IMException("the title of forward message can't be null");
        }

        // Only null is rejected; an empty summary passes.
        if (null == summary) {
            throw new IMException("the summary of forward message can't be null");
        }

        // Both times must be at least 1, and equal times are allowed: (5, 5) passes, while (0, 5)
        // and (6, 5) throw.
        if (startTime < 1 || endTime < 1 || startTime > endTime) {
            throw new IMException("time less than 1 or startTime bigger than endTime");
        }

        // entityType is passed through without any check.
        return new AssociateMessageCreator().fromForwardMessages(list, startTime, endTime, title, summary, entityType);
    }

    /**
     * 创建关联消息
     *
     * @param serialString 序列化的关联消息内容
     * @return 关联消息的Creator
     * @throws IMException 关联消息的构造错误
     */
    public static IMessageCreator createAssociateMessage(String serialString) throws IMException {
        // No checks here; any validation of the serialized content is left to
        // fromSerializedString.
        return new AssociateMessageCreator().fromSerializedString(serialString);
    }

    /**
     * 创建富文本消息
     * @param mixContent 消息内容
     * @return 消息Creator
     */
    public static IMessageCreator createRichMessage(String mixContent) {
        return new RichMessageCreator().fromContent(mixContent);
    }
}
