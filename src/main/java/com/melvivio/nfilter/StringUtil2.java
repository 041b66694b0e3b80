package com.melvivio.nfilter;

public class StringUtil2 { //Utility class for string operation
    public static String orEmpty(String str) {
        if(StringUtil2.isNotEmpty(str)) //Check non-empty
        {
            return str; //Return non-empty string
        }
        else
        {
            return ""; //Return empty string
        }
    }

    public static boolean isNotEmpty(String str)
    {
        return str != null && str.length() > 0; //Check null and length
    }
}
