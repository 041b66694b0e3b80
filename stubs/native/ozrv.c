/*
 * Stand-in for the e-form viewer's native renderer (libozrv, libskia_android), which is not in the
 * tree. It renders nothing: when the library is loaded, every native method of the viewer's classes
 * below that are present is bound, under its own package, class, name and signature, to a function
 * that answers with a plain value (nothing, false, 0 or null), so the Java side of the viewer runs;
 * a few of them keep what the viewer hands them (see renderer_bind_all): the pages of the opened
 * files and the one shown, the pens, the strokes that undo and redo move, a note's text, the window
 * that asks for a picture (it gets the gallery's result); the dialog assistant's style, locale and
 * form lookups get the plain answers worked out below; the input
 * windows' answers (ANSWERS) keep each value a window hands over, under the window's class.
 * Built by the build (pom.xml) with gcc as libozrv.so; with -DOZ_SKIA_ONLY as libskia_android.so,
 * which binds nothing. Another stand-in may define its own VIEWER_CLASSES and ANCHOR_CLASS and
 * include this file (see ixbetec.c).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#ifndef ANCHOR_CLASS
#define ANCHOR_CLASS "oz/main/OZStorage"
#define OZ_RENDERER
static const char *const VIEWER_CLASSES[] = {
    "com/forcs/eformbot/dialogueflow/lib/DFJNI",
    "app/ui/callbacks/AttachmentImageMergeCallback",
    "oz/api/OZReportViewerImpl",
    "oz/api/custom/OZInputCompCmd",
    "oz/client/shape/ui/ICAttachmentButtonWnd",
    "oz/client/shape/ui/ICButtonWnd",
    "oz/client/shape/ui/ICCheckWnd",
    "oz/client/shape/ui/ICComboWnd",
    "oz/client/shape/ui/ICDateTimePickerWnd",
    "oz/client/shape/ui/ICEditWnd",
    "oz/client/shape/ui/ICImagePickerWnd",
    "oz/client/shape/ui/ICNumericUpDownWnd",
    "oz/client/shape/ui/ICRadioWnd",
    "oz/client/shape/ui/ICSignPadWnd",
    "oz/client/shape/ui/ICToggleButtonWnd",
    "oz/client/shape/ui/ICVideoPlayerWnd",
    "oz/client/shape/ui/ICVoiceRecorderWnd",
    "oz/client/shape/ui/OZInputComponent",
    "oz/main/MainFrameView",
    "oz/main/OZPageView",
    "oz/main/OZPreviewView",
    "oz/main/OZStorage",
    "oz/util/OZCanvasSkia",
    "oz/util/OZPaintSkia",
    "oz/util/handwrite/NativeHandWriteContextWrapper",
    "oz/util/handwrite/OZRVHWView",
    "oz/viewer/ui/df/DFStyleManager",
    "oz/viewer/ui/dlg/OZBasicOptionView",
    "oz/viewer/ui/dlg/OZCParameterView",
    "oz/viewer/ui/dlg/OZEmailDlg",
    "oz/viewer/ui/dlg/OZExcelOptionView",
    "oz/viewer/ui/dlg/OZHDMOptionView",
    "oz/viewer/ui/dlg/OZHMLOptionView",
    "oz/viewer/ui/dlg/OZHTMLOptionView",
    "oz/viewer/ui/dlg/OZHWPOptionView",
    "oz/viewer/ui/dlg/OZJPGOptionView",
    "oz/viewer/ui/dlg/OZMHTOptionView",
    "oz/viewer/ui/dlg/OZOZDView",
    "oz/viewer/ui/dlg/OZPDFOptionView",
    "oz/viewer/ui/dlg/OZPNGOptionView",
    "oz/viewer/ui/dlg/OZPPTOptionView",
    "oz/viewer/ui/dlg/OZPageSetupView",
    "oz/viewer/ui/dlg/OZSVGOptionView",
    "oz/viewer/ui/dlg/OZSaveView",
    "oz/viewer/ui/dlg/OZTIFFOptionView",
    "oz/viewer/ui/dlg/OZTextCSVOptionView",
    "oz/viewer/ui/dlg/OZWordOptionView",
    "oz/viewer/ui/main/ACommentView",
    "oz/viewer/ui/main/ViewPagerAdapter",
    "oz/viewer/ui/main/overlay/ANativeController",
};
#endif

/* The answers. The arguments are not read: on x86-64 and Arm64 a callee may ignore what it is
 * passed. Static and instance methods alike receive the JNIEnv and a reference first. */
static void answer_void(JNIEnv *env, jobject self) { }
static jboolean answer_boolean(JNIEnv *env, jobject self) { return JNI_FALSE; }
static jbyte answer_byte(JNIEnv *env, jobject self) { return 0; }
static jchar answer_char(JNIEnv *env, jobject self) { return 0; }
static jshort answer_short(JNIEnv *env, jobject self) { return 0; }
#ifndef ANSWER_INT
#define ANSWER_INT 0
#endif
static jint answer_int(JNIEnv *env, jobject self) { return ANSWER_INT; }
static jlong answer_long(JNIEnv *env, jobject self) { return 0; }
static jfloat answer_float(JNIEnv *env, jobject self) { return 0.0f; }
static jdouble answer_double(JNIEnv *env, jobject self) { return 0.0; }
static jobject answer_object(JNIEnv *env, jobject self) { return NULL; }

/* A few answers the viewer's input windows need to run, computed from what they are passed: the
 * renderer lets every input take touches, a text filter gives the text back unfiltered, every
 * barcode is taken, a sign pad shows its erase button, the size limit lets the typed text in
 * whole, a signature fits its frame as it is, and a sign pad's group is found on its page. The
 * values a window hands to the renderer are kept in the system properties as
 * "ozrv.<class>.<method>" (the renderer's document stands there). */
static jboolean answer_true(JNIEnv *env, jobject self) { return JNI_TRUE; }
static jobject answer_first(JNIEnv *env, jobject self, jobject first) { return first; }
static jobject answer_second(JNIEnv *env, jobject self, jobject first, jobject second) { return second; }

/* The key names the window's class and the method: "ozrv.ICCheckWnd.nativeOnCheck". */
static jstring key_of(JNIEnv *env, jobject self, const char *method)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jstring simpleName = (jstring) (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, self),
        (*env)->GetMethodID(env, classClass, "getSimpleName", "()Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, simpleName, NULL);
    char key[256];
    snprintf(key, sizeof(key), "ozrv.%s.%s", chars, method);
    (*env)->ReleaseStringUTFChars(env, simpleName, chars);
    return (*env)->NewStringUTF(env, key);
}

static void keep(JNIEnv *env, jobject self, const char *method, jstring value)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (value == NULL) {
        value = (*env)->NewStringUTF(env, "null");
    }
    (*env)->CallStaticObjectMethod(env, system, setProperty, key_of(env, self, method), value);
}

static void keep_number(JNIEnv *env, jobject self, const char *method, long long number)
{
    char text[32];
    snprintf(text, sizeof(text), "%lld", number);
    keep(env, self, method, (*env)->NewStringUTF(env, text));
}

