/*
 * Turns exception numbers, string result codes, date-time fields and certificate policy OID bytes
 * into display text, with one implementation per language exposed through the KOREAN and ENGLISH
 * constants. Neither implementation has fields, so each method builds its answer only from its
 * arguments and from strings returned by decodeString calls on helper classes, and calls may come
 * in any order. The error and policy lookups test candidates in sequence, and the first match
 * decides the result; a default text is used when nothing matches. The date methods join padded
 * fields with decoded separators, and the two languages use different field orders.
 */
package com.dalleria.crypto;

/**
 * <p>
 * KSTranslator translates error messages, dates and certificate policy names into Korean or
 * English text.
 *
 */

public interface KSTranslator {
    /**
     * This method translates error messages of a KSException class.
     * 
     * @param kserrno
     *            a value indicating error number
     * @return a string error message
     */
    public String TranslateKSExceptionErrorMessage(int kserrno);

    /**
     * This method translates error messages of ICRPCryptoLayer class.
     * 
     * @param resultCode
     *            a result code
     * @return a string error message
     */
    public String TranslateICRPErrorMessage(String resultCode);

    /**
     * This method builds a string date with regional-specific rule.
     * 
     * @param year
     *            a value indicating year
     * @param month
     *            a value indicating month
     * @param day
     *            a value indicating day
     * @param hour
     *            a value indicating hour
     * @param minute
     *            a value indicating minute
     * @param second
     *            a value indicating second
     * @return a translated string date
     */
    public String TranslateDate(int year, int month, int day, int hour, int minute, int second);

    /**
     * This method makes a string policy name from a certificate policy OID.
     * 
     * @param oid
     *            an OID value
     * @return a string name
     * @see com.dalleria.crypto.KSOid
     */
    public String TranslatePolicy(byte[] oid);

    /**
     * KSTranslator for Korean language
     */
    public static final KSTranslator KOREAN = new KoreanTranslator();

    /**
     * KSTranslator for English language
     */
    public static final KSTranslator ENGLISH = new EnglishTranslator();


/**
 * This class implements translating error messages into Korean
 * 
 */

final class KoreanTranslator implements KSTranslator {
    // Pads values below ten with a leading prefix
    private String numberText(int n) {
        // The result starts empty and both branches append String.valueOf(n), so small values
        // differ from large ones only by the decoded text placed in front of the digits.
        String t = "";

        // The test is only n < 10, so negative input also takes this branch: numberText(-3) gives
        // the prefix followed by "-3", numberText(7) gives the prefix followed by "7", and
        // numberText(12) gives just "12".
        if (n < 10) {
            t += KSBigInt.decodeString("");
            t += String.valueOf(n);
        }
        else
            t += String.valueOf(n);
        return t;
    }

    /**
     * Lays out year, month and day, then hour, minute and second, with a decoded separator after
     * each one. Every field except the year goes through numberText, so for 2024, 3, 5, 9, 7, 30
     * the month 3, day 5, hour 9 and minute 7 get the padding prefix, while 2024 and 30 are
     * emitted as they are.
     */
    public String TranslateDate(int year, int month, int day, int hour, int minute, int sec) {
        String t = "";
        // The year is appended without padding, so a two-digit year such as 99 stays two digits,
        // and a negative year keeps its minus sign.
        t += String.valueOf(year);
        t += KSBigInt.decodeString("");
        // In this layout the month is padded as a number, while the English layout uses it as an
        // index into a label table.
        t += numberText(month);
        t += ReqInfoBean.decodeString("");
        t += numberText(day);
        // This separator and the one on the next line appear back to back, and together they close
        // the date part and open the time part; removing either one changes the text between the
        // day and the hour.
        t += KSBigInt.decodeString("");

        t += ReqInfoBean.decodeString("");
        // The time fields use the same padding rule as the date fields, so hour 0 through 9 gets
        // the prefix and hour 10 through 23 does not.
        t += numberText(hour);
        t += KSBigInt.decodeString("");

        t += numberText(minute);
        t += ReqInfoBean.decodeString("");

        t += numberText(sec);
        // Unlike the English layout, a separator also follows the seconds, so the result ends with
        // decoded text rather than with a digit.
        t += KSBigInt.decodeString("");

        return t;
    }

    /**
     * Maps an exception number to a message with a switch over fixed negative codes. Each case
     * assigns one decoded string and breaks, so no case falls into the next. Any code not listed,
     * including zero and every positive number, gets the default text.
     */
    public String TranslateKSExceptionErrorMessage(int errno) {
        String exctxt = "";
        // Each code can appear only once in this switch, because Java rejects duplicate case
        // labels at compile time; to add a message, add a new label here.
        switch (errno) {
            case -8009:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8008:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8053:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8052:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8352:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8351:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8141:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8000:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8714:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8915:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8914:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8913:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8912:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8911:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8501:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8502:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8503:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8504:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8505:
                exctxt = KSBigInt.decodeString("");
                break;

            case -8506:
                exctxt = KSBigInt.decodeString("");
                break;

            // Every unlisted code reaches this branch, so a code that has no case here and in the
            // English switch shows only this generic text.
            default:
                exctxt = ReqInfoBean.decodeString("");
                break;
        }
        return exctxt;
    }

