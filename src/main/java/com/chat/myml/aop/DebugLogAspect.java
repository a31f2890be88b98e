package com.chat.myml.aop;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 *    desc   : Debug 日志切面: logs entry (with arguments), exit and run time of each @DebugLog method.
 *    No weaver runs in this build; pre-woven code calls aspectOf() and aroundJoinPoint itself.
 */
@Aspect
public class DebugLogAspect {

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.chat.myml.aop.DebugLog * *(..)) && @annotation(debugLog)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        String method = signature.getDeclaringType().getSimpleName() + "." + signature.getName();
        Log.d(debugLog.value(), "⇢ " + method + Arrays.toString(joinPoint.getArgs()));
        long start = System.nanoTime();
        Object result = joinPoint.proceed();
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(debugLog.value(), "⇠ " + method + " [" + millis + "ms] = " + result);
        return result;
    }
}
