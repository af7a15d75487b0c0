/*
 * Runtime-kept field annotation; reflection reads its parent and tag element names, which have no
 * defaults and must always be given.
 */
package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段(对象或对象列表)为父元素 parent 下的子元素 tag, 按对象自己的注解序列化
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlObject {
    String parent();

    String tag();
}