/* A call with no value is kept as the number of such calls. */
static void count(JNIEnv *env, jobject self, const char *method)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jstring old = (jstring) (*env)->CallStaticObjectMethod(env, system, (*env)->GetStaticMethodID(env, system,
        "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key_of(env, self, method));
    long long calls = 0;
    if (old != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, old, NULL);
        sscanf(chars, "%lld", &calls);
        (*env)->ReleaseStringUTFChars(env, old, chars);
    }
    keep_number(env, self, method, calls + 1);
}

/* An int array is kept as its values separated by commas. */
static void keep_ints(JNIEnv *env, jobject self, const char *method, jintArray values)
{
    char text[256] = "";
    jsize length = (*env)->GetArrayLength(env, values);
    jint *elements = (*env)->GetIntArrayElements(env, values, NULL);
    for (jsize i = 0; i < length && strlen(text) < sizeof(text) - 16; i++) {
        snprintf(text + strlen(text), sizeof(text) - strlen(text), i == 0 ? "%d" : ",%d", (int) elements[i]);
    }
    (*env)->ReleaseIntArrayElements(env, values, elements, JNI_ABORT);
    keep(env, self, method, (*env)->NewStringUTF(env, text));
}

/* A text box's caption is the text it last handed over. */
static jobject caption(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    return (*env)->CallStaticObjectMethod(env, system, (*env)->GetStaticMethodID(env, system,
        "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"),
        key_of(env, self, "nativeOnChange"), (*env)->NewStringUTF(env, ""));
}

/* A sign pad's group: the pads beside it on its page with the same group name, in page order;
 * a pad without a group name stands alone. */
static jobject sign_group(JNIEnv *env, jobject self)
{
    jclass padClass = (*env)->GetObjectClass(env, self);
    while ((*env)->GetFieldID(env, padClass, "m_groupName", "Ljava/lang/String;") == NULL) {
        (*env)->ExceptionClear(env);
        padClass = (*env)->GetSuperclass(env, padClass);
    }
    jfieldID groupName = (*env)->GetFieldID(env, padClass, "m_groupName", "Ljava/lang/String;");
    jmethodID equals = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "equals", "(Ljava/lang/Object;)Z");
    jobject name = (*env)->GetObjectField(env, self, groupName);
    jclass viewClass = (*env)->FindClass(env, "android/view/View");
    jclass groupClass = (*env)->FindClass(env, "android/view/ViewGroup");
    jobject parent = (*env)->CallObjectMethod(env, self, (*env)->GetMethodID(env, viewClass, "getParent", "()Landroid/view/ViewParent;"));
    jint count = 0;
    jobject members[64];
    if (name != NULL && (*env)->GetStringUTFLength(env, (jstring) name) > 0 && parent != NULL && (*env)->IsInstanceOf(env, parent, groupClass)) {
        jint children = (*env)->CallIntMethod(env, parent, (*env)->GetMethodID(env, groupClass, "getChildCount", "()I"));
        jmethodID childAt = (*env)->GetMethodID(env, groupClass, "getChildAt", "(I)Landroid/view/View;");
        for (jint i = 0; i < children && count < 64; i++) {
            jobject child = (*env)->CallObjectMethod(env, parent, childAt, i);
            if ((*env)->IsInstanceOf(env, child, padClass)
                    && (*env)->CallBooleanMethod(env, name, equals, (*env)->GetObjectField(env, child, groupName))) {
                members[count++] = child;
            }
        }
    } else {
        members[count++] = self;
    }
    jobjectArray group = (*env)->NewObjectArray(env, count, padClass, NULL);
    for (jint i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, group, i, members[i]);
    }
    return group;
}

/* An attachment is kept as its kind and its size in bytes: "jpg:5120". */
static void keep_nativeAddAttachment(JNIEnv *env, jobject self, jbyteArray data, jint mode, jstring source, jstring target)
{
    const char *kind = target != NULL ? (*env)->GetStringUTFChars(env, target, NULL) : NULL;
    char text[160];
    snprintf(text, sizeof(text), "%s:%d", kind != NULL ? kind : "", data != NULL ? (int) (*env)->GetArrayLength(env, data) : 0);
    if (kind != NULL) {
        (*env)->ReleaseStringUTFChars(env, target, kind);
    }
    keep(env, self, "nativeAddAttachment", (*env)->NewStringUTF(env, text));
}

/* A picture handed to the image picker is kept as its size in bytes, or "cancel". */
static void keep_nativeUpdateImagePickerBitmap(JNIEnv *env, jobject self, jbyteArray data, jint length, jstring format, jboolean isEdited)
{
    if (data == NULL) {
        keep(env, self, "nativeUpdateImagePickerBitmap", (*env)->NewStringUTF(env, "cancel"));
    } else {
        keep_number(env, self, "nativeUpdateImagePickerBitmap", (long long) length);
    }
}

/* A camera picture handed to the image picker is kept as its size in bytes. */
static void keep_nativeCameraPicture(JNIEnv *env, jobject self, jbyteArray data, jint x, jint y, jint width,
    jint height, jint bitmapWidth, jint bitmapHeight, jint rotation, jint cameraType, jint quality, jint dpi,
    jint compWidth, jint compHeight, jboolean isUserShutter)
{
    keep_number(env, self, "nativeCameraPicture", data != NULL ? (long long) (*env)->GetArrayLength(env, data) : 0);
}

/* The largest merged image is the size asked for: the renderer sets no limit. */
static jobject merge_max_size(JNIEnv *env, jobject self, jint width, jint height)
{
    jint size[2] = {width, height};
    jintArray array = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, array, 0, 2, size);
    return array;
}

