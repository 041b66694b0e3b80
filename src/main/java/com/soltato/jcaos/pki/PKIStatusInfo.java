/*
 * Wraps an ASN.1 StatusInfo and exposes its status code, its optional failure bits as a
 * PKIFailureInfo, and its optional free-text strings. Instances come from an existing wrapper, an
 * ASN.1 object, or DER bytes, and encoding simply delegates to the wrapped object.
 */
package com.soltato.jcaos.pki;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.cmp.PKIFreeText;
import com.soltato.jcaos.asn1.cmp.StatusInfo;

public class PKIStatusInfo{

    public static int counter;

    /**
     * Held by reference; both getEncoded and toASN1Object read it directly.
     */
    public StatusInfo asn1Object;


    public PKIStatusInfo(StatusInfo asn1Object){
        this.asn1Object = asn1Object;
    }

    /**
     * Null or any unlisted type gives IllegalArgumentException. For bytes, only the first ASN.1
     * object is parsed.
     */
    public static PKIStatusInfo getInstance(Object obj){
        if(obj instanceof PKIStatusInfo){
            return (PKIStatusInfo)obj;
        }else if(obj instanceof StatusInfo){
            return new PKIStatusInfo((StatusInfo)obj);
        }else if(obj instanceof byte[]){
            return new PKIStatusInfo(StatusInfo.getInstance(new ASN1InputStream((byte[])obj).readObject()));
        }else throw new IllegalArgumentException("unknown object.");
    }

    public static PKIStatusInfo getInstance(byte[] encoded){
        return new PKIStatusInfo(StatusInfo.getInstance(new ASN1InputStream(encoded).readObject()));
    }

    public byte[] getEncoded(){
        return asn1Object.getDEREncoded();
    }

    /**
     * Returns null when the optional failInfo is absent. Otherwise the bit string's bytes are
     * handed over, so byte 0 carries the first eight flags.
     */
    public PKIFailureInfo getFailInfo(){
        if(asn1Object.getFailInfo() == null) return null;
        else return PKIFailureInfo.getInstance(asn1Object.getFailInfo().getBytes());
    }

    public PKIStatus getStatus(){
        // The status INTEGER is narrowed with intValue before PKIStatus maps it.
        return PKIStatus.getInstance(asn1Object.getStatus().getValue().intValue());
    }

    /**
     * Returns null when statusString is absent. Otherwise the array is sized to the free-text
     * element count and filled in order.
     */
    public String[] getStatusString(){
        int flowFlag = counter;
        PKIFreeText statusStr = asn1Object.getStatusString();
        if(statusStr == null) return null;
        else{
            String[] strs = new String[statusStr.size()];
            for(int i = 0; i < statusStr.size(); i++){
                strs[i] = statusStr.getStringAt(i).getString();
                if(flowFlag != 0) break;
            }

            return strs;
        }
    }

    /**
     * Same as getStatusString, except each entry is built with new String(...) from the value of
     * a() rather than from getString().
     */
    public String[] getStatusStringForCMP(){
        int flowFlag = counter;
        PKIFreeText statusStr = asn1Object.getStatusString();
        if(statusStr == null) return null;
        else{
            String[] strs = new String[statusStr.size()];
            for(int i = 0; i < statusStr.size(); i++){
                strs[i] = new String(statusStr.getStringAt(i).a());
                if(flowFlag != 0) break;
            }

            return strs;
        }
    }

    public StatusInfo toASN1Object(){
        return this.asn1Object;
    }
}
