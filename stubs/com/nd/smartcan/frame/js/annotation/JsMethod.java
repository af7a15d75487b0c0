// Stand-in for the ND platform library com.nd.smartcan.frame: marks a module method that JS may call, synchronously or with a callback.
package com.nd.smartcan.frame.js.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {

    boolean sync() default true;
}
