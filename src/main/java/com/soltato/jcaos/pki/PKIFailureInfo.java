/*
 * Reads a PKIFailureInfo bit string as raw bytes, where each named predicate tests one mask in one
 * byte through hasFlag. Flags are laid out from the top bit of byte 0 downwards; for example,
 * hasFlag(0, 128) tests the first bit and hasFlag(1, 1) tests the sixteenth. toString walks every
 * predicate in that bit order and joins the names of the set flags. The array is held by
 * reference, and toByteArray hands back that same array.
 */
package com.soltato.jcaos.pki;

import com.soltato.jcaos.asn1.ASN1Encodable;

public class PKIFailureInfo{

    /**
     * Stored without copying, so later changes the caller makes to the array show up here. A null
     * array makes every predicate throw NullPointerException at bits.length.
     */
    public byte[] bits;
    
    public PKIFailureInfo(byte[] bits){
        this.bits = bits;
    }
    
    public static PKIFailureInfo getInstance(byte[] bits){
        return new PKIFailureInfo(bits);
    }
    
    // true if byte bitPos exists and has any bit of flag set
    public boolean hasFlag(int bitPos, int flag){
    	int flowFlag = PKIStatusInfo.counter;
    	// A flag in a byte past the end of the array reads as false rather than throwing. For
    	// example, with a 2-byte array, hasFlag(3, 32) returns false.
    	if(bits.length < bitPos + 1) return false;
        // flag may cover several bits, and any one match is enough. For example, bits[0] = 0x84
        // makes both isBadAlg (128) and isBadDataFormat (4) true.
        if((bits[bitPos] & flag) != 0x00 ) return true;
        if(ASN1Encodable.flowCounter != 0) PKIStatusInfo.counter = flowFlag + 1;
        return false;
    }
    
    public boolean isAddInfoNotAvailable(){
        return hasFlag(2, 64);
    }
    
    public boolean isBadAlg(){
        return hasFlag(0, 128);
    }
    
    public boolean isBadCertId(){
        return hasFlag(0, 8);
    }
    
    public boolean isBadCertTemplate(){
        return hasFlag(2, 16);
    }
    
    public boolean isBadDataFormat(){
        return hasFlag(0, 4);
    }
    
    public boolean isBadMessageCheckAlg(){
        return hasFlag(0, 64);
    }
    
    public boolean isBadPOP(){
        return hasFlag(1, 64);
    }
    
    public boolean isBadRecipientNonce(){
        return hasFlag(1, 4);
    }
    
    public boolean isBadRequest(){
        return hasFlag(0, 32);
    }
    
    public boolean isBadSenderNonce(){
        return hasFlag(2, 32);
    }
    
    public boolean isBadTime(){
        return hasFlag(0, 16);
    }
    
    public boolean isCertConfirmed(){
        return hasFlag(1, 16);
    }
    
    public boolean isCertRevoked(){
        return hasFlag(1, 32);
    }
    
    public boolean isDuplicateCertReq(){
        // Only duplicateCertReq, systemFailure and systemUnavail live in byte 3, so those three
        // flags need an array of at least four bytes to be reported.
        return hasFlag(3, 32);
    }
    
    public boolean isIncorrectData(){
        return hasFlag(0, 1);
    }
    
    public boolean isMissingTimeStamp(){
        return hasFlag(1, 128);
    }
    
    public boolean isSignerNotTrusted(){
        return hasFlag(2, 8);
    }
    
    public boolean isSystemFailure(){
        return hasFlag(3, 64);
    }
    
    public boolean isSystemUnavail(){
        return hasFlag(3, 128);
    }
    
    public boolean isTimeNotAvailable(){
        return hasFlag(1, 2);
    }
    
    public boolean isTransactionIdInUse(){
        return hasFlag(2, 4);
    }
    
    public boolean isUnAuthorized(){
        return hasFlag(2, 1);
    }
    
    public boolean isUnacceptedExtension(){
        return hasFlag(2, 128);
    }
    
    public boolean isUnacceptedPolicy(){
        return hasFlag(1, 1);
    }
    
    public boolean isUnsupportedVersion(){
        return hasFlag(2, 2);
    }
    
    public boolean isWrongAuthority(){
        return hasFlag(0, 2);
    }
    
    public boolean isWrongIntegrity(){
        return hasFlag(1, 8);
    }
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] toByteArray(){
        return this.bits;
    }

    @Override
    public String toString() {
        int flowFlag = PKIStatusInfo.counter;
        StringBuffer retBuf = new StringBuffer();

        // The checks run byte by byte, from mask 128 down to 1, which matches bit order. For
        // example, bits {0x80, 0x40} yield "badAlg, badPOP", and an array with no set flags yields
        // an empty string.
        if(isBadAlg()) retBuf.append("badAlg, ");
        if(isBadMessageCheckAlg()) retBuf.append("badMessageCheckAlg, ");
        if(isBadRequest()) retBuf.append("badRequest, ");
        if(isBadTime()) retBuf.append("badTime, ");
        if(isBadCertId()) retBuf.append("badCertId, ");
        if(isBadDataFormat()) retBuf.append("badDataFormat, ");
        if(isWrongAuthority()) retBuf.append("wrongAuthority, ");
        if(isIncorrectData()) retBuf.append("incorrectData, ");
        if(isMissingTimeStamp()) retBuf.append("missingTimeStamp, ");
        if(isBadPOP()) retBuf.append("badPOP, ");
        if(isCertRevoked()) retBuf.append("certRevoked, ");
        if(isCertConfirmed()) retBuf.append("certConfirmed, ");
        if(isWrongIntegrity()) retBuf.append("wrongIntegrity, ");
        if(isBadRecipientNonce()) retBuf.append("badRecipientNonce, ");
        if(isTimeNotAvailable()) retBuf.append("timeNotAvailable, ");
        if(isUnacceptedPolicy()) retBuf.append("unacceptedPolicy, ");
        if(isUnacceptedExtension()) retBuf.append("unacceptedExtension, ");
        if(isAddInfoNotAvailable()) retBuf.append("addInfoNotAvailable, ");
        if(isBadSenderNonce()) retBuf.append("badSenderNonce, ");
        if(isBadCertTemplate()) retBuf.append("badCertTemplate, ");
        if(isSignerNotTrusted()) retBuf.append("signerNotTrusted, ");
        if(isTransactionIdInUse()) retBuf.append("transactionIdInUse, ");
        if(isUnsupportedVersion()) retBuf.append("unsupportedVersion, ");
        if(isUnAuthorized()) retBuf.append("unAuthorized, ");
        if(isSystemUnavail()) retBuf.append("systemUnavail, ");
        if(isSystemFailure()) retBuf.append("systemFailure, ");
        if(isDuplicateCertReq()) retBuf.append("duplicateCertReq, ");
        // drop the trailing ", " when anything was appended
        String ret = retBuf.length() < 2 ? retBuf.toString() : retBuf.substring(0, retBuf.length()-2);
        if(flowFlag != 0) ASN1Encodable.flowCounter++;
        return ret;
    }
}