#define KEEP_STRING(method) static void keep_##method(JNIEnv *env, jobject self, jstring value) { keep(env, self, #method, value); }
#define KEEP_NUMBER(method, type) static void keep_##method##_##type(JNIEnv *env, jobject self, type value) { keep_number(env, self, #method, (long long) value); }
#define COUNT(method) static void count_##method(JNIEnv *env, jobject self) { count(env, self, #method); }
/* A text box's changed text becomes its text, as the renderer sets it back on the box. */
static void keep_nativeOnChange(JNIEnv *env, jobject self, jstring value)
{
    keep(env, self, "nativeOnChange", value);
    jfieldID text = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_text", "Ljava/lang/String;");
    if (text == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->SetObjectField(env, self, text, value);
}
KEEP_NUMBER(nativeOnCheck, jboolean)
KEEP_STRING(nativeOnSelchange)
KEEP_NUMBER(nativeOnSelchange, jint)
static void keep_nativeOnSelchange_ints(JNIEnv *env, jobject self, jintArray values) { keep_ints(env, self, "nativeOnSelchange", values); }
COUNT(nativeOnClick)
COUNT(nativeOnClickToNext)
COUNT(nativeOnPlay)
COUNT(nativeExternal)
COUNT(nativeOnPause)
KEEP_STRING(nativeOnClick)
KEEP_STRING(nativeOnVoiceRecorderData)
KEEP_STRING(nativeRequestUpdateAddress)
KEEP_NUMBER(nativePrevNextComponentClick, jboolean)
/* An erase is kept as its segment on the pad ("20,20-200,80"); the renderer erases nothing from
 * the signature it is handed and gives it back as it was. */
static jobject keep_nativeErasePath(JNIEnv *env, jobject self, jstring pathData, jfloat radius, jfloat startX,
    jfloat startY, jfloat endX, jfloat endY, jboolean fitToFrame, jfloat scale)
{
    char text[96];
    snprintf(text, sizeof(text), "%.0f,%.0f-%.0f,%.0f", startX, startY, endX, endY);
    keep(env, self, "nativeErasePath", (*env)->NewStringUTF(env, text));
    return pathData;
}
static void keep_nativeOnImageData(JNIEnv *env, jobject self, jstring value, jboolean save) { keep(env, self, "nativeOnImageData", value); }
/* A date is kept as its milliseconds, or "empty". */
static void keep_nativeOnClick_date(JNIEnv *env, jobject self, jlong ms, jboolean isEmpty)
{
    if (isEmpty) {
        keep(env, self, "nativeOnClick", (*env)->NewStringUTF(env, "empty"));
    } else {
        keep_number(env, self, "nativeOnClick", (long long) ms);
    }
}

/* The name of DFStyleManager's constant that holds the key ("PROGRESSBUTTON_FONT_SIZE_NORMAL"),
 * or "". */
static void style_name(JNIEnv *env, jobject self, jint key, char *name, size_t size)
{
    jclass fieldClass = (*env)->FindClass(env, "java/lang/reflect/Field");
    jmethodID getInt = (*env)->GetMethodID(env, fieldClass, "getInt", "(Ljava/lang/Object;)I");
    jobjectArray fields = (jobjectArray) (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, self),
        (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Class"), "getFields", "()[Ljava/lang/reflect/Field;"));
    name[0] = '\0';
    for (jsize i = 0; i < (*env)->GetArrayLength(env, fields) && name[0] == '\0'; i++) {
        jobject field = (*env)->GetObjectArrayElement(env, fields, i);
        jint value = (*env)->CallIntMethod(env, field, getInt, NULL);
        if ((*env)->ExceptionCheck(env)) {
            /* not an int constant */
            (*env)->ExceptionClear(env);
        } else if (value == key) {
            jstring fieldName = (jstring) (*env)->CallObjectMethod(env, field,
                (*env)->GetMethodID(env, fieldClass, "getName", "()Ljava/lang/String;"));
            const char *chars = (*env)->GetStringUTFChars(env, fieldName, NULL);
            snprintf(name, size, "%s", chars);
            (*env)->ReleaseStringUTFChars(env, fieldName, chars);
        }
        (*env)->DeleteLocalRef(env, field);
    }
}

/* DFStyleManager.nativeGetStyle(int key): the key's top byte tags the kind of value asked for
 * (1 int, 2 boolean, 3 string, 4 string array, 5 float). With no form style to read, the answer
 * is a plain value of that kind: "" for a text (a button then shows its own word), a flag on, and
 * for a number, by the name of the key's constant, a font size of 16 sp, a border of 2 px, a
 * corner radius of 8 px, the normal font style and left alignment (0), and ordinary colours: dark
 * grey text, white backgrounds, light blue for a button's or a selected item's background, and
 * blue grey for borders, icons and the rest. */
static jobject answer_style(JNIEnv *env, jobject self, jint key)
{
    char name[128];
    style_name(env, self, key, name, sizeof(name));
    jint number = strstr(name, "FONT_SIZE") != NULL ? 16
        : strstr(name, "THICK") != NULL ? 2
        : strstr(name, "RADIUS") != NULL ? 8
        : strstr(name, "FONT_STYLE") != NULL || strstr(name, "ALIGNMENT") != NULL ? 0
        : strstr(name, "FONT_COLOR") != NULL ? (jint) 0xff333333
        : strstr(name, "BUTTON_BACKGROUND") != NULL || strstr(name, "_SELECT_BACKGROUND") != NULL ? (jint) 0xffd6e4f5
        : strstr(name, "BACKGROUND") != NULL ? (jint) 0xffffffff
        : (jint) 0xff3a669b;
    switch ((key >> 24) & 0xff) {
    case 1: {
        jclass type = (*env)->FindClass(env, "java/lang/Integer");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(I)Ljava/lang/Integer;"), number);
    }
    case 2: {
        jclass type = (*env)->FindClass(env, "java/lang/Boolean");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(Z)Ljava/lang/Boolean;"), JNI_TRUE);
    }
    case 3:
        return (*env)->NewStringUTF(env, "");
    case 4:
        return (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), (*env)->NewStringUTF(env, ""));
    case 5: {
        jclass type = (*env)->FindClass(env, "java/lang/Float");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(F)Ljava/lang/Float;"), (jfloat) number);
    }
    default:
        return NULL;
    }
}

/* ANativeController.nativeGetLocale(): the viewer's locale as the Java side works it out
 * (OZStorage.getViewerLocale), as a language tag such as "en-US". */
static jobject answer_locale(JNIEnv *env, jobject self)
{
    jclass storage = (*env)->FindClass(env, "oz/main/OZStorage");
    jobject locale = (*env)->CallStaticObjectMethod(env, storage,
        (*env)->GetStaticMethodID(env, storage, "getViewerLocale", "()Ljava/util/Locale;"));
    return (*env)->CallObjectMethod(env, locale,
        (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Locale"), "toLanguageTag", "()Ljava/lang/String;"));
}

/* The assistant's form lookups: with no form loaded, a component has no items and a setting it
 * does not give is empty text. */
static jobject answer_no_items(JNIEnv *env, jobject self)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
}

static jobject answer_no_text(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

static const struct { const char *name; const char *signature; void *answer; } ANSWERS[] = {
    {"nativeEnableInputAll", "()Z", (void *) answer_true},
    {"nativeOnTextFilter", "(Ljava/lang/String;)Ljava/lang/String;", (void *) answer_first},
    {"nativeBarcodeOnFilter", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (void *) answer_no_text},
    {"nativeOnNFCFilter", "(Ljava/lang/String;)Ljava/lang/String;", (void *) answer_no_text},
    {"nativeGetNFCReplaceValue", "()Ljava/lang/String;", (void *) answer_no_text},
    {"nativeMakeFitToFrame", "(Ljava/lang/String;II)Ljava/lang/String;", (void *) answer_first},
    {"nativeMakeFitToFrameCustomUI", "(Ljava/lang/String;II)Ljava/lang/String;", (void *) answer_first},
    {"nativeGetLimitTextIntoSize", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (void *) answer_second},
    {"nativeOnChange", "(Ljava/lang/String;)V", (void *) keep_nativeOnChange},
    {"nativeOnCheck", "(Z)V", (void *) keep_nativeOnCheck_jboolean},
    {"nativeOnSelchange", "(Ljava/lang/String;)V", (void *) keep_nativeOnSelchange},
    {"nativeOnSelchange", "(I)V", (void *) keep_nativeOnSelchange_jint},
    {"nativeOnSelchange", "([I)V", (void *) keep_nativeOnSelchange_ints},
    {"nativeOnClick", "()V", (void *) count_nativeOnClick},
    {"nativeOnClickToNext", "()V", (void *) count_nativeOnClickToNext},
    {"nativeOnPlay", "()V", (void *) count_nativeOnPlay},
    {"nativeExternal", "()V", (void *) count_nativeExternal},
    {"nativeOnPause", "()V", (void *) count_nativeOnPause},
    {"nativeOnClick", "(Ljava/lang/String;)V", (void *) keep_nativeOnClick},
    {"nativeOnClick", "(JZ)V", (void *) keep_nativeOnClick_date},
    {"nativePrevNextComponentClick", "(Z)V", (void *) keep_nativePrevNextComponentClick_jboolean},
    {"nativeOnImageData", "(Ljava/lang/String;Z)V", (void *) keep_nativeOnImageData},
    {"nativeShowEraseButton", "()Z", (void *) answer_true},
    {"nativeErasePath", "(Ljava/lang/String;FFFFFZF)Ljava/lang/String;", (void *) keep_nativeErasePath},
    {"nativeGetSignGroup", "()[Loz/client/shape/ui/ICSignPadWnd;", (void *) sign_group},
    {"nativeGetSignGroupSort", "()[Loz/client/shape/ui/ICSignPadWnd;", (void *) sign_group},
    {"nativeAddAttachment", "([BILjava/lang/String;Ljava/lang/String;)V", (void *) keep_nativeAddAttachment},
    {"nativeUpdateImagePickerBitmap", "([BILjava/lang/String;Z)V", (void *) keep_nativeUpdateImagePickerBitmap},
    {"nativeCameraPicture", "([BIIIIIIIIIIIIZ)V", (void *) keep_nativeCameraPicture},
    {"nativeGetMergeImageMaxSize", "(II)[I", (void *) merge_max_size},
    {"nativeOnVoiceRecorderData", "(Ljava/lang/String;)V", (void *) keep_nativeOnVoiceRecorderData},
    {"nativeRequestUpdateAddress", "(Ljava/lang/String;)V", (void *) keep_nativeRequestUpdateAddress},
    {"nativeGetCaption", "()Ljava/lang/String;", (void *) caption},
    /* the dialog assistant: with no form to look the text up in and no filter to apply, what is
     * given comes back as it is */
    {"nativeGetStyle", "(I)Ljava/lang/Object;", (void *) answer_style},
    {"nativeGetLocale", "()Ljava/lang/String;", (void *) answer_locale},
    {"nativeGetInfoArray", "(I)[Ljava/lang/Object;", (void *) answer_no_items},
    {"nativeGetGroupInfoArray", "(II)[Ljava/lang/Object;", (void *) answer_no_items},
    {"nativeGetInfoString", "(I)Ljava/lang/String;", (void *) answer_no_text},
    {"nativeGetGroupInfoString", "(II)Ljava/lang/String;", (void *) answer_no_text},
    {"nativeOnGetValue", "()Ljava/lang/String;", (void *) answer_no_text},
    {"nativeGetJsonString", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (void *) answer_first},
    {"nativeGetFilteringText", "(Ljava/lang/String;I)Ljava/lang/String;", (void *) answer_first},
    {"nativeGetParamValueString", "(Ljava/lang/String;)Ljava/lang/String;", (void *) answer_first},
    {"nativeGetApplyImageFilter", "([B)[B", (void *) answer_first},
    /* handwriting: the renderer names no recognition module, and the default one is looked for */
    {"nativeGetModuleName", "()Ljava/lang/String;", (void *) answer_no_text},
};

static jmethodID class_getName, class_isPrimitive, class_isArray, class_getDeclaredMethods;
static jmethodID method_getModifiers, method_getName, method_getReturnType, method_getParameterTypes;

/* Appends the JNI descriptor of a Class ("I", "[B", "Ljava/lang/String;") to buf. */
static int append_descriptor(JNIEnv *env, jobject type, char *buf, size_t size)
{
    static const char *const PRIMITIVES[][2] = {
        {"void", "V"}, {"boolean", "Z"}, {"byte", "B"}, {"char", "C"}, {"short", "S"},
        {"int", "I"}, {"long", "J"}, {"float", "F"}, {"double", "D"},
    };
    jstring name = (jstring) (*env)->CallObjectMethod(env, type, class_getName);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    size_t used = strlen(buf);
    char piece[512];
    piece[0] = '\0';
    if ((*env)->CallBooleanMethod(env, type, class_isPrimitive)) {
        for (size_t i = 0; i < sizeof(PRIMITIVES) / sizeof(PRIMITIVES[0]); i++) {
            if (strcmp(chars, PRIMITIVES[i][0]) == 0) {
                strcpy(piece, PRIMITIVES[i][1]);
            }
        }
    } else if ((*env)->CallBooleanMethod(env, type, class_isArray)) {
        strncpy(piece, chars, sizeof(piece) - 1);
    } else {
        piece[0] = 'L';
        strncpy(piece + 1, chars, sizeof(piece) - 3);
        strcat(piece, ";");
    }
    for (char *c = piece; *c; c++) {
        if (*c == '.') {
            *c = '/';
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, chars);
    (*env)->DeleteLocalRef(env, name);
    if (used + strlen(piece) + 1 > size) {
        return 0;
    }
    strcat(buf, piece);
    return 1;
}

static void *answer_for(char returnType)
{
    switch (returnType) {
    case 'V': return (void *) answer_void;
    case 'Z': return (void *) answer_boolean;
    case 'B': return (void *) answer_byte;
    case 'C': return (void *) answer_char;
    case 'S': return (void *) answer_short;
    case 'I': return (void *) answer_int;
    case 'J': return (void *) answer_long;
    case 'F': return (void *) answer_float;
    case 'D': return (void *) answer_double;
    default: return (void *) answer_object;
    }
}

/* Binds every native method that the class itself declares. */
static void bind_natives(JNIEnv *env, jclass cls)
{
    jobjectArray methods = (jobjectArray) (*env)->CallObjectMethod(env, cls, class_getDeclaredMethods);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    jsize count = (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (((*env)->CallIntMethod(env, method, method_getModifiers) & 0x100) != 0) {
            char signature[2048] = "(";
            jobjectArray params = (jobjectArray) (*env)->CallObjectMethod(env, method, method_getParameterTypes);
            jsize paramCount = (*env)->GetArrayLength(env, params);
            int ok = 1;
            for (jsize p = 0; p < paramCount && ok; p++) {
                jobject param = (*env)->GetObjectArrayElement(env, params, p);
                ok = append_descriptor(env, param, signature, sizeof(signature));
                (*env)->DeleteLocalRef(env, param);
            }
            strcat(signature, ")");
            jobject returnType = (*env)->CallObjectMethod(env, method, method_getReturnType);
            size_t returnAt = strlen(signature);
            ok = ok && append_descriptor(env, returnType, signature, sizeof(signature));
            if (ok) {
                jstring name = (jstring) (*env)->CallObjectMethod(env, method, method_getName);
                const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
                JNINativeMethod binding = {(char *) chars, signature, answer_for(signature[returnAt])};
                for (size_t a = 0; a < sizeof(ANSWERS) / sizeof(ANSWERS[0]); a++) {
                    if (strcmp(chars, ANSWERS[a].name) == 0 && strcmp(signature, ANSWERS[a].signature) == 0) {
                        binding.fnPtr = ANSWERS[a].answer;
                    }
                }
                (*env)->RegisterNatives(env, cls, &binding, 1);
                if ((*env)->ExceptionCheck(env)) {
                    (*env)->ExceptionClear(env);
                }
                (*env)->ReleaseStringUTFChars(env, name, chars);
                (*env)->DeleteLocalRef(env, name);
            }
            (*env)->DeleteLocalRef(env, returnType);
            (*env)->DeleteLocalRef(env, params);
        }
        (*env)->DeleteLocalRef(env, method);
    }
    (*env)->DeleteLocalRef(env, methods);
}

#ifdef OZ_RENDERER
/* What the renderer keeps for the viewer's overlay, computed from what the viewer hands it: the
 * pages of the opened page files and the one shown (turned by the navigator, a swipe or a
 * thumbnail, reported back as the page status and the navigator buttons allowed), the page views
 * of its pager (zoomed by the fit buttons), each pen's colour and thickness and the selected pen,
 * the finished strokes that undo and redo move, a note's text, and the input window that asked an
 * activity for a picture; a few commands of the extra menu and the toolbar open what they name.
 * It draws nothing. */
static jobject renderer_controller, renderer_frame, renderer_page_views[64], renderer_picker;
static int renderer_pages, renderer_page;
static char renderer_files[4096];
static jint renderer_colors[32], renderer_thicks[32], renderer_pen;
static int renderer_strokes, renderer_undone;

/* ANativeController.execute(target, method, args), as the renderer calls the overlay. */
static void renderer_execute(JNIEnv *env, jint target, jint method, jobjectArray args)
{
    jclass cls = (*env)->GetObjectClass(env, renderer_controller);
    (*env)->CallVoidMethod(env, renderer_controller,
        (*env)->GetMethodID(env, cls, "execute", "(II[Ljava/lang/Object;)V"), target, method, args);
    (*env)->DeleteLocalRef(env, cls);
}

static void renderer_enable_button(JNIEnv *env, int button, int enabled)
{
    jclass integerClass = (*env)->FindClass(env, "java/lang/Integer");
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, (*env)->CallStaticObjectMethod(env, integerClass,
        (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;"), button));
    (*env)->SetObjectArrayElement(env, args, 1, (*env)->CallStaticObjectMethod(env, booleanClass,
        (*env)->GetStaticMethodID(env, booleanClass, "valueOf", "(Z)Ljava/lang/Boolean;"), enabled ? JNI_TRUE : JNI_FALSE));
    renderer_execute(env, 1, 1008, args);
}

/* The page status ("2 / 3") and the navigator buttons that can turn from the shown page. */
static void renderer_report_page(JNIEnv *env)
{
    char status[32];
    snprintf(status, sizeof(status), "%d / %d", renderer_page, renderer_pages);
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), (*env)->NewStringUTF(env, status));
    renderer_execute(env, 7, 1, args);
    renderer_execute(env, 7, 100007, NULL);
    renderer_enable_button(env, 14, renderer_page > 1);
    renderer_enable_button(env, 15, renderer_page > 1);
    renderer_enable_button(env, 16, renderer_page < renderer_pages);
    renderer_enable_button(env, 17, renderer_page < renderer_pages);
}

/* OZReportViewerImpl.nativeDispose: the viewer's objects are let go. */
static void renderer_dispose(JNIEnv *env, jobject self)
{
    if (renderer_controller != NULL) {
        (*env)->DeleteGlobalRef(env, renderer_controller);
        (*env)->DeleteGlobalRef(env, renderer_frame);
        renderer_controller = renderer_frame = NULL;
    }
    for (int i = 0; i < 64; i++) {
        if (renderer_page_views[i] != NULL) {
            (*env)->DeleteGlobalRef(env, renderer_page_views[i]);
            renderer_page_views[i] = NULL;
        }
    }
    if (renderer_picker != NULL) {
        (*env)->DeleteGlobalRef(env, renderer_picker);
        renderer_picker = NULL;
    }
}

/* ICImagePickerWnd.nativeOnSelectedGallery, ICAttachmentButtonWnd.nativeOnSetAttachment: the
 * window is about to ask an activity for a picture, and gets what comes back. */
static void renderer_picture_asked(JNIEnv *env, jobject self)
{
    if (renderer_picker != NULL) {
        (*env)->DeleteGlobalRef(env, renderer_picker);
    }
    renderer_picker = (*env)->NewGlobalRef(env, self);
}

/* OZReportViewerImpl.onActivityResult: a picture picked from the gallery for the image picker
 * (13001), the attachment (13203) or its merged image (13205), the content the result names, goes
 * decoded to the window that asked for it (setBitmapActivityResult), with its uri as the path. */
static void renderer_activity_result(JNIEnv *env, jobject self, jobject activity, jint requestCode, jint resultCode, jobject data)
{
    if (renderer_picker == NULL || resultCode != -1 /* RESULT_OK */ || data == NULL
            || (requestCode != 13001 && requestCode != 13203 && requestCode != 13205)) {
        return;
    }
    jobject uri = (*env)->CallObjectMethod(env, data, (*env)->GetMethodID(env, (*env)->FindClass(env, "android/content/Intent"),
        "getData", "()Landroid/net/Uri;"));
    if (uri == NULL) {
        return;
    }
    jobject resolver = (*env)->CallObjectMethod(env, activity, (*env)->GetMethodID(env, (*env)->FindClass(env, "android/content/Context"),
        "getContentResolver", "()Landroid/content/ContentResolver;"));
    jobject stream = (*env)->CallObjectMethod(env, resolver, (*env)->GetMethodID(env, (*env)->FindClass(env, "android/content/ContentResolver"),
        "openInputStream", "(Landroid/net/Uri;)Ljava/io/InputStream;"), uri);
    if ((*env)->ExceptionCheck(env) || stream == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bitmap = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory,
        "decodeStream", "(Ljava/io/InputStream;)Landroid/graphics/Bitmap;"), stream);
    (*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, (*env)->FindClass(env, "java/io/InputStream"), "close", "()V"));
    (*env)->ExceptionClear(env);
    if (bitmap != NULL) {
        jobject path = (*env)->CallObjectMethod(env, uri, (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"),
            "toString", "()Ljava/lang/String;"));
        (*env)->CallVoidMethod(env, renderer_picker, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, renderer_picker),
            "setBitmapActivityResult", "(Landroid/graphics/Bitmap;Ljava/lang/String;)V"), bitmap, path);
    }
}

/* OZReportViewerImpl.nativeCreateViewer: the pages are the files of connection.openpagefiles,
 * separated by ';', up to the next parameter's delimiter; an empty entry (ReportPagesLoader ends
 * its list with ';') is no page. */
static void renderer_create_viewer(JNIEnv *env, jobject self, jobject mainFrame, jstring param, jstring delimiter)
{
    static const char KEY[] = "connection.openpagefiles=";
    jclass frameClass = (*env)->GetObjectClass(env, mainFrame);
    jobject controller = (*env)->CallObjectMethod(env, mainFrame, (*env)->GetMethodID(env, frameClass,
        "getNativeController", "()Loz/viewer/ui/main/overlay/ANativeController;"));
    renderer_dispose(env, self);
    renderer_controller = (*env)->NewGlobalRef(env, controller);
    renderer_frame = (*env)->NewGlobalRef(env, mainFrame);
    const char *chars = (*env)->GetStringUTFChars(env, param, NULL);
    const char *delim = (*env)->GetStringUTFChars(env, delimiter, NULL);
    const char *files = strstr(chars, KEY);
    renderer_pages = 0;
    renderer_files[0] = '\0';
    if (files != NULL && files[sizeof(KEY) - 1] != '\0') {
        files += sizeof(KEY) - 1;
        const char *end = delim[0] != '\0' ? strstr(files, delim) : NULL;
        size_t length = end != NULL ? (size_t) (end - files) : strlen(files);
        for (const char *c = files; *c && (end == NULL || c < end); c++) {
            renderer_pages += *c != ';' && (c == files || c[-1] == ';');
        }
        if (length < sizeof(renderer_files)) {
            memcpy(renderer_files, files, length);
            renderer_files[length] = '\0';
        }
    }
    (*env)->ReleaseStringUTFChars(env, delimiter, delim);
    (*env)->ReleaseStringUTFChars(env, param, chars);
    renderer_page = renderer_pages > 0 ? 1 : 0;
    renderer_strokes = renderer_undone = renderer_pen = 0;
    memset(renderer_colors, 0, sizeof(renderer_colors));
    memset(renderer_thicks, 0, sizeof(renderer_thicks));
    renderer_report_page(env);
}

/* ViewPagerAdapter.nativeGetView: the layout of a page of the pager, holding its page view. */
static jobject renderer_page_layout(JNIEnv *env, jobject self, jint position)
{
    if (renderer_frame == NULL) {
        return NULL;
    }
    jclass frameClass = (*env)->GetObjectClass(env, renderer_frame);
    jobject context = (*env)->CallObjectMethod(env, renderer_frame,
        (*env)->GetMethodID(env, frameClass, "getContext", "()Landroid/content/Context;"));
    jclass layoutClass = (*env)->FindClass(env, "android/widget/FrameLayout");
    jobject layout = (*env)->NewObject(env, layoutClass,
        (*env)->GetMethodID(env, layoutClass, "<init>", "(Landroid/content/Context;)V"), context);
    jclass pageClass = (*env)->FindClass(env, "oz/main/OZPageView");
    jobject page = (*env)->NewObject(env, pageClass,
        (*env)->GetMethodID(env, pageClass, "<init>", "(Landroid/content/Context;Loz/main/MainFrameView;)V"), context, renderer_frame);
    (*env)->CallVoidMethod(env, layout, (*env)->GetMethodID(env, layoutClass, "addView", "(Landroid/view/View;)V"), page);
    if (position >= 0 && position < 64) {
        if (renderer_page_views[position] != NULL) {
            (*env)->DeleteGlobalRef(env, renderer_page_views[position]);
        }
        renderer_page_views[position] = (*env)->NewGlobalRef(env, page);
    }
    return layout;
}

/* ViewPagerAdapter.nativeGetPosition: the pager's positions are the pages. */
static jint renderer_page_position(JNIEnv *env, jobject self, jint position, jboolean sub) { return position; }

/* MainFrameView.nativeOnOpenFile: a document chosen in the open-file dialog, one page file. */
static void renderer_open_file(JNIEnv *env, jobject self, jstring path)
{
    if (renderer_controller != NULL) {
        renderer_pages = renderer_page = 1;
        renderer_report_page(env);
    }
}

/* Fit to width (48) or to the frame (49): each page view's zoom that makes its page (its size at
 * zoom 1 is the scroll size over the zoom) as wide as the view, or fit in it whole. */
static void renderer_fit(JNIEnv *env, jobject page, int toFrame)
{
    jclass cls = (*env)->GetObjectClass(env, page);
#define PAGE_FLOAT(name) (*env)->CallFloatMethod(env, page, (*env)->GetMethodID(env, cls, name, "()F"))
#define PAGE_INT(name) (*env)->CallIntMethod(env, page, (*env)->GetMethodID(env, cls, name, "()I"))
    float zoom = PAGE_FLOAT("getZoomScale");
    float pageWidth = PAGE_FLOAT("getScrollSizeX") / zoom, pageHeight = PAGE_FLOAT("getScrollSizeY") / zoom;
    float width = (float) PAGE_INT("getWidth"), height = (float) PAGE_INT("getHeight");
    if (pageWidth <= 0 || pageHeight <= 0 || width <= 0 || height <= 0) {
        return;
    }
    zoom = width / pageWidth;
    if (toFrame && height / pageHeight < zoom) {
        zoom = height / pageHeight;
    }
    (*env)->CallVoidMethod(env, page, (*env)->GetMethodID(env, cls, "setZoomScale", "(F)V"), zoom);
    (*env)->CallVoidMethod(env, page, (*env)->GetMethodID(env, cls, "setScrollSize", "(ZFF)V"), JNI_TRUE, pageWidth * zoom, pageHeight * zoom);
    (*env)->CallVoidMethod(env, page, (*env)->GetMethodID(env, cls, "repaint", "()V"));
#undef PAGE_FLOAT
#undef PAGE_INT
}

/* A command of the extra menu or the toolbar, by its action code (MainFrameView.initList): open
 * (0) opens the open-file dialog, find (8), refresh (4) and the parameter toolbar (39) show their
 * toolbar, fit to width (48) and to the frame (49) zoom the pages, thumbnails (53) and the table
 * of contents (3) open the table with a thumbnail or an entry a page, help (22) opens the help
 * page. */
static void renderer_command(JNIEnv *env, jint action)
{
    if (renderer_frame == NULL) {
        return;
    }
    jclass frameClass = (*env)->GetObjectClass(env, renderer_frame);
    if (action == 0) {
        (*env)->CallVoidMethod(env, renderer_frame, (*env)->GetMethodID(env, frameClass, "OnOpenDialog", "()V"));
    } else if (action == 8 || action == 4 || action == 39) {
        jobject overlay = (*env)->CallObjectMethod(env, renderer_frame, (*env)->GetMethodID(env, frameClass,
            "getOverlayLayout", "()Loz/viewer/ui/main/overlay/OZOverlayLayout;"));
        jclass overlayClass = (*env)->GetObjectClass(env, overlay);
        jobject screenTool = (*env)->CallObjectMethod(env, overlay, (*env)->GetMethodID(env, overlayClass,
            "getScreenToolController", "()Loz/viewer/ui/main/overlay/AScreenToolController;"));
        jclass screenToolClass = (*env)->GetObjectClass(env, screenTool);
        (*env)->CallVoidMethod(env, screenTool, (*env)->GetMethodID(env, screenToolClass, "showToolbarArea", "(I)V"),
            action == 8 ? 5 : action == 4 ? 6 : 4);
    } else if (action == 48 || action == 49) {
        for (int i = 0; i < 64; i++) {
            if (renderer_page_views[i] != NULL) {
                renderer_fit(env, renderer_page_views[i], action == 49);
            }
        }
    } else if (action == 53) {
        jclass integerClass = (*env)->FindClass(env, "java/lang/Integer");
        jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
        jmethodID integerOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
        jobject no = (*env)->GetStaticObjectField(env, booleanClass, (*env)->GetStaticFieldID(env, booleanClass, "FALSE", "Ljava/lang/Boolean;"));
        jobject yes = (*env)->GetStaticObjectField(env, booleanClass, (*env)->GetStaticFieldID(env, booleanClass, "TRUE", "Ljava/lang/Boolean;"));
        jobjectArray info = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/Object"), NULL);
        (*env)->SetObjectArrayElement(env, info, 0, (*env)->CallStaticObjectMethod(env, integerClass, integerOf, 0));
        (*env)->SetObjectArrayElement(env, info, 1, no);
        (*env)->SetObjectArrayElement(env, info, 2, (*env)->NewStringUTF(env, ""));
        (*env)->SetObjectArrayElement(env, info, 3, (*env)->CallStaticObjectMethod(env, integerClass, integerOf, renderer_pages));
        (*env)->SetObjectArrayElement(env, info, 4, no);
        renderer_execute(env, 10, 21, info);
        renderer_execute(env, 10, 8, (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), yes));
        renderer_execute(env, 10, 17, NULL);
    } else if (action == 3) {
        /* The table of contents of page files: the files' names, one entry a page. */
        jclass integerClass = (*env)->FindClass(env, "java/lang/Integer");
        jmethodID integerOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
        char names[sizeof(renderer_files)];
        strcpy(names, renderer_files);
        int index = 0;
        for (char *file = strtok(names, ";"); file != NULL && index < renderer_pages; file = strtok(NULL, ";"), index++) {
            const char *name = strrchr(file, '/') != NULL ? strrchr(file, '/') + 1 : file;
            jobjectArray entry = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
            (*env)->SetObjectArrayElement(env, entry, 0, (*env)->NewStringUTF(env, name));
            (*env)->SetObjectArrayElement(env, entry, 1, (*env)->CallStaticObjectMethod(env, integerClass, integerOf, index));
            (*env)->SetObjectArrayElement(env, entry, 2, (*env)->CallStaticObjectMethod(env, integerClass, integerOf, renderer_pages));
            renderer_execute(env, 10, 9, entry);
        }
        renderer_execute(env, 10, 7, NULL);
        renderer_execute(env, 10, 17, NULL);
    } else if (action == 22) {
        (*env)->CallVoidMethod(env, renderer_frame, (*env)->GetMethodID(env, frameClass, "OnOpenHelp", "()V"));
    }
}

