/*
 * Stand-in for the e-form viewer's native renderer (libozrv, libskia_android), which is not in the
 * tree. It renders nothing: when the library is loaded, every native method of the viewer's classes
 * below that are present is bound, under its own package, class, name and signature, to a function
 * that answers with a plain value (nothing, false, 0 or null), so the Java side of the viewer runs;
 * the dialog assistant's style, locale and form lookups get the plain answers worked out below.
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

/* DFStyleManager.nativeGetStyle(int key): the key's top byte tags the kind of value asked for
 * (1 int, 2 boolean, 3 string, 4 string array, 5 float) and its low 24 bits are the style's id.
 * With no form style to read, the answer is the id itself in the kind asked for. */
static jobject answer_style(JNIEnv *env, jobject self, jint key)
{
    jint id = key & 0xffffff;
    char text[16];
    snprintf(text, sizeof(text), "%d", (int) id);
    switch ((key >> 24) & 0xff) {
    case 1: {
        jclass type = (*env)->FindClass(env, "java/lang/Integer");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(I)Ljava/lang/Integer;"), id);
    }
    case 2: {
        jclass type = (*env)->FindClass(env, "java/lang/Boolean");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(Z)Ljava/lang/Boolean;"), id != 0);
    }
    case 3:
        return (*env)->NewStringUTF(env, text);
    case 4: {
        jobjectArray texts = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
        (*env)->SetObjectArrayElement(env, texts, 0, (*env)->NewStringUTF(env, text));
        return texts;
    }
    case 5: {
        jclass type = (*env)->FindClass(env, "java/lang/Float");
        return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(F)Ljava/lang/Float;"), (jfloat) id);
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

/* ANativeController.nativeGetInfoArray and nativeGetGroupInfoArray: with no form loaded, a
 * component has no items: an empty array. */
static jobject answer_no_items(JNIEnv *env, jobject self)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
}

/* ANativeController.nativeGetInfoString and nativeGetGroupInfoString: a setting the form does not
 * give is empty text. */
static jobject answer_no_text(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

/* ANativeController.nativeGetJsonString, nativeGetFilteringText, nativeGetParamValueString and
 * nativeGetApplyImageFilter: with no form to look the text up in and no filter to apply, what is
 * given comes back as it is. */
static jobject answer_given(JNIEnv *env, jobject self, jobject given)
{
    return given;
}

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
                if (strcmp(chars, "nativeGetStyle") == 0 && strcmp(signature, "(I)Ljava/lang/Object;") == 0) {
                    binding.fnPtr = (void *) answer_style;
                } else if (strcmp(chars, "nativeGetLocale") == 0 && strcmp(signature, "()Ljava/lang/String;") == 0) {
                    binding.fnPtr = (void *) answer_locale;
                } else if (strncmp(chars, "nativeGet", 9) == 0 && strstr(chars, "InfoArray") != NULL) {
                    binding.fnPtr = (void *) answer_no_items;
                } else if (strcmp(chars, "nativeGetJsonString") == 0 || strcmp(chars, "nativeGetFilteringText") == 0
                        || strcmp(chars, "nativeGetParamValueString") == 0 || strcmp(chars, "nativeGetApplyImageFilter") == 0) {
                    binding.fnPtr = (void *) answer_given;
                } else if ((strncmp(chars, "nativeGet", 9) == 0 && strstr(chars, "InfoString") != NULL)
                        || strcmp(chars, "nativeOnGetValue") == 0) {
                    binding.fnPtr = (void *) answer_no_text;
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
