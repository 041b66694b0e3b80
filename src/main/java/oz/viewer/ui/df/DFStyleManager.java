/*
 * Defines integer keys for the dialog's look-and-feel settings and fetches their values through a
 * native lookup. Each key packs a type tag (int, boolean, string or string array) into its top
 * byte and a setting number into the low 24 bits. The numbers are grouped by ten-thousands: 10000s
 * for the common dialog, 20000s for the progress button, 30000s for content texts, 40000s for the
 * progress bar and 50000s for input controls. Callers take the shared instance from getInstance
 * and pass one of these constants to getStyle, which returns the native result as a plain Object
 * with no conversion in Java.
 */
package oz.viewer.ui.df;

public class DFStyleManager  {
    /**
     * Type tags sit in bits 24 to 31: 0x01<<24 is 0x01000000, or 16777216. Masking a key with
     * 0xFF000000 yields its tag, and masking with 0x00FFFFFF yields its number.
     */
    public static final int TYPE_INT           = 0x01<<24;
    public static final int TYPE_BOOL          = 0x02<<24;
    public static final int TYPE_STRING        = 0x03<<24;
    public static final int TYPE_STRING_ARRAY  = 0x04<<24;
    public static final int TYPE_FLOAT         = 0x05<<24;
    /**
     * 0x7f<<24 is 0x7F000000, or 2130706432. This is the largest tag that keeps a key positive,
     * and no MK_ helper in this class applies it.
     */
    public static final int TYPE_POINTER       = 0x7f<<24;

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static DFStyleManager instance = null;

    /**
     * Plain int values, not style keys: they carry no type tag in the top byte.
     */
    public static final int  FONT_STYLE_NORMAL     = 0;
    public static final int  FONT_STYLE_BOLD       = 1;
    public static final int  FONT_STYLE_ITALIC     = 2;

    /**
     * Also untagged plain values, numbered 0 to 2 like the font styles above.
     */
    public static final int  TEXT_ALIGNMENT_LEFT    = 0;
    public static final int  TEXT_ALIGNMENT_CENTER  = 1;
    public static final int  TEXT_ALIGNMENT_RIGHT   = 2;


    /**
     * 10000 대 - common
     */
    public static final int COMMON_BACKGROUND_IMAGE                = MK_S_KEY(10000);
    /**
     * MK_I_KEY(10001) gives 0x01000000 | 10001 = 16787217. Every setting number in this class
     * stays below 2^24 = 16777216 (the highest is 50918), so the tag never overlaps the number.
     */
    public static final int COMMON_BACKGROUND_COLOR                = MK_I_KEY(10001);  //배경색상값
    public static final int COMMON_DIALOG_CLOSE_BUTTON_IMAGE       = MK_S_KEY(10002);
    public static final int COMMON_DIALOG_CLOSE_BUTTON_COLOR       = MK_I_KEY(10003);  //색상값
    /**
     * Boolean tag: MK_B_KEY(10004) = 33554432 + 10004 = 33564436, which differs from an int key
     * with the same number only in the top byte.
     */
    public static final int COMMON_IS_SHOW_TITLE                   = MK_B_KEY(10004);  //Title 표시 여부
    public static final int COMMON_IS_USE_BACKGROUND_COLOR         = MK_B_KEY(10005);  //배경색상 사용여부
    public static final int COMMON_IS_USE_DIALOG_CLOSE_BUTTON_COLOR= MK_B_KEY(10006);  //다이얼로그 닫기 버튼색상 사용여부

    /**
     * 20000 대 - Progressbutton
     */
    public static final int PROGRESSBUTTON_FONT_SIZE_NORMAL      = MK_I_KEY(20000); //프로그래스 버튼 보통 폰트 사이즈
    public static final int PROGRESSBUTTON_FONT_SIZE_SMALL       = MK_I_KEY(20001); //프로그래스 버튼 작은 폰트 사이즈
    public static final int PROGRESSBUTTON_BACKGROUND_COLOR      = MK_I_KEY(20002); //프로그래스 버튼 전체 바탕색
    public static final int PROGRESSBUTTON_FONT_COLOR            = MK_I_KEY(20003); //프로그래스 버튼 글씨색상값
    public static final int PROGRESSBUTTON_CORNER_RADIUS         = MK_I_KEY(20004); //프로그래스 버튼 둥근 꼭지점 설정값

