/*
 * Stand-in for the antivirus scanning engine's native library (the natives of
 * net.melvivio.droidx3.engine.bengine.BEngineJNI), which is not in the tree and can't be had.
 * A plain stand-in: it holds no patterns, scans nothing and finds no malware, so the Java side of
 * the engine runs. It keeps what it is handed (the data-dir prefix, the folder list, the packages
 * of the last package list, the pattern folder, the log server) and answers from that:
 *  - GetVersion / UpdateEngine: the pattern version of the given pattern folder, YYYYMMDD of its
 *    newest file followed by the day's sequence 00 (10 digits; the separator the Java side puts
 *    between the two is a hidden string), or the library's build date when the folder holds no
 *    newer file; UpdateEngine fetches nothing and answers the same version, i.e. up to date;
 *  - MeasurePatternSize: the bytes of the files in the last pattern folder;
 *  - CountObjects: the packages of the last package list (installed-package scans, modes 0 and 8),
 *    else the files under the folder list (or under the data-dir prefix when no list is set);
 *  - ScanObjects, ScanObjectsThread, ScanPackage, GetCurrentDetectedMalwares, RootingCheck: ""
 *    (nothing found, not rooted); RootingCheckEx reports nothing to the listener;
 *  - GetStatus, GetEngineStatus, Pmon, PmonEx, TaskMgr, fHook: their first argument as a number.
 * Built by the build (pom.xml) with gcc as libbengine.so; tests load it with System.load.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define NATIVE(name) Java_net_melvivio_droidx3_engine_bengine_BEngineJNI_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *dataDirPrefix;
static char *folderList;
static char *patternDir;
static char *logServerDomain;
static int packageCount;
static int packageListOpen;
static int lastRootingMode;

static void keep(char **slot, JNIEnv *env, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    pthread_mutex_lock(&lock);
    free(*slot);
    *slot = chars ? strdup(chars) : NULL;
    pthread_mutex_unlock(&lock);
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

static jstring number(JNIEnv *env, long long value) {
    char text[32];
    snprintf(text, sizeof text, "%lld", value);
    return (*env)->NewStringUTF(env, text);
}

/* Files under path (itself when it is a file), not following links. */
static long long countFiles(const char *path) {
    struct stat st;
    if (lstat(path, &st) != 0) return 0;
    if (S_ISREG(st.st_mode)) return 1;
    if (!S_ISDIR(st.st_mode)) return 0;
    DIR *dir = opendir(path);
    if (!dir) return 0;
    long long count = 0;
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        if (!strcmp(entry->d_name, ".") || !strcmp(entry->d_name, "..")) continue;
        size_t length = strlen(path) + strlen(entry->d_name) + 2;
        char *child = malloc(length);
        snprintf(child, length, "%s/%s", path, entry->d_name);
        count += countFiles(child);
        free(child);
    }
    closedir(dir);
    return count;
}

/* Newest modification time and total size of the regular files directly in dirPath. */
static void scanPatternDir(const char *dirPath, time_t *newest, long long *size) {
    *newest = 0;
    *size = 0;
    DIR *dir = dirPath && *dirPath ? opendir(dirPath) : NULL;
    if (!dir) return;
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        size_t length = strlen(dirPath) + strlen(entry->d_name) + 2;
        char *child = malloc(length);
        snprintf(child, length, "%s/%s", dirPath, entry->d_name);
        struct stat st;
        if (stat(child, &st) == 0 && S_ISREG(st.st_mode)) {
            if (st.st_mtime > *newest) *newest = st.st_mtime;
            *size += st.st_size;
        }
        free(child);
    }
    closedir(dir);
}

/* The build date (__DATE__, "Mmm dd yyyy") as YYYYMMDD. */
static long buildDate(void) {
    static const char months[] = "JanFebMarAprMayJunJulAugSepOctNovDec";
    char month[4] = {0};
    int day = 0, year = 0;
    sscanf(__DATE__, "%3s %d %d", month, &day, &year);
    const char *found = strstr(months, month);
    return year * 10000L + (found ? (found - months) / 3 + 1 : 1) * 100L + day;
}