/* MainFrameView.nativeOnEtcEvent: an item of the extra menu. */
static void renderer_etc_event(JNIEnv *env, jobject self, jint action)
{
    renderer_command(env, action);
}

/* The toolbars' buttons: the navigator's first (14), previous (15), next (16) and last (17) turn
 * the pages; the others are commands. */
static void renderer_toolbar_click(JNIEnv *env, jobject self, jint target, jint id)
{
    if (target < 14 || target > 17) {
        renderer_command(env, target);
        return;
    }
    int page = target == 14 ? 1 : target == 15 ? renderer_page - 1 : target == 16 ? renderer_page + 1
        : target == 17 ? renderer_pages : renderer_page;
    if (renderer_controller == NULL || page < 1 || page > renderer_pages || page == renderer_page) {
        return;
    }
    renderer_page = page;
    renderer_report_page(env);
}

/* ViewPagerAdapter.nativeChange: a swipe to another position of the pager shows that page. */
static jboolean renderer_pager_change(JNIEnv *env, jobject self, jint position, jint current)
{
    if (renderer_controller == NULL || position < 0 || position >= renderer_pages) {
        return JNI_FALSE;
    }
    renderer_page = position + 1;
    renderer_report_page(env);
    return JNI_TRUE;
}

/* ANativeController.nativeOnTableViewItemSelected: a thumbnail (hierarchy) is keyed by its page,
 * an entry of the table of contents by its index, one entry a page. */