    /**
     * The 20100s hold string-tagged text keys: MK_S_KEY(20100) = 50331648 + 20100 = 50351748.
     */
    public static final int PROGRESSBUTTON_TEXT_WELCOME          = MK_S_KEY(20100);
    public static final int PROGRESSBUTTON_TEXT_THANKYOU         = MK_S_KEY(20101);
    public static final int PROGRESSBUTTON_TEXT_STATEMENT        = MK_S_KEY(20102);
    public static final int PROGRESSBUTTON_TEXT_INPUTCOMP        = MK_S_KEY(20103);
    public static final int PROGRESSBUTTON_TEXT_DONE             = MK_S_KEY(20104);


    /**
     * 30000 대 - Contents
     */
    public static final int CONTENTS_TITLE_FONT_COLOR                 = MK_I_KEY(30000); //컨텐츠 Title 글씨색상
    public static final int CONTENTS_TITLE_FONT_SIZE_NORMAL           = MK_I_KEY(30001); //컨텐츠 Title 보통 폰트 사이즈
    public static final int CONTENTS_TITLE_FONT_SIZE_SMALL            = MK_I_KEY(30002); //컨텐츠 Title 작은 폰트 사이즈
    public static final int CONTENTS_TITLE_FONT_STYLE                 = MK_I_KEY(30003); //컨텐츠 Title 폰트 스타일
    public static final int CONTENTS_TITLE_TEXT_ALIGNMENT             = MK_I_KEY(30004); //컨텐츠 Title 정렬

    public static final int CONTENTS_QUESTION_FONT_COLOR              = MK_I_KEY(30100); //컨텐츠 질문 글씨색상값
    public static final int CONTENTS_QUESTION_FONT_SIZE_NORMAL        = MK_I_KEY(30101); //컨텐츠 질문 보통 폰트 사이즈
    public static final int CONTENTS_QUESTION_FONT_SIZE_SMALL         = MK_I_KEY(30102); //컨텐츠 질문 작은 폰트 사이즈
    public static final int CONTENTS_QUESTION_FONT_STYLE              = MK_I_KEY(30103); //컨텐츠 질문 폰트 스타일
    public static final int CONTENTS_QUESTION_TEXT_ALIGNMENT          = MK_I_KEY(30104); //컨텐츠 질문 정렬


    public static final int CONTENTS_DESCRIPTION_FONT_COLOR           = MK_I_KEY(30200); //컨텐츠 Description 글씨색상
    public static final int CONTENTS_DESCRIPTION_FONT_SIZE_NORMAL     = MK_I_KEY(30201); //컨텐츠 Description 보통 폰트 사이즈
    public static final int CONTENTS_DESCRIPTION_FONT_SIZE_SMALL      = MK_I_KEY(30202); //컨텐츠 Description 작은 폰트 사이즈
    public static final int CONTENTS_DESCRIPTION_FONT_STYLE           = MK_I_KEY(30203); //컨텐츠 Description 폰트 스타일
    public static final int CONTENTS_DESCRIPTION_TEXT_ALIGNMENT       = MK_I_KEY(30204); //컨텐츠 Description 정렬

    /**
     * 40000 대 - Progressbar
     */
    public static final int PROGRESSBAR_BACKGROUND_COLOR              = MK_I_KEY(40000); //SEEKBAR 바 색상값
    /**
     * Track and progress colors are int-tagged like the background above, while the button images
     * that follow are string-tagged.
     */
    public static final int PROGRESSBAR_TRACK_COLOR                   = MK_I_KEY(40001); //SEEKBAR 트랙 색상값
    public static final int PROGRESSBAR_PROGRESS_COLOR                = MK_I_KEY(40002); //SEEKBAR 이동될 색상값
    /**
     * Prev and next buttons each get a separate image key for their enabled and disabled states,
     * four string keys in all.
     */
    public static final int PROGRESSBAR_ENABLE_PREV_BUTTON_IMAGE      = MK_S_KEY(40003);
    public static final int PROGRESSBAR_DISABLE_PREV_BUTTON_IMAGE     = MK_S_KEY(40004);
    public static final int PROGRESSBAR_ENABLE_NEXT_BUTTON_IMAGE      = MK_S_KEY(40005);
    public static final int PROGRESSBAR_DISABLE_NEXT_BUTTON_IMAGE     = MK_S_KEY(40006);

