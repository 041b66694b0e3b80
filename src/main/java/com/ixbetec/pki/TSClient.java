/*
 * Exposes natively implemented time-stamp client operations, including request, verify, and
 * reading the token, hash, certificate, time and errors. initIDs runs once at class load. var_i
 * and var_l are not read by any Java code here.
 */
package com.ixbetec.pki;

public class TSClient
{
    // These field used in native methods
    @SuppressWarnings("unused")  private  int   var_i;
    @SuppressWarnings("unused")  private  long var_l;

    private static native void initIDs();
    public  native  byte[]      cert();
    public  native  String      errors();
    @Override
    public  native  void            finalize();
    public  native  byte[]      hash();
    public  native  void        printParamValues(byte result1[], byte result2[]);
    public  native  boolean     request(String s, byte result[]);
    public  native  String      time();
    public  native  byte[]      token();
    public  native  boolean     verify(byte result1[], byte result2[]);

    static
    {
        initIDs();
    }
}
