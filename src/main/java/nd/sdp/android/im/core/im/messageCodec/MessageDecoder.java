/*
 * Turns an incoming chat payload into an SDPMessageImpl. The payload is an optional header block,
 * a blank line, then the body. Header values pick the content type and encoding, and they decide
 * whether to drop the message: an xml type, a receiver list without the current user, or a
 * platform list without android. An Event-Dispatch header yields a DispatchMessageImpl carrying
 * the headers as JSON. Otherwise the body goes to the parser registered for the content type,
 * falling back to the unknown-type parser. Surviving messages then get the conversation and sender
 * fields from initMessageData.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentEncoding;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONObject;

public final class MessageDecoder {

    /**
     * Header names, used as keys into the map that IMSDKMessageUtils.getHeaderMap builds from the
     * header block.
     */
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String CONTENT_RECEIVERS = "Content-Receivers";
    public static final String EVENT_DISPATCH = "Event-Dispatch";
    public static final String CONTENT_AT = "Content-At";
    public static final String SUPPORT_PLATFORM = "Support-Platform";

    /**
     * Static-only helper; the private constructor stops instantiation.
     */
    private MessageDecoder () {}

    /**
     * 解析单聊消息
     * @param content
     * @param srcuri
     * @param msgid
     * @param msgtime
     * @param inBoxMsgId
     * @param convid
     * @param ifRead
     * @param convtype
     * @return
     */
    public static SDPMessageImpl parseChatContent(String content,
                                           String srcuri, long msgid,
                                           long msgtime,long inBoxMsgId,
                                           String convid,boolean ifRead,
                                           int convtype) {
        SDPMessageImpl message = null;
        // Returns null at once when there is no payload or no conversation id to attach it to.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(convid)) {
            return message;
        }

        // Defaults used when the payload has no header block at all: plain text, identity
        // encoding.
        String strContentType = ContentType.TEXT.getStringValue();
        String strContentEncoding = ContentEncoding.IDENTITY.getValue();
        String strContentReceilve=null;
        String strEventDispatch = null;
        String strHeader = null;
        String strContent = null;
        Map<String, String> headerMap = null;
        // Only the first CRLF CRLF splits header from body; later ones stay in the body. Example:
        // "Content-Type: a\r\n\r\nhi" gives index 15, header "Content-Type: a", and the body
        // starts at 15 + 4, giving "hi".
        int relusltindex = content.indexOf("\r\n\r\n");
        if (relusltindex < 0) {
            // 消息没有头信息
            strContent = content;
        } else {
            strHeader = content.substring(0, relusltindex);
            strContent = content.substring(relusltindex + 4,
                    content.length());
            headerMap = IMSDKMessageUtils.getHeaderMap(strHeader);
            // A missing or empty Content-Type or Content-Encoding falls back to the same defaults
            // as the no-header case, so neither value is null past this block.
            strContentType = headerMap.get(CONTENT_TYPE);
            if (TextUtils.isEmpty(strContentType)) {
                strContentType = ContentType.TEXT.getStringValue();
            }
            strContentEncoding = headerMap.get(CONTENT_ENCODING);
            if (TextUtils.isEmpty(strContentEncoding)) {
                strContentEncoding = ContentEncoding.IDENTITY.getValue();
            }
            // Receivers and dispatch stay null unless their headers are present.
            strContentReceilve=headerMap.get(CONTENT_RECEIVERS);
            strEventDispatch = headerMap.get(EVENT_DISPATCH);
        }

        // content type为xml,则此条消息为无效消息
        if (!isValidContentType(strContentType)) {
            // isValidContentType rejects null and "remote/xml" in any letter case.
            return message;
        }

        // 如果Content-Receivers存在，检测当前用户是否在接收的消息列表中
        if (!TextUtils.isEmpty(strContentReceilve)) {
            // Commas on both sides make the check match whole entries: receivers "100,200" become
            // ",100,200,", so a current uri of 10 (",10,") is not mistaken for a part of 100.
            strContentReceilve = ","+strContentReceilve+",";
            //添加自己的Uri
            String myUri=","+ IMSDKGlobalVariable.getCurrentUri()+",";
            if (!strContentReceilve.contains(myUri)) {
                Log.d("chatLog","received a message but current user is not in the receivers："+content);
                return null;
            }
        }

        // The platform filter applies only when a header block was present.
        if (headerMap != null) {
            String platform = headerMap.get(SUPPORT_PLATFORM);
            if ( !TextUtils.isEmpty(platform) ){
                // 不支持android则丢弃
                 if ( !platform.toLowerCase().contains("android") ){  // 忽略大小写
                     // The platform list is lowercased before the search, so "iOS,Android" passes
                     // while "ios" alone is dropped.
                     Log.d("chatLog","received a message but not support android:"+content);
                     return null;
                 }
            }
        }

        // 通知消息类型
        if (!TextUtils.isEmpty(strEventDispatch)) {
            // Event-Dispatch takes precedence over the content-type parsers. It can only be set
            // when a header existed, so headerMap is non-null for the JSON conversion.
            message = new DispatchMessageImpl(strEventDispatch,
                    getHeaderJsonString(headerMap), strContent);
        }
        // 其它类型消息类型
        else {
            // Parsers are looked up by the content type string. If neither that type nor UNKNOWN
            // has a parser, the message is logged and discarded.
            IMessageParser decoder = MessageParserFactory.instance.getParser(strContentType);
            if (decoder != null) {
                message = decoder.decodeMessage(strContent);
            }else{
                //如果没有解析器,使用unknown的解析器
                decoder = MessageParserFactory.instance.getParser(ContentType.UNKNOWN.getStringValue());
                if(decoder != null){
                    message = decoder.decodeMessage(strContent);
                }else{
                    Logger.d("chatLog", "received a unknown message:" + content);
                    return null;
                }
            }

        }

        // A parser may return null; then nothing is filled in and null is returned. The stored
        // header is the raw header text, null when there was none.
        if (message != null) {
            message.setContentType(strContentType);
            message.setHeader(strHeader);
            message.setMessageEncoding(strContentEncoding);
            initMessageData(message, strContent, srcuri, msgid, msgtime,
                    EntityGroupType.getType(convtype), convid,inBoxMsgId,ifRead);
        }

        return message;
    }

    /**
     * Copies every header entry into a JSON object, e.g. {"Event-Dispatch":"x"}. Any exception is
     * printed and the method returns null.
     */
    private static String getHeaderJsonString(Map<String, String> headerMap) {
        String header = null;
        try {
            JSONObject headerJSONObj = new JSONObject("{}");
            Iterator<Entry<String, String>> iterator = headerMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                headerJSONObj.put(entry.getKey(), entry.getValue());
            }
            header = headerJSONObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * The raw message set here is the body alone, without the header block. The type stays as
     * EntityGroupType.getType mapped it from the numeric convtype.
     */
    private static void initMessageData(SDPMessageImpl message,
                                        String content, String senderId, long msgId, long time,EntityGroupType entityGroupType,
                                        String convId,long inBoxMsgId,boolean ifRead){
        if (message == null) {
            return;
        }
        message.setRawMessage(content);
        message.setEntityGroupType(entityGroupType);
        message.setConversationId(convId);
        message.setSender(senderId);
        message.setTime(time);
        message.setInBoxMsgId(inBoxMsgId);
        message.setRead(ifRead);
        message.setMsgId(msgId);
    }

    /**
     * Only null and "remote/xml", compared ignoring case, count as invalid; every other string is
     * accepted.
     */
    private static boolean isValidContentType(String contentType){
        if(contentType==null)
            return false;
        if(contentType.equalsIgnoreCase("remote/xml"))
            return false;
        return true;

    }
}