    /**
     * 50000 대 - IC_xxxx
     */
    public static final int  IC_CLEAR_BUTTON_IMAGE                    = MK_S_KEY(50000);
    public static final int  IC_READY_BACKGROUND_COLOR                = MK_I_KEY(50001); //바탕색 색상값
    public static final int 	IC_READY_BORDER_COLOR                = MK_I_KEY(50002); //테두리 색상값
    public static final int  IC_READY_BORDER_THICK                    = MK_I_KEY(50003); //테두리 굵기

    /**
     * Within the 50000s each control takes its own hundred: 50100s for the item button, 50200s for
     * the text box, 50300s for the checkbox, and so on up to 50900s for the voice recorder.
     */
    public static final int  IC_ITEMBUTTON_FONT_COLOR                 = MK_I_KEY(50100); //아이템 버튼 글씨색상값
    public static final int  IC_ITEMBUTTON_BORDER_COLOR               = MK_I_KEY(50101); //아이템 버튼의 테두리 색상값
    public static final int  IC_ITEMBUTTON_SELECT_BACKGROUND_COLOR    = MK_I_KEY(50102);
    public static final int  IC_ITEMBUTTON_SELECT_BORDER_THICK        = MK_I_KEY(50130);
    public static final int  IC_ITEMBUTTON_UNSELECT_BACKGROUND_COLOR  = MK_I_KEY(50104);
    public static final int  IC_ITEMBUTTON_UNSELECT_BORDER_THICK      = MK_I_KEY(50105);
    public static final int  IC_ITEMBUTTON_CORNER_RADIUS              = MK_I_KEY(50106); //아이템 버튼 테두리 모서리 둥글기

    /**
     * Text box keys are all int-tagged, at 50200 to 50202.
     */
    public static final int  IC_TEXTBOX_BACKGROUND_COLOR              = MK_I_KEY(50200);
    public static final int  IC_TEXTBOX_BORDER_COLOR                  = MK_I_KEY(50201); //테두리 색상
    public static final int  IC_TEXTBOX_FONT_COLOR                    = MK_I_KEY(50202); //폰트 색상

    /**
     * The only string-array key here: MK_SA_KEY(50300) = 67108864 + 50300 = 67159164.
     */
    public static final int  IC_CHECKBOX_TEXTS                        = MK_SA_KEY(50300);
    public static final int  IC_CHECKBOX_CHECK_TEXT                   = MK_S_KEY(50301);

    public static final int  IC_SIGNPAD_BORDER_COLOR                  = MK_I_KEY(50400);
    public static final int  IC_SIGNPAD_BORDER_THICK                  = MK_I_KEY(50401);
    /**
     * The IS_USE_ flags in this and later control blocks are boolean-tagged, so their keys start
     * at 0x02000000 even though they sit among int-tagged color keys.
     */
    public static final int  IC_SIGNPAD_IS_USE_BACKGROUND_COLOR       = MK_B_KEY(50402);
    public static final int  IC_SIGNPAD_IS_USE_ICON_COLOR             = MK_B_KEY(50403);
    public static final int  IC_SIGNPAD_ICON_IMAGE                    = MK_S_KEY(50404);
    public static final int  IC_SIGNPAD_ICON_COLOR                    = MK_I_KEY(50405); //사인패드 아이콘 색상값
    public static final int  IC_SIGNPAD_BACKGROUND_COLOR              = MK_I_KEY(50406); //배경색상값

    public static final int  IC_NUMERICUPDOWN_BUTTON_COLOR            = MK_I_KEY(50500); //업다운버튼의 색상값
    public static final int  IC_NUMERICUPDOWN_BUTTON_BACKGROUND_COLOR = MK_I_KEY(50501);
    public static final int  IC_NUMERICUPDOWN_FONT_COLOR              = MK_I_KEY(50502); //업다운버튼의 보여지는 문자열 글씨색상
    public static final int  IC_NUMERICUPDOWN_FONT_SIZE_NORMAL        = MK_I_KEY(50503);
    public static final int  IC_NUMERICUPDOWN_FONT_SIZE_SMALL         = MK_I_KEY(50504);