    /**
     * Tests the result code against an ordered chain of string constants and returns the text of
     * the first branch whose test succeeds. Each test calls equals on the constant rather than on
     * errno, so a null argument never throws here; it fails every test and reaches the final else.
     * The last specific branches build their constants with Integer.toString, so they match only
     * the exact texts "-8841" through "-8844"; forms such as "+8841" or " -8841" do not match.
     */
    public String TranslateICRPErrorMessage(String errno) {
        String exctxt = "";
        // The branches are checked in order. If two tests could accept the same code, the earlier
        // branch decides the message and the later one is never reached.
        if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno) || "".equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if (Integer.toString(-8841).equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if (Integer.toString(-8842).equals(errno))
            exctxt = KSBigInt.decodeString("");
        else if (Integer.toString(-8843).equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if (Integer.toString(-8844).equals(errno))
            exctxt = KSBigInt.decodeString("");
        else
            exctxt = ReqInfoBean.decodeString("") + errno;
        // For an unmatched code, the decoded prefix is joined with the raw argument. An unknown
        // "-9000" therefore produces a message ending in "-9000", and a null argument produces a
        // message ending in the four characters "null".
        return exctxt;
    }

    /**
     * Maps a policy OID byte array to a label. A null array returns its own text at once.
     * Otherwise the array is compared with KSOid policy constants one after another, and the first
     * constant for which KSDer.byteCompare reports 0 selects the label. An array that matches none
     * of them gets the final default text.
     */
    public String TranslatePolicy(byte oid[]) {
        String exctxt = null;
        // The null case is handled first and returns at once, so every later branch calls
        // KSDer.byteCompare with a non-null array.
        if (oid == null) {
            exctxt = ReqInfoBean.decodeString("");
            return exctxt;
        }
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignPersonal) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignBankBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignBankInsur) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignLimitedUsage) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignCreditCard) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignLimitedUsageTax) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaSpecialPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaPubPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaPubBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaBankInsur) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaCreditCard) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaSilverPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngatePubBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngatePubPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateBankPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateBankLow) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateCreditCard) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubServer) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedBank) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedStock) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedClaim) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubPerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubServer) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedBank) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedStock) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedCreditCard) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradePerson) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradeBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradeServer) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialBiz) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialServer) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyGpki) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyInitechPubPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyInitechPubBiz) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyInitechLimitedPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyInitechLimitedBiz) == 0)
            exctxt = new String(KSBigInt.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyInitechLimitedTax) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else
            exctxt = new String(KSBigInt.decodeString(""));
        // Each branch of the chain assigns exctxt a newly built String, so the null initializer is
        // never what this method returns.
        return exctxt;
    }
}

/**
 * English counterpart of KoreanTranslator with the same four methods. It takes its texts from
 * ReqInfoBean and KSPkcs5 instead of KSBigInt. It differs from the Korean version in the order of
 * the date fields and in which policy OIDs get their own branch.
 */
final class EnglishTranslator implements KSTranslator {
    // Pads values below ten with a leading prefix
    private String numberText(int n) {
        String t = "";

        // Same rule as the Korean helper, with n < 10 also catching negative values, but the
        // padding text comes from ReqInfoBean rather than KSBigInt.
        if (n < 10) {
            t += ReqInfoBean.decodeString("");
            t += String.valueOf(n);
        }
        else
            t += String.valueOf(n);
        return t;
    }

    /**
     * Lays out the day, a month label and the year, then the hour, minute and second, with decoded
     * separators between them and none after the seconds. The day and the three time fields are
     * padded through numberText. The month is not printed as a number; it selects an entry from
     * the label table, and the year is appended unpadded.
     */
    public String TranslateDate(int year, int month, int day, int hour, int minute, int second) {
        // A table of thirteen slots: slot 0 holds the literal empty string and slots 1 through 12
        // hold decoded labels, so each calendar month from 1 to 12 picks its own entry.
        String số_thứ_tự_[] = { "", ReqInfoBean.decodeString(""), KSPkcs5.decodeString(""),
                ReqInfoBean.decodeString(""), KSPkcs5.decodeString(""),
                ReqInfoBean.decodeString(""), KSPkcs5.decodeString(""),
                ReqInfoBean.decodeString(""), KSPkcs5.decodeString(""),
                ReqInfoBean.decodeString(""), KSPkcs5.decodeString(""),
                ReqInfoBean.decodeString(""), KSPkcs5.decodeString("") };

        String t = "";
        t += numberText(day);
        t += ReqInfoBean.decodeString("");

        // The month is reduced modulo 13 before indexing: 12 picks slot 12, 13 wraps to slot 0 and
        // 14 wraps to slot 1. Java's remainder keeps the sign of the dividend, so a month of -1
        // gives index -1 and throws ArrayIndexOutOfBoundsException.
        t += số_thứ_tự_[month % 13];
        t += KSPkcs5.decodeString("");
        // The year is appended as String.valueOf(year) with no padding, the same as in the Korean
        // layout.
        t += String.valueOf(year);
        t += ReqInfoBean.decodeString("");
        t += numberText(hour);
        t += KSPkcs5.decodeString("");

        t += numberText(minute);
        t += ReqInfoBean.decodeString("");
       
        t += numberText(second);
        // No separator follows the seconds, so for second 30 the string ends in "30", and for
        // second 5 it ends in the padding prefix followed by "5".
        return t;
    }