static void renderer_table_item(JNIEnv *env, jobject self, jint key, jboolean hierarchy)
{
    int page = hierarchy ? key : key + 1;
    if (page >= 1 && page <= renderer_pages && page != renderer_page) {
        renderer_page = page;
        renderer_report_page(env);
    }
}

/* OZPageView.nativeIsZoomByDoubleTap: the viewer's default, a double tap zooms. */
static jboolean renderer_zoom_by_double_tap(JNIEnv *env, jobject self) { return JNI_TRUE; }

/* ANativeController.nativeMemoSetLabelText: the note keeps the text, and its dialog opens with it
 * as the caption again (the memo controller's method 1). */
static void renderer_memo_text(JNIEnv *env, jobject self, jstring text)
{
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), text);
    renderer_execute(env, 10003, 1, args);
}

static jint renderer_get_color(JNIEnv *env, jobject self, jint pen) { return renderer_colors[pen & 31]; }
static void renderer_set_color(JNIEnv *env, jobject self, jint pen, jint value) { renderer_colors[pen & 31] = value; }
static jint renderer_get_thick(JNIEnv *env, jobject self, jint pen) { return renderer_thicks[pen & 31]; }
static void renderer_set_thick(JNIEnv *env, jobject self, jint pen, jint value) { renderer_thicks[pen & 31] = value; }
static jint renderer_get_pen(JNIEnv *env, jobject self) { return renderer_pen; }
static void renderer_set_pen(JNIEnv *env, jobject self, jint pen) { renderer_pen = pen; }

