package com.ixbetec.pki;

/**
 * A time-stamp token's content as the native verifier returns it: the time, the serial number,
 * the TSA's name and the hash algorithm.
 */
public class TimeStamp {
    public String time;
    public String serialNumber;
    public String tsaName;
    public String hashAlgorithm;
}
