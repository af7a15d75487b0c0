/*
 * Builds a base SDPMessageImpl tagged PSP_EVENT whose body is one XML event element carrying the
 * name and key attributes.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.smartcan.commons.util.logger.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.xmlUtils.XmlUtils;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 公众号菜单事件: 消息体 &lt;event name="" key=""/&gt;
 */
public class PspEventMessageCreator extends AbstractMessageCreator {
    public PspEventMessageCreator fromEvent(String name, String eventKey) {
        mMessage = new SDPMessageImpl();
        // The base class carries no type of its own, so the content type string is set explicitly.
        mMessage.setContentType(ContentType.PSP_EVENT.getStringValue());
        try {
            Document doc = XmlUtils.newDocument();
            Element event = doc.createElement("event");
            event.setAttribute("name", name);
            event.setAttribute("key", eventKey);
            doc.appendChild(event);
            mMessage.setRawMessage(XmlUtils.write(doc));
        } catch (Exception e) {
            Logger.e("PspEventMessageCreator", String.valueOf(e));
        }
        return this;
    }
}