    /**
     * Covers the same set of exception numbers as the Korean switch, each mapped to a decoded
     * text, with a default for any other number. When a code is added or removed, both switches
     * need the same change so that the two languages stay in step.
     */
    public String TranslateKSExceptionErrorMessage(int errno) {
        String exctxt = "";
        switch (errno) {
            case -8915: 
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8914: 
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8913: 
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8912: 
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8911: 
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8009: 
                exctxt = ReqInfoBean.decodeString("");
                break;

            // These two labels are stacked with no statement between them, so -8008 and -8052 run
            // the same assignment and always return the same English text, while the Korean switch
            // gives them separate cases.
            case -8008: 
            case -8052: 
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8053: 
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8141:
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8000:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8352:
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8351:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8714:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8501:
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8502:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8503:
                exctxt = ReqInfoBean.decodeString("");
                break;

            case -8504:
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8505:
                exctxt = KSPkcs5.decodeString("");
                break;

            case -8506:
                exctxt = ReqInfoBean.decodeString("");
                break;

            // Any number not listed above, including zero and all positive values, ends here with
            // the generic text.
            default:
                exctxt = KSPkcs5.decodeString("");
                break;
        }
        return exctxt;
    }

    /**
     * Same ordered chain and null handling as the Korean version: the first successful equals test
     * wins, the Integer.toString branches match only "-8841" through "-8844", and anything else
     * reaches the final else.
     */
    public String TranslateICRPErrorMessage(String errno) {
        String exctxt = "";
        if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if ("".equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if ("".equals(errno)
            || "".equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if (Integer.toString(-8841).equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if (Integer.toString(-8842).equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else if (Integer.toString(-8843).equals(errno))
            exctxt = ReqInfoBean.decodeString("");
        else if (Integer.toString(-8844).equals(errno))
            exctxt = KSPkcs5.decodeString("");
        else
            exctxt = ReqInfoBean.decodeString("") + errno;
        // An unmatched code is returned as the decoded prefix followed by the raw argument, so the
        // caller still sees the original code; a null argument appears as "null".
        return exctxt;
    }

    /**
     * Follows the same scheme as the Korean TranslatePolicy: null first, then the first constant
     * for which KSDer.byteCompare reports 0. This chain has no branch for PolicyYessignBiz,
     * PolicyYessignLimitedUsageTax or any PolicyInitech constant, so those arrays get the final
     * default text here, while the Korean translator has a branch for each of them.
     */
    public String TranslatePolicy(byte oid[]) {
        String exctxt = null;
        // The null case returns before any comparison, so KSDer.byteCompare below always receives
        // a non-null array.
        if (oid == null) {
            exctxt = KSPkcs5.decodeString("");
            return exctxt;
        }
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignPersonal) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignBankInsur) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignBankBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignLimitedUsage) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyYessignCreditCard) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaSpecialPerson) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaPubPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaPubBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaBankInsur) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaCreditCard) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySignkoreaSilverPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngatePubBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngatePubPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateBankPerson) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateBankLow) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicySigngateCreditCard) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertPubServer) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedBank) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedStock) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedClaim) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyCrossCertLimitedBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubPerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignPubServer) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedBank) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedStock) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedCreditCard) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradePerson) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradeBiz) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignLimitedTradeServer) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialPerson) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialBiz) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyTradeSignSpecialServer) == 0)
            exctxt = new String(KSPkcs5.decodeString(""));
        else if (com.dalleria.crypto.KSDer.byteCompare(oid, KSOid.PolicyGpki) == 0)
            exctxt = new String(ReqInfoBean.decodeString(""));
        else
            exctxt = new String(KSPkcs5.decodeString(""));
        // Every branch after the null check assigns exctxt a new String, so the null initializer
        // is never what this method returns.
        return exctxt;
    }
}
}
