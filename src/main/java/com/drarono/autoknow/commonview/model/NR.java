/*
 * Status fields shared by the result types: a code, message, success flag and optional exception.
 * Each setter returns the same instance so calls chain, and the code and message keep their
 * defaults until set.
 */
package com.drarono.autoknow.commonview.model;

public class NR
{
    public int ErrorCode = 911;
    public String ErrorMessage = "参数异常";
    public boolean IsSuccess;
    public Throwable e;

    public NR errorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
        return this;
    }

    public NR errorCode(int errorCode) {
        this.ErrorCode = errorCode;
        return this;
    }

    public NR exception(Throwable throwable) {
        e = throwable;
        return this;
    }
}
