package com.eltenor.appironexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * AppIronExpress's static block loads its native library under a hidden name, so the check stops
 * there; this begins at the verifier's answer, which performVerify reads through AppIronResult.
 */
public class AppIronResultTest {
    @Test
    public void aRefusalCarriesItsCodeAndMessage() {
        AppIronResult result = new AppIronResult("-1004app forged");
        assertEquals(-1004, result.getResultCode());
        assertEquals("app forged", result.getMessage());
        assertNull(result.getToken());
        // performVerify maps code groups -1, 1, 4, 7 and 9 to AppIronException
        assertEquals(-1, result.getResultCode() / 1000);
        assertEquals(-1004, new AppIronException(result.getResultCode(), result.getMessage()).getErrorCode());
    }
}
