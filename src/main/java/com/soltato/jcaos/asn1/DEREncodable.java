package com.soltato.jcaos.asn1;

/** Anything that has a DER form. */
public interface DEREncodable {
    DERObject getDERObject();
}
