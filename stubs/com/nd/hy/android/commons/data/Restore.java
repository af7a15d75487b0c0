// Stand-in for the ND library com.nd.hy.android.commons: a page field filled from the page's extras or
// arguments, and kept across recreation, under the given key (the field name when none is given).
package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {
    String value() default "";
}
