/*
 * Renders the permitted and excluded subtrees of a NameConstraints as text for display.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.NameConstraints;
import com.soltato.jcaos.exception.ParsingException;

/** The name constraints of a CA certificate. */
public class X509NameConstraints {
    public NameConstraints nameConstraints;

    public X509NameConstraints(NameConstraints nameConstraints) {
        this.nameConstraints = nameConstraints;
    }

    public String toString() {
        // The result has a form such as "permitted=a.example;b.example, excluded=".
        return "permitted=" + names(nameConstraints.getPermittedSubtrees()) + ", excluded=" + names(nameConstraints.getExcludedSubtrees());
    }

    private static String names(GeneralName[] names) {
        StringBuilder out = new StringBuilder();
        for (GeneralName name : names) {
            try {
                // The separator is added only after the first name, so the names are joined by ';'
                // with no separator at the end.
                out.append(out.length() > 0 ? ";" : "").append(new X509GeneralName(name).getStringName());
            } catch (ParsingException e) {
                // A name that getStringName cannot parse shows up as '?', and the other names are
                // still listed.
                out.append('?');
            }
        }
        return out.toString();
    }
}
