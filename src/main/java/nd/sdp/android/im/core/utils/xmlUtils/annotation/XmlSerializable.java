/*
 * Runtime-kept class annotation naming the root element; root has no default, so every use of it
 * must supply one.
 */
package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以 root 为根元素序列化为 xml 的类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlSerializable {
    String root();
}
