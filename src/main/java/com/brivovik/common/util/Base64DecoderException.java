/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package com.brivovik.common.util;

public class Base64DecoderException extends Exception {
	
	public Base64DecoderException(){
		super();
	}
	
	/**
	 * The message passes to Exception and is returned by getMessage().
	 */
	public Base64DecoderException(String s){
		super(s);
	}

}