    public static final int  IC_DATETIMEPICKER_FONT_COLOR             = MK_I_KEY(50600); //폰트 색상
    public static final int  IC_DATETIMEPICKER_SELECT_BORDER_COLOR    = MK_I_KEY(50601);
    public static final int  IC_DATETIMEPICKER_SELECT_BACKGROUND_COLOR= MK_I_KEY(50602);
    public static final int  IC_DATETIMEPICKER_TODAY_COLOR            = MK_I_KEY(50603);
    public static final int  IC_DATETIMEPICKER_DISABLE_DAY_COLOR      = MK_I_KEY(50604);
    public static final int  IC_DATETIMEPICKER_SUNDAY_COLOR           = MK_I_KEY(50605); //일요일 색상
    public static final int  IC_DATETIMEPICKER_SATURDAY_COLOR         = MK_I_KEY(50606);

    /**
     * Attachment keys mix three tags: string keys for images at 50700 to 50702, boolean keys at
     * 50703 to 50705, and int keys from 50706 on.
     */
    public static final int  IC_ATTACHMENT_DOCUMENT_IMAGE             = MK_S_KEY(50700);
    public static final int  IC_ATTACHMENT_CAMERA_IMAGE               = MK_S_KEY(50701);
    public static final int  IC_ATTACHMENT_ALBUM_IMAGE                = MK_S_KEY(50702);
    public static final int  IC_ATTACHMENT_IS_USE_ALBUM_COLOR         = MK_B_KEY(50703);
    public static final int  IC_ATTACHMENT_IS_USE_CAMERA_COLOR        = MK_B_KEY(50704);
    public static final int  IC_ATTACHMENT_IS_USE_DOCUMENT_COLOR      = MK_B_KEY(50705);
    public static final int  IC_ATTACHMENT_FONT_COLOR                 = MK_I_KEY(50706); //글자 색상
    public static final int  IC_ATTACHMENT_FONT_SIZE_NORMAL           = MK_I_KEY(50707);
    public static final int  IC_ATTACHMENT_FONT_SIZE_SMALL            = MK_I_KEY(50708);
    public static final int  IC_ATTACHMENT_DOCUMENT_COLOR             = MK_I_KEY(50709);
    public static final int  IC_ATTACHMENT_CAMERA_COLOR               = MK_I_KEY(50710);
    public static final int  IC_ATTACHMENT_ALBUM_COLOR                = MK_I_KEY(50711);

    /**
     * Image picker numbers run from 50800 to 50815, with string, boolean and int tags interleaved
     * across the block.
     */
    public static final int  IC_IMAGEPICKER_CAMERA_ICON_IMAGE         = MK_S_KEY(50800);
    public static final int  IC_IMAGEPICKER_ID_ICON_IMAGE             = MK_S_KEY(50801);
    public static final int  IC_IMAGEPICKER_SEAL_ICON_IMAGE           = MK_S_KEY(50802);
    public static final int  IC_IMAGEPICKER_IS_USE_CAMERA_ICON_COLOR  = MK_B_KEY(50803);
    public static final int  IC_IMAGEPICKER_IS_USE_ID_ICON_COLOR      = MK_B_KEY(50804);
    public static final int  IC_IMAGEPICKER_IS_USE_SEAL_ICON_COLOR    = MK_B_KEY(50805);
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_BACKGROUND_COLOR = MK_I_KEY(50806);
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_BORDER_COLOR     = MK_I_KEY(50807);
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_BORDER_THICK     = MK_I_KEY(50808);
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_IMAGE            = MK_S_KEY(50809);
    public static final int  IC_IMAGEPICKER_IS_USE_GALLERYBUTTON_COLOR     = MK_B_KEY(50810);
    public static final int  IC_IMAGEPICKER_CAMERA_ICON_COLOR  = MK_I_KEY(50811); //카메라아이콘 색상값
    public static final int  IC_IMAGEPICKER_ID_ICON_COLOR      = MK_I_KEY(50812); //신분증아이콘 색상값
    public static final int  IC_IMAGEPICKER_SEAL_ICON_COLOR    = MK_I_KEY(50813); //도장아이콘 색상값
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_FONT_COLOR  = MK_I_KEY(50814);
    public static final int  IC_IMAGEPICKER_GALLERYBUTTON_COLOR = MK_I_KEY(50815); //갤러리버튼 색상값

