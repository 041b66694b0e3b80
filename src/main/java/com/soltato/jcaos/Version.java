package com.soltato.jcaos;

import core.internal.shared.util.KeyProviderUtil;

import com.soltato.jcaos.asn1.ASN1Encodable;

/**
 * The Version class manages the JCAOS version.
 * 
 */
public class Version {

	static public final String version = "1.4.7.6";
	
	static public final String lastUpdate = "2015.12.29";
	/**
	 * This method displays the product information and the JCAOS version through standard output stream. 
	 * 
	 * @param args
	 */
	
	public static void printVersion(String[] args){
		System.out.println(ProductInfo.describe());
		System.out.println(confirm());
	}
	
	/**
	 * Returns JCAOS version and release date in one String.
	 * 
	 * @return JCAOS version and release date
	 */
	
	public static String confirm(){
        int flag = Environment.controlFlag;
        String retVal = "\n\t<JCAOS>\n";

        retVal = KeyProviderUtil.concat(retVal, "\t--------------------------------------------------------------\n");
        retVal = KeyProviderUtil.concat(retVal, "\tVersion\t\t: " + version + "\n");
        retVal = KeyProviderUtil.concat(retVal, "\tLast update\t: " + lastUpdate + "\n");
        retVal = KeyProviderUtil.concat(retVal, "\tAuthor\t\t: Jane Doe, John Roe\n");
        retVal = KeyProviderUtil.concat(retVal, "\tContact us\t: 00-0-0000-0000\n");
        retVal = KeyProviderUtil.concat(retVal, "\t--------------------------------------------------------------\n");
        retVal = KeyProviderUtil.concat(retVal, "\tCopyright (C) 2007-2015 Example Corp. All rights reserved.\n");

        if (ASN1Encodable.checkFlag != 0) {
            flag++;
            Environment.controlFlag = flag;
        }
        return retVal;
	}
}
