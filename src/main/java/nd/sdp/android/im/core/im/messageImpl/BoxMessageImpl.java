/*
 * Box message whose display style comes from its raw markup. A regex takes the double-quoted
 * data-display value of the first box tag and maps it to a BoxDisplay.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * BOX 消息: 报文即 box; 显示方式为 box 的 data-display(bubble 气泡, no_bubble 无气泡底, 没有时占满一行)
 */
public class BoxMessageImpl extends SDPMessageImpl implements IBoxMessage {
    /**
     * Needs whitespace before data-display. For example, <box class="c" data-display="bubble">
     * captures bubble, while a single-quoted value does not match.
     */
    private static final Pattern DISPLAY = Pattern.compile("<box[^>]*\\sdata-display\\s*=\\s*\"([^\"]*)\"");

    public BoxMessageImpl() {
        contentType = ContentType.BOX.getStringValue();
    }

    @Override
    public BoxDisplay getDisplayStyle() {
        Matcher matcher = DISPLAY.matcher(getRawMessage() == null ? "" : getRawMessage());
        String display = matcher.find() ? matcher.group(1) : "";
        // Only bubble and no_bubble are recognised. Any other value, a missing attribute or a null
        // body gives MATCH_PARENT.
        return "bubble".equals(display) ? BoxDisplay.DISPLAY_BUBBLE
                : "no_bubble".equals(display) ? BoxDisplay.DISPLAY_NO_BUBBLE : BoxDisplay.MATCH_PARENT;
    }
}