    /**
     * The voice recorder block ends at 50918 = 0xC6E6, far below the 24-bit limit of 0xFFFFFF.
     */
    public static final int  IC_VOICERECORDER_PLAY_IMAGE              = MK_S_KEY(50900);
    public static final int  IC_VOICERECORDER_RECORD_IMAGE            = MK_S_KEY(50901);
    public static final int  IC_VOICERECORDER_PAUSE_IMAGE             = MK_S_KEY(50902);
    public static final int  IC_VOICERECORDER_STOP_IMAGE              = MK_S_KEY(50903);
    public static final int  IC_VOICERECORDER_CLEAR_IMAGE             = MK_S_KEY(50904);
    public static final int  IC_VOICERECORDER_IS_USE_PLAY_COLOR       = MK_B_KEY(50905);
    public static final int  IC_VOICERECORDER_IS_USE_STOP_COLOR       = MK_B_KEY(50906);
    public static final int  IC_VOICERECORDER_IS_USE_CLEAR_COLOR      = MK_B_KEY(50907);
    public static final int  IC_VOICERECORDER_IS_USE_PAUSE_COLOR      = MK_B_KEY(50908);
    public static final int  IC_VOICERECORDER_IS_USE_RECORD_COLOR     = MK_B_KEY(50909);
    public static final int  IC_VOICERECORDER_BORDER_COLOR            = MK_I_KEY(50910); //테두리 색상값
    public static final int  IC_VOICERECORDER_FONT_COLOR              = MK_I_KEY(50911); //폰트 기본색상값
    public static final int  IC_VOICERECORDER_FONT_SIZE_NORMAL        = MK_I_KEY(50912); //보통 폰트 사이즈
    public static final int  IC_VOICERECORDER_FONT_SIZE_SMALL         = MK_I_KEY(50913); //작은 폰트 사이즈
    public static final int  IC_VOICERECORDER_RECORD_COLOR            = MK_I_KEY(50914);
    public static final int  IC_VOICERECORDER_PLAY_COLOR              = MK_I_KEY(50915);
    public static final int  IC_VOICERECORDER_PAUSE_COLOR             = MK_I_KEY(50916);
    public static final int  IC_VOICERECORDER_STOP_COLOR              = MK_I_KEY(50917);
    public static final int  IC_VOICERECORDER_CLEAR_COLOR             = MK_I_KEY(50918);

    /**
     * A JNI method implemented outside Java; a call before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native Object nativeGetStyle(int key);

    /**
     * Because every number passed in is below 2^24, OR-ing in the tag gives the same result as
     * adding it.
     */
    private static int MK_B_KEY(int key) {
        return key | TYPE_BOOL;
    }
    /**
     * String tag: MK_S_KEY(10000) = 50331648 + 10000 = 50341648.
     */
    private static int MK_S_KEY(int key) {
        return key | TYPE_STRING;
    }
    private static int MK_I_KEY(int key) {
        return key | TYPE_INT;
    }
    private static int MK_SA_KEY(int key) {
        return key | TYPE_STRING_ARRAY;
    }
    /**
     * Float tag helper: MK_F_KEY(n) = 0x05000000 | n, so MK_F_KEY(100) would be 83886180.
     */
    private static int MK_F_KEY(int key) {
        return key | TYPE_FLOAT;
    }

    /**
     * The key passes through unchanged, so it must be the tagged constant; the bare number 10001
     * is a different key from COMMON_BACKGROUND_COLOR, which is 16787217.
     */
    public Object getStyle(int key) {
        return nativeGetStyle(key);
    }

    /**
     * The constructor is public, so code can create instances apart from the shared one returned
     * by getInstance.
     */
    public DFStyleManager() {
        DFUtils.d("DFStyleManager()!" );
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DFStyleManager getInstance() {
        if(instance == null)
            instance = new DFStyleManager();
        return instance;
    }

}