/* A stroke of the comment view: it takes every point; a stroke that ends uncancelled is kept and
 * drops what was undone. */
static jboolean renderer_touch_start(JNIEnv *env, jobject self, jlong t, jint n, jfloat x, jfloat y, jint pressure) { return JNI_TRUE; }
static jboolean renderer_touch_move(JNIEnv *env, jobject self, jlong t, jint n, jfloat x, jfloat y, jint page, jint pressure) { return JNI_TRUE; }
static jboolean renderer_touch_end(JNIEnv *env, jobject self, jlong t, jint n, jfloat x, jfloat y, jint pressure, jboolean cancel)
{
    if (!cancel) {
        renderer_strokes++;
        renderer_undone = 0;
    }
    return !cancel;
}
static jboolean renderer_can_undo(JNIEnv *env, jobject self) { return renderer_strokes > 0; }
static jboolean renderer_can_redo(JNIEnv *env, jobject self) { return renderer_undone > 0; }
static void renderer_undo(JNIEnv *env, jobject self)
{
    if (renderer_strokes > 0) {
        renderer_strokes--;
        renderer_undone++;
    }
}
static void renderer_redo(JNIEnv *env, jobject self)
{
    if (renderer_undone > 0) {
        renderer_undone--;
        renderer_strokes++;
    }
}

