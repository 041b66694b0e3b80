/*
 * Wraps a CRLDistributionPoints extension parsed by Bouncy Castle and exposes, for each
 * distribution point, its full names as X509GeneralName objects.
 */
package com.soltato.jcaos.x509;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.x509.GeneralName;

/** CRLDistributionPoints: the full names of each point. */
public class X509CRLDistributionPoints {
    public org.bouncycastle.asn1.x509.CRLDistPoint points;

    public X509CRLDistributionPoints(byte[] encoded) {
        // The encoding is parsed once here, and every later call reads from this parsed object.
        points = org.bouncycastle.asn1.x509.CRLDistPoint.getInstance(encoded);
    }

    public int size() {
        return points.getDistributionPoints().length;
    }

    /** The names (X509GeneralName) of point i, or null when it has no full name. */
    public ArrayList getDistributionPoint(int i) {
        // An index outside 0 to size()-1 throws an ArrayIndexOutOfBoundsException from the array
        // access.
        org.bouncycastle.asn1.x509.DistributionPointName name = points.getDistributionPoints()[i].getDistributionPoint();
        // Points with no name, or with a name relative to the CRL issuer instead of a full name,
        // give null rather than an empty list.
        if (name == null || name.getType() != org.bouncycastle.asn1.x509.DistributionPointName.FULL_NAME) {
            return null;
        }
        ArrayList out = new ArrayList();
        for (org.bouncycastle.asn1.x509.GeneralName generalName : org.bouncycastle.asn1.x509.GeneralNames.getInstance(name.getName()).getNames()) {
            // Each Bouncy Castle name is converted to the jcaos GeneralName through getInstance
            // before it is wrapped.
            out.add(new X509GeneralName(GeneralName.getInstance(generalName)));
        }
        return out;
    }
}
