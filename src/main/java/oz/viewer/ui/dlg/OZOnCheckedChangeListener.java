/*
 * Holds only int constants, the ids by which the check boxes and radio buttons of the save, option
 * and print dialogs are told apart. Nothing here listens for changes or keeps state. The values
 * run from 0x4F5A1001 to 0x4F5A1026 in steps of one, in the order declared, so no two ids are
 * equal.
 */
package oz.viewer.ui.dlg;

/**
 * The ids of the check boxes and radio buttons of the save, option and print dialogs, by which
 * their listeners tell them apart.
 */
public class OZOnCheckedChangeListener {
	/**
	 * The numbers in the names are labels only. Each id is one more than the id above it, so a new
	 * id fits after PRINT_CHECK as 0x4F5A1027 without clashing.
	 */
	public static final int CHECK1 = 0x4F5A1001;
	public static final int CHECK2 = 0x4F5A1002;
	public static final int CHECK3 = 0x4F5A1003;
	public static final int CHECK4 = 0x4F5A1004;
	public static final int CHECK5 = 0x4F5A1005;
	public static final int CHECK6 = 0x4F5A1006;
	public static final int CHECK7 = 0x4F5A1007;
	public static final int CHECK8 = 0x4F5A1008;
	public static final int CHECK9 = 0x4F5A1009;
	public static final int CHECK10 = 0x4F5A100A;
	public static final int CHECK11 = 0x4F5A100B;
	public static final int CHECK12 = 0x4F5A100C;
	public static final int CHECK13 = 0x4F5A100D;
	public static final int CHECK14 = 0x4F5A100E;
	public static final int CHECK15 = 0x4F5A100F;
	public static final int CHECK16 = 0x4F5A1010;
	public static final int CHECK17 = 0x4F5A1011;
	/**
	 * Although named 25, this id takes the next value after CHECK17, 0x4F5A1012, and not a value
	 * 25 steps in.
	 */
	public static final int CHECK25 = 0x4F5A1012;
	public static final int R1 = 0x4F5A1013;
	public static final int R2 = 0x4F5A1014;
	public static final int R3 = 0x4F5A1015;
	public static final int R4 = 0x4F5A1016;
	/**
	 * The PDF, HTML, OZD, PPT, WORD and PRINT ids follow the same run, so a listener can tell a
	 * format's box apart from the general ones by its id alone.
	 */
	public static final int PDF_CHECK1 = 0x4F5A1017;
	public static final int PDF_CHECK2 = 0x4F5A1018;
	public static final int PDF_CHECK3 = 0x4F5A1019;
	public static final int PDF_CHECK4 = 0x4F5A101A;
	/**
	 * This and the next three ids sit in the run like the box ids. They are single values, so they
	 * can only be compared for equality.
	 */
	public static final int NONE = 0x4F5A101B;
	public static final int COMMENTING_FILLING_IN_FORMFIELDS_AND_SIGNING = 0x4F5A101C;
	public static final int PAGELAYOUT_FILLING_IN_FORMFIELDS_AND_SIGNING = 0x4F5A101D;
	public static final int ANY_EXCEPT_EXTRACTING_OF_PAGES = 0x4F5A101E;
	public static final int HTML_CHECK1 = 0x4F5A101F;
	public static final int HTML_CHECK2 = 0x4F5A1020;
	public static final int OZD_CHECK2 = 0x4F5A1021;
	public static final int OZD_CHECK3 = 0x4F5A1022;
	public static final int PPT_CHECK2 = 0x4F5A1023;
	public static final int WORD_CHECK2 = 0x4F5A1024;
	public static final int WORD_CHECK3 = 0x4F5A1025;
	public static final int PRINT_CHECK = 0x4F5A1026;
}
