/*
 * Runtime field marker for the primary key; IMDbUtils prefers its column over Column's and uses
 * the first Id field it finds.
 */
package nd.sdp.android.im.core.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键; 列名可在此给出, 或由同一字段上的 Column 给出
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
