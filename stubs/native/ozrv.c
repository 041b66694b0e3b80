/*
 * Stand-in for the e-form viewer's native renderer (libozrv, libskia_android), which is not in the
 * tree. It renders nothing: when the library is loaded, every native method of the viewer's classes
 * below that are present is bound, under its own package, class, name and signature, to a function
 * that answers with a plain value (nothing, false, 0 or null), so the Java side of the viewer runs.
 * Built by the build (pom.xml) with gcc as libozrv.so; with -DOZ_SKIA_ONLY as libskia_android.so,
 * which binds nothing. Another stand-in may define its own VIEWER_CLASSES and ANCHOR_CLASS and
 * include this file (see ixbetec.c).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#ifndef ANCHOR_CLASS
#define ANCHOR_CLASS "oz/main/OZStorage"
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
 * renderer lets every input take touches and zooms on a double tap, a text filter gives the
 * text back unfiltered, the size limit lets the typed text in whole, and a sign pad's group is
 * found on its page. The values a window hands to the renderer are kept in the system
 * properties as "ozrv.<class>.<method>" (the renderer's document stands there). */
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

#define KEEP_STRING(method) static void keep_##method(JNIEnv *env, jobject self, jstring value) { keep(env, self, #method, value); }
#define KEEP_NUMBER(method, type) static void keep_##method##_##type(JNIEnv *env, jobject self, type value) { keep_number(env, self, #method, (long long) value); }
#define COUNT(method) static void count_##method(JNIEnv *env, jobject self) { count(env, self, #method); }
KEEP_STRING(nativeOnChange)
KEEP_NUMBER(nativeOnCheck, jboolean)
KEEP_STRING(nativeOnSelchange)
KEEP_NUMBER(nativeOnSelchange, jint)
static void keep_nativeOnSelchange_ints(JNIEnv *env, jobject self, jintArray values) { keep_ints(env, self, "nativeOnSelchange", values); }
COUNT(nativeOnClick)
COUNT(nativeOnClickToNext)
KEEP_STRING(nativeOnClick)
KEEP_NUMBER(nativePrevNextComponentClick, jboolean)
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

static const struct { const char *name; const char *signature; void *answer; } ANSWERS[] = {
    {"nativeEnableInputAll", "()Z", (void *) answer_true},
    {"nativeIsZoomByDoubleTap", "()Z", (void *) answer_true},
    {"nativeOnTextFilter", "(Ljava/lang/String;)Ljava/lang/String;", (void *) answer_first},
    {"nativeGetLimitTextIntoSize", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (void *) answer_second},
    {"nativeOnChange", "(Ljava/lang/String;)V", (void *) keep_nativeOnChange},
    {"nativeOnCheck", "(Z)V", (void *) keep_nativeOnCheck_jboolean},
    {"nativeOnSelchange", "(Ljava/lang/String;)V", (void *) keep_nativeOnSelchange},
    {"nativeOnSelchange", "(I)V", (void *) keep_nativeOnSelchange_jint},
    {"nativeOnSelchange", "([I)V", (void *) keep_nativeOnSelchange_ints},
    {"nativeOnClick", "()V", (void *) count_nativeOnClick},
    {"nativeOnClickToNext", "()V", (void *) count_nativeOnClickToNext},
    {"nativeOnClick", "(Ljava/lang/String;)V", (void *) keep_nativeOnClick},
    {"nativeOnClick", "(JZ)V", (void *) keep_nativeOnClick_date},
    {"nativePrevNextComponentClick", "(Z)V", (void *) keep_nativePrevNextComponentClick_jboolean},
    {"nativeOnImageData", "(Ljava/lang/String;Z)V", (void *) keep_nativeOnImageData},
    {"nativeGetSignGroup", "()[Loz/client/shape/ui/ICSignPadWnd;", (void *) sign_group},
    {"nativeGetSignGroupSort", "()[Loz/client/shape/ui/ICSignPadWnd;", (void *) sign_group},
    {"nativeGetCaption", "()Ljava/lang/String;", (void *) caption},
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
#endif
    return JNI_VERSION_1_6;
}
