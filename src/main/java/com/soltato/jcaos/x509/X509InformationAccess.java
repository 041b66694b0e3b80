/*
 * Wraps an AuthorityInfoAccess extension parsed by Bouncy Castle. Callers can read each access
 * method and location by index, or collect every location of one method, which is what getOcsp and
 * getCaIssuers build on.
 */
package com.soltato.jcaos.x509;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.x509.GeneralName;

/** AuthorityInfoAccess: access methods with their locations. */
public class X509InformationAccess {
    public org.bouncycastle.asn1.x509.AuthorityInformationAccess access;

    public X509InformationAccess(byte[] encoded) {
        access = org.bouncycastle.asn1.x509.AuthorityInformationAccess.getInstance(encoded);
    }

    public int size() {
        return access.getAccessDescriptions().length;
    }

    public String getAccessMethod(int i) {
        return access.getAccessDescriptions()[i].getAccessMethod().getId();
    }

    public X509GeneralName getAccessLocation(int i) {
        // The Bouncy Castle location is converted to the jcaos GeneralName before it is wrapped.
        return new X509GeneralName(GeneralName.getInstance(access.getAccessDescriptions()[i].getAccessLocation()));
    }

    /** The first OCSP responder URI, or null. */
    public String getOcsp() throws com.soltato.jcaos.exception.ParsingException {
        ArrayList locations = getAccessLocations("1.3.6.1.5.5.7.48.1");
        // The first location is returned whatever its type, so a non-URI location comes back as
        // that type's text from getStringName.
        return locations.isEmpty() ? null : ((X509GeneralName) locations.get(0)).getStringName();
    }

    /** The first CA issuers URI, or null. */
    public String getCaIssuers() throws com.soltato.jcaos.exception.ParsingException {
        ArrayList locations = getAccessLocations("1.3.6.1.5.5.7.48.2");
        return locations.isEmpty() ? null : ((X509GeneralName) locations.get(0)).getStringName();
    }

    /** The locations of the given access method (OCSP 1.3.6.1.5.5.7.48.1, CA issuers 1.3.6.1.5.5.7.48.2). */
    public ArrayList getAccessLocations(String method) {
        // The result is never null. With no matching method it is an empty list, which getOcsp and
        // getCaIssuers turn into null.
        ArrayList out = new ArrayList();
        for (int i = 0; i < size(); i++) {
            // The method is compared as an exact dotted OID string.
            if (getAccessMethod(i).equals(method)) {
                out.add(getAccessLocation(i));
            }
        }
        return out;
    }
}
