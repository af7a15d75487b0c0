package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段在元素 tag(父元素 parent)上的属性 name; 没有 name 时为元素 tag 的文本
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlAttribute {
    String name() default "";

    String parent();

    String tag();
}
