package com.soltato.jcaos.asn1.cms;

/** UnprotectedAttributes ::= SET OF Attribute */
public class UnprotectedAttributeSet extends AttributeSet {
}
