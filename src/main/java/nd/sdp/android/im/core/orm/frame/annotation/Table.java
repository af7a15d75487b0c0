/*
 * Class-level runtime annotation read by IMDbUtils: an empty name means the simple class name is
 * used, and each %s in execAfterTableCreated becomes the table name.
 */
package nd.sdp.android.im.core.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表; execAfterTableCreated 为建表后执行的语句(以 ; 分隔)
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";

    String execAfterTableCreated() default "";
}
