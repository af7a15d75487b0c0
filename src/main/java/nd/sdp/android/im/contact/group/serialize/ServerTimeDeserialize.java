/*
 * Jackson deserializer that trims the text and parses it into epoch milliseconds; text that does
 * not parse is raised as an IOException that keeps the ParseException as its cause.
 */
package nd.sdp.android.im.contact.group.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务端时间(ISO 8601, 如 2017-05-01T08:00:00.000+0800) -> 毫秒; 空串为 0
 */
public class ServerTimeDeserialize extends JsonDeserializer<Long> {
    /**
     * Shared with ServerTimeSerialize so both directions use one pattern; Z reads a numeric offset
     * such as +0800.
     */
    static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @Override
    public Long deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String text = parser.getText();
        if (text == null || text.trim().isEmpty()) {
            return 0L;
        }
        try {
            // A new SimpleDateFormat on each call, because that class is not thread-safe;
            // Locale.US keeps parsing independent of the device language. The offset in the text
            // fixes the instant, so 08:00 at +0800 becomes 00:00 UTC.
            return new SimpleDateFormat(FORMAT, Locale.US).parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new IOException("bad server time " + text, e);
        }
    }
}
