package com.quarira.transkey;

// keypad-wide settings: debug logging, and which crypto module encrypts the keys (0 the SEED engine, 1 the CMVP module)
public class Global {
    public static boolean debug = false;
    public static int useModule = 0;
    public static int CMVP_MODULE_SUPPORT_MODE = useModule;
}
