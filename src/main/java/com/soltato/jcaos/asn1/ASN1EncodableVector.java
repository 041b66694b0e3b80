package com.soltato.jcaos.asn1;

import java.util.ArrayList;

/** Values gathered for a SEQUENCE or SET. */
public class ASN1EncodableVector extends DEREncodableVector {
}