static jstring patternVersion(JNIEnv *env, jstring dir) {
    keep(&patternDir, env, dir);
    time_t newest;
    long long size;
    pthread_mutex_lock(&lock);
    scanPatternDir(patternDir, &newest, &size);
    pthread_mutex_unlock(&lock);
    long date = buildDate();
    if (newest > 0) {
        struct tm utc;
        gmtime_r(&newest, &utc);
        long fileDate = (utc.tm_year + 1900) * 10000L + (utc.tm_mon + 1) * 100L + utc.tm_mday;
        if (fileDate > date) date = fileDate;
    }
    char text[16];
    snprintf(text, sizeof text, "%08ld00", date);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL NATIVE(GetVersion)(JNIEnv *env, jclass cls, jstring dir, jint mode) {
    return patternVersion(env, dir);
}

JNIEXPORT jstring JNICALL NATIVE(UpdateEngine)(JNIEnv *env, jclass cls, jobject caller, jstring packageName,
        jstring host, jint port, jstring dir, jint seconds, jstring logValue) {
    return patternVersion(env, dir);
}

JNIEXPORT jint JNICALL NATIVE(MeasurePatternSize)(JNIEnv *env, jclass cls, jint mode) {
    time_t newest;
    long long size;
    pthread_mutex_lock(&lock);
    scanPatternDir(patternDir, &newest, &size);
    pthread_mutex_unlock(&lock);
    return (jint) size;
}

JNIEXPORT void JNICALL NATIVE(SetDataDirPreFix)(JNIEnv *env, jclass cls, jstring prefix) {
    keep(&dataDirPrefix, env, prefix);
}

JNIEXPORT void JNICALL NATIVE(SetLogServerDomain)(JNIEnv *env, jclass cls, jstring domain) {
    keep(&logServerDomain, env, domain);
}

/* The folders of the list, one a line; answers how many were given. */
JNIEXPORT jstring JNICALL NATIVE(SetFolderList)(JNIEnv *env, jclass cls, jstring folders) {
    keep(&folderList, env, folders);
    long long count = 0;
    pthread_mutex_lock(&lock);
    for (const char *line = folderList; line && *line; ) {
        const char *end = strchr(line, '\n');
        if ((end ? end : line + strlen(line)) > line) count++;
        line = end ? end + 1 : line + strlen(line);
    }
    pthread_mutex_unlock(&lock);
    return number(env, count);
}

/* An empty entry closes the list; the first package after it starts a new one. */
JNIEXPORT jstring JNICALL NATIVE(PackageBuild)(JNIEnv *env, jclass cls, jint detailLevel, jstring data) {
    jsize length = data ? (*env)->GetStringLength(env, data) : 0;
    pthread_mutex_lock(&lock);
    if (length == 0) {
        packageListOpen = 0;
    } else {
        if (!packageListOpen) packageCount = 0;
        packageListOpen = 1;
        packageCount++;
    }
    int count = packageCount;
    pthread_mutex_unlock(&lock);
    return number(env, count);
}

JNIEXPORT jstring JNICALL NATIVE(CountObjects)(JNIEnv *env, jclass cls, jint mode) {
    long long count = 0;
    pthread_mutex_lock(&lock);
    if (mode == 0 || mode == 8) {
        count = packageCount;
    } else if (folderList && *folderList) {
        char *list = strdup(folderList);
        char *rest = list;
        char *folder;
        while ((folder = strsep(&rest, "\n")) != NULL) {
            if (*folder) count += countFiles(folder);
        }
        free(list);
    } else if (dataDirPrefix && *dataDirPrefix) {
        count = countFiles(dataDirPrefix);
    }
    pthread_mutex_unlock(&lock);
    return number(env, count);
}

/* A scan uses up the folder list; nothing is found. */
JNIEXPORT jstring JNICALL NATIVE(ScanObjects)(JNIEnv *env, jclass cls, jint mode, jint threads) {
    pthread_mutex_lock(&lock);
    free(folderList);
    folderList = NULL;
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL NATIVE(ScanObjectsThread)(JNIEnv *env, jclass cls, jint mode, jint threads) {
    return NATIVE(ScanObjects)(env, cls, mode, threads);
}

JNIEXPORT jstring JNICALL NATIVE(ScanPackage)(JNIEnv *env, jclass cls, jstring path, jint mode) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL NATIVE(GetCurrentDetectedMalwares)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL NATIVE(RootingCheck)(JNIEnv *env, jclass cls, jobject context, jint mode) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL NATIVE(RootingCheckEx)(JNIEnv *env, jclass cls, jint mode) {
    pthread_mutex_lock(&lock);
    lastRootingMode = mode;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL NATIVE(GetStatus)(JNIEnv *env, jclass cls, jint state) {
    return number(env, state);
}

JNIEXPORT jstring JNICALL NATIVE(GetEngineStatus)(JNIEnv *env, jclass cls, jint stopState) {
    return number(env, stopState);
}

JNIEXPORT jstring JNICALL NATIVE(Pmon)(JNIEnv *env, jclass cls, jint command, jint value) {
    return number(env, command);
}

JNIEXPORT jstring JNICALL NATIVE(PmonEx)(JNIEnv *env, jclass cls, jint command) {
    return number(env, command);
}

JNIEXPORT jstring JNICALL NATIVE(TaskMgr)(JNIEnv *env, jclass cls, jint command, jint value) {
    return number(env, command);
}

JNIEXPORT jstring JNICALL NATIVE(fHook)(JNIEnv *env, jclass cls, jint command) {
    return number(env, command);
}

/* No key to sign with: an empty signature. */
JNIEXPORT jstring JNICALL NATIVE(TestEcdsaSign)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
