/*
 * Exception carrying an HTTP status code; the sole constructor sets it, replacing the default 200.
 */
package com.fensario.net.http;

public class HttpResponseException extends Exception{
	private static final long serialVersionUID = 1L;
	private int stateCode = 200;
    
    
    public HttpResponseException (int aStateCode){
        stateCode = aStateCode;
    }
    
    public int getStateCode(){
        return stateCode;
    }
}
