/*
 * Signals a failed HTTP status with the fixed error code 40200; getMessage appends the status, so
 * status 503 ends the message with "(503)".
 */
package com.solvoza.exception;

public class MDKHttpStatusException extends MDKException
{
	private int statusCode;
	
	public MDKHttpStatusException(int statusCode)
    {
        super(40200,"网络请求失败，请稍后再试");
        this.statusCode = statusCode;
    }
	
	public int getStatusCode() {
		return statusCode;
	}
	
    @Override
    public String getMessage() {
        return super.getMessage()+"("+this.statusCode+")";
    }
}
