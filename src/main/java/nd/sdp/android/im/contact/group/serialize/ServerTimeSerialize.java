/*
 * Writes epoch milliseconds as text in ServerTimeDeserialize's pattern, keeping milliseconds, so
 * values round-trip through the two classes.
 */
package nd.sdp.android.im.contact.group.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒 -> 服务端时间文本(ServerTimeDeserialize 的格式)
 */
public class ServerTimeSerialize extends JsonSerializer<Long> {
    @Override
    public void serialize(Long value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // No time zone is set on the formatter, so the device's default zone decides the printed
        // clock time and offset.
        generator.writeString(new SimpleDateFormat(ServerTimeDeserialize.FORMAT, Locale.US).format(new Date(value)));
    }
}
