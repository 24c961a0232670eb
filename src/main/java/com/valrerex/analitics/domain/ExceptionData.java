/*
 * Carries one crash or exception record: a name, the exception text and a timestamp. Unlike the
 * other beans, the time is a primitive long, so an instance made with the no-argument constructor
 * has timeStamp 0 rather than null. It is a JsonBean and Serializable, with plain accessors and a
 * toString for logs.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 崩溃/异常信息：异常名、原因（堆栈）与发生时间
 */
public class ExceptionData implements JsonBean, Serializable {
    private String name;
    private String exception;
    private long timeStamp;

    public ExceptionData() {
    }

    public ExceptionData(String name, String exception, long timeStamp) {
        this.name = name;
        this.exception = exception;
        this.timeStamp = timeStamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "ExceptionData{" +
                "name='" + name + '\'' +
                ", exception='" + exception + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
