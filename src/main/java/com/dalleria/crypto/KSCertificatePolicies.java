/*
 * Decodes a DER-encoded certificate policies structure with the KSDer primitives, starting from
 * the constructor. Each d* method takes the buffer and a start offset and returns the number of
 * bytes it consumed, which the caller adds to its position. The calls nest from the outer sequence
 * to each policy, its OID and its qualifiers. The three fields are overwritten by each policy or
 * qualifier decoded, so after construction they hold the values from the last one reached.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWSidManager;

public final class KSCertificatePolicies
{
  /**
   * Copies of the first len bytes of the decoder's dest buffer.
   */
  byte[] policyId;
  byte[] qualifierId;
  byte[] qualifierText;

  public KSCertificatePolicies(byte[] data)
    throws RSKSWException
  {
    dCertificatePolicies(data, 0);
  }

  public int dCertPolicyId(byte[] data, int offset)
    throws RSKSWException
  {
    KSDerType oid = KSDer.dOBJECTIDENTIFIER(data, offset);
    this.policyId = new byte[oid.len];
    System.arraycopy(oid.dest, 0, this.policyId, 0, oid.len);
    return oid.ret;
  }

  /**
   * For a SEQUENCE, ret is treated as the header size and len as the content size, so the loop
   * runs until the header plus content is consumed. For example, a 2-byte header with 20 content
   * bytes loops while consumed is below 22.
   */
  public int dCertificatePolicies(byte[] data, int offset)
    throws RSKSWException
  {
    KSDerType sequence = KSDer.dSEQUENCE(data, offset);
    int length = sequence.len;
    int pos = sequence.ret + offset;
    int consumed;
    do
    {
      pos += dPolicyInformation(data, pos);
      if (pos < 0)
        throw new RSKSWException(RSKSWSidManager.decode(""));
      consumed = pos - offset;
    }
    while (consumed < sequence.ret + length);
    return consumed;
  }

  /**
   * If the policy's sequence ends right after its OID, there are no qualifiers and only the bytes
   * consumed so far are returned.
   */
  public int dPolicyInformation(byte[] data, int offset)
    throws RSKSWException
  {
    KSDerType sequence = KSDer.dSEQUENCE(data, offset);
    int length = sequence.len;
    int idPos = sequence.ret + offset;
    int qualifiersPos = idPos + dCertPolicyId(data, idPos);
    int consumed = qualifiersPos - offset;
    if (consumed >= sequence.ret + length)
      return consumed;
    KSDerType qualifiers = KSDer.dSEQUENCE(data, qualifiersPos);
    int pos = qualifiersPos + qualifiers.ret;
    int total;
    do
    {
      pos += dPolicyQualifierInfo(data, pos);
      if (pos < 0)
        throw new RSKSWException(RSKSWSidManager.decode(""));
      total = pos - offset;
    }
    while (total < qualifiers.ret + length);
    return total;
  }

  public int dPolicyQualifierId(byte[] data, int offset)
    throws RSKSWException
  {
    KSDerType oid = KSDer.dOBJECTIDENTIFIER(data, offset);
    this.qualifierId = new byte[oid.len];
    System.arraycopy(oid.dest, 0, this.qualifierId, 0, oid.len);
    return oid.ret;
  }

  /**
   * The returned count runs from the start of the qualifier-info sequence to the end of its
   * qualifier.
   */
  public int dPolicyQualifierInfo(byte[] data, int offset)
    throws RSKSWException
  {
    KSDerType sequence = KSDer.dSEQUENCE(data, offset);
    int idPos = offset + sequence.ret;
    int qualifierPos = idPos + dPolicyQualifierId(data, idPos);
    int end = qualifierPos + dQualifier(data, qualifierPos);
    return end - offset;
  }

  /**
   * A SEQUENCE is stepped over using its header plus content length, and any other tag throws. For
   * an IA5String, ret is the full encoded size.
   */
  public int dQualifier(byte[] data, int offset)
    throws RSKSWException
  {
    int end = 0;
    int tag = KSDer.cint(data[offset]);
    // 22 is an IA5String, 48 a SEQUENCE that is skipped
    if (tag == 22)
    {
      KSDerType text = KSDer.dIA5STRING(data, offset);
      this.qualifierText = new byte[text.len];
      System.arraycopy(text.dest, 0, this.qualifierText, 0, text.len);
      end = offset + text.ret;
    }
    else
    {
      if (tag != 48)
        throw new RSKSWException(ReqInfoBean.decode(""));
      KSDerType sequence = KSDer.dSEQUENCE(data, offset);
      end = offset + sequence.ret + sequence.len;
    }
    return end - offset;
  }
}
