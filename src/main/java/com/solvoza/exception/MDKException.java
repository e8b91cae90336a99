/*
 * Checked exception that carries an integer error code and a message, and getMessage joins the
 * two. The no-argument and Throwable-only constructors default to SingleCode.CLIENT_OTHER with one
 * fixed retry message. The Throwable-taking constructors also pass the cause to Exception, while
 * the two-argument constructor sets no cause.
 */
package com.solvoza.exception;

import com.solvoza.sdk.SingleCode;

public class MDKException extends Exception {
	
    private int errorCode;
    private String errorMsg;
    private Throwable throwable;
    
	public MDKException(int ecode, String emsg)
    {
        this.errorCode = ecode;
        this.errorMsg = emsg;
    }
	
    public MDKException(int ecode, String emsg, Throwable throwable) {
        super(throwable);
        this.throwable = throwable;
        this.errorCode = ecode;
        this.errorMsg = emsg;
    }
    
    public MDKException() {
        this.errorCode = SingleCode.CLIENT_OTHER;
        this.errorMsg = "请求失败，请重试";
    }
    
    public MDKException(Throwable throwable) {
        super(throwable);
        this.throwable = throwable;
        this.errorCode = SingleCode.CLIENT_OTHER;
        this.errorMsg = "请求失败，请重试";
    }
    
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Example: code 1003 with message x gives "1003 x".
        return this.errorCode+" "+this.errorMsg;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