static void renderer_bind(JNIEnv *env, jobject loader, jmethodID forName, const char *className,
    const JNINativeMethod *methods, int count)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jstring name = (*env)->NewStringUTF(env, className);
    jclass cls = (jclass) (*env)->CallStaticObjectMethod(env, classClass, forName, name, JNI_FALSE, loader);
    if ((*env)->ExceptionCheck(env) || cls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->RegisterNatives(env, cls, methods, count);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void renderer_bind_all(JNIEnv *env, jobject loader, jmethodID forName)
{
    static const JNINativeMethod VIEWER[] = {
        {"nativeCreateViewer", "(Loz/main/MainFrameView;Ljava/lang/String;Ljava/lang/String;)V", (void *) renderer_create_viewer},
        {"nativeDispose", "()V", (void *) renderer_dispose},
        {"onActivityResult", "(Landroid/app/Activity;IILandroid/content/Intent;)V", (void *) renderer_activity_result},
    };
    static const JNINativeMethod PICKER[] = {
        {"nativeOnSelectedGallery", "(II)V", (void *) renderer_picture_asked},
    };
    static const JNINativeMethod ATTACHMENT[] = {
        {"nativeOnSetAttachment", "()V", (void *) renderer_picture_asked},
    };
    static const JNINativeMethod FRAME[] = {
        {"nativeOnOpenFile", "(Ljava/lang/String;)V", (void *) renderer_open_file},
        {"nativeOnEtcEvent", "(I)V", (void *) renderer_etc_event},
    };
    static const JNINativeMethod CONTROLLER[] = {
        {"nativeOnToolbarClickEvent", "(II)V", (void *) renderer_toolbar_click},
        {"nativeGetColorValue", "(I)I", (void *) renderer_get_color},
        {"nativeSetColorValue", "(II)V", (void *) renderer_set_color},
        {"nativeGetThickValue", "(I)I", (void *) renderer_get_thick},
        {"nativeSetThickValue", "(II)V", (void *) renderer_set_thick},
        {"nativeGetSelectedPen", "()I", (void *) renderer_get_pen},
        {"nativeSetSelectedPen", "(I)V", (void *) renderer_set_pen},
        {"nativeCanUndo", "()Z", (void *) renderer_can_undo},
        {"nativeCanRedo", "()Z", (void *) renderer_can_redo},
        {"nativeOnUndo", "()V", (void *) renderer_undo},
        {"nativeOnRedo", "()V", (void *) renderer_redo},
        {"nativeOnTableViewItemSelected", "(IZ)V", (void *) renderer_table_item},
        {"nativeMemoSetLabelText", "(Ljava/lang/String;)V", (void *) renderer_memo_text},
    };
    static const JNINativeMethod PAGER[] = {
        {"nativeGetView", "(I)Landroid/widget/FrameLayout;", (void *) renderer_page_layout},
        {"nativeGetPosition", "(IZ)I", (void *) renderer_page_position},
        {"nativeChange", "(II)Z", (void *) renderer_pager_change},
    };
    static const JNINativeMethod PAGE[] = {
        {"nativeIsZoomByDoubleTap", "()Z", (void *) renderer_zoom_by_double_tap},
    };
    static const JNINativeMethod COMMENT[] = {
        {"nativeTouchStart", "(JIFFI)Z", (void *) renderer_touch_start},
        {"nativeTouchMove", "(JIFFII)Z", (void *) renderer_touch_move},
        {"nativeTouchEnd", "(JIFFIZ)Z", (void *) renderer_touch_end},
    };
    renderer_bind(env, loader, forName, "oz.api.OZReportViewerImpl", VIEWER, sizeof(VIEWER) / sizeof(VIEWER[0]));
    renderer_bind(env, loader, forName, "oz.main.MainFrameView", FRAME, sizeof(FRAME) / sizeof(FRAME[0]));
    renderer_bind(env, loader, forName, "oz.viewer.ui.main.overlay.ANativeController", CONTROLLER, sizeof(CONTROLLER) / sizeof(CONTROLLER[0]));
    renderer_bind(env, loader, forName, "oz.viewer.ui.main.ViewPagerAdapter", PAGER, sizeof(PAGER) / sizeof(PAGER[0]));
    renderer_bind(env, loader, forName, "oz.main.OZPageView", PAGE, sizeof(PAGE) / sizeof(PAGE[0]));
    renderer_bind(env, loader, forName, "oz.viewer.ui.main.ACommentView", COMMENT, sizeof(COMMENT) / sizeof(COMMENT[0]));
    renderer_bind(env, loader, forName, "oz.client.shape.ui.ICImagePickerWnd", PICKER, 1);
    renderer_bind(env, loader, forName, "oz.client.shape.ui.ICAttachmentButtonWnd", ATTACHMENT, 1);
}
#endif

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
#ifndef OZ_SKIA_ONLY
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    class_getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
    class_isPrimitive = (*env)->GetMethodID(env, classClass, "isPrimitive", "()Z");
    class_isArray = (*env)->GetMethodID(env, classClass, "isArray", "()Z");
    class_getDeclaredMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    method_getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
    method_getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    method_getReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");
    method_getParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes", "()[Ljava/lang/Class;");
    /* The classes are looked up without initializing them, through the class loader of the
     * viewer's OZStorage (FindClass here uses the loader that loads this library). */
    jclass anchor = (*env)->FindClass(env, ANCHOR_CLASS);
    if (anchor == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_VERSION_1_6;
    }
    jobject loader = (*env)->CallObjectMethod(env, anchor,
        (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    jmethodID forName = (*env)->GetStaticMethodID(env, classClass, "forName",
        "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
    for (size_t i = 0; i < sizeof(VIEWER_CLASSES) / sizeof(VIEWER_CLASSES[0]); i++) {
        char dotted[256];
        strncpy(dotted, VIEWER_CLASSES[i], sizeof(dotted) - 1);
        dotted[sizeof(dotted) - 1] = '\0';
        for (char *c = dotted; *c; c++) {
            if (*c == '/') {
                *c = '.';
            }
        }
        jstring name = (*env)->NewStringUTF(env, dotted);
        jclass cls = (jclass) (*env)->CallStaticObjectMethod(env, classClass, forName, name, JNI_FALSE, loader);
        (*env)->DeleteLocalRef(env, name);
        if ((*env)->ExceptionCheck(env) || cls == NULL) {
            /* not in this build */
            (*env)->ExceptionClear(env);
            continue;
        }
        bind_natives(env, cls);
        (*env)->DeleteLocalRef(env, cls);
    }
#ifdef OZ_RENDERER
    renderer_bind_all(env, loader, forName);
#endif
#endif
    return JNI_VERSION_1_6;
}
