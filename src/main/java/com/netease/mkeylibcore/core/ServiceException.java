/*
 * Exception carrying a numeric code and detail text. The one-argument constructor defaults the
 * code to 0x10000.
 */
package com.netease.mkeylibcore.core;

public class ServiceException extends Exception {
	private int code;
	private String detail;
	public ServiceException( int code, String detail ) {
        super( detail );
		this.code = code;
		this.detail = detail;
	}
	
    public ServiceException( String detail ) {
        this( 0x10000, detail );
    }
    
    public String getDetail() {
        return detail;
    }
}
