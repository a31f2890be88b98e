package com.chat.myml.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : Debug 日志注解（the calls of a method so marked are logged by DebugLogAspect where it is woven in）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DebugLog {

    /** 日志的 TAG */
    String value() default "DebugLog";
}
