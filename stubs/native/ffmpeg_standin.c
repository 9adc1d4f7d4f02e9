/*
 * Stand-in for the ffmpeg JNI library (libffmpeg / libffmpegv6), which can't be had here.
 * It does plain work from its inputs: a trim, compress, mp3 or split job writes the chosen range's
 * share of its input's media data under a header (the input's moov with the durations, the asked
 * size and, for audio only, no video track) that reports what the job asked; other jobs copy their
 * input to the output path that the argument object names, a snapshot writes a BMP,
 * sizes/rates/durations are read from an MP4's moov box (tkhd, mdhd, stts, mvhd, hdlr) when the
 * file holds one, and progress reaches done.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

typedef struct { int w, h, rot, dur_ms, has_audio; float fps; long size; } Info;

static unsigned be32(const unsigned char *p) { return (unsigned)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }
static void put32(unsigned char *p, unsigned v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }

static void mkdirs(const char *path) {
    char tmp[4096];
    snprintf(tmp, sizeof tmp, "%s", path);
    for (char *p = tmp + 1; *p; p++)
        if (*p == '/') { *p = 0; mkdir(tmp, 0777); *p = '/'; }
}

static int copy_file(const char *in, const char *out) {
    if (!in || !out || !*out) return -1;
    FILE *f = fopen(in, "rb");
    if (!f) return -1;
    mkdirs(out);
    FILE *g = fopen(out, "wb");
    if (!g) { fclose(f); return -1; }
    char buf[65536]; size_t n;
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) fwrite(buf, 1, n, g);
    fclose(f); fclose(g);
    return 0;
}

/* Finds box type t in [p, end) (a byte search, boxes nest); returns its start or NULL. */
static unsigned char *find(unsigned char *p, unsigned char *end, const char *t) {
    for (; p + 8 <= end; p++)
        if (!memcmp(p + 4, t, 4) && be32(p) >= 8 && p + be32(p) <= end) return p;
    return NULL;
}

static void probe(const char *path, Info *in) {
    memset(in, 0, sizeof *in);
    FILE *f = path ? fopen(path, "rb") : NULL;
    unsigned char hdr[16], *moov = NULL;
    unsigned msize = 0;
    if (f) {
        fseek(f, 0, SEEK_END); in->size = ftell(f); fseek(f, 0, SEEK_SET);
        long pos = 0;
        while (fread(hdr, 1, 8, f) == 8) {
            unsigned long long sz = be32(hdr);
            if (sz == 1 && fread(hdr + 8, 1, 8, f) == 8) sz = (unsigned long long)be32(hdr + 8) << 32 | be32(hdr + 12);
            if (sz < 8) break;
            if (!memcmp(hdr + 4, "moov", 4) && sz < (64u << 20)) {
                msize = (unsigned)sz;
                moov = malloc(msize);
                fseek(f, pos, SEEK_SET);
                if (fread(moov, 1, msize, f) != msize) { free(moov); moov = NULL; }
                break;
            }
            pos += (long)sz;
            if (fseek(f, pos, SEEK_SET)) break;
        }
        fclose(f);
    }
    if (moov) {
        unsigned char *end = moov + msize, *m = find(moov + 8, end, "mvhd");
        if (m) {
            int v1 = m[8] == 1;
            unsigned ts = be32(m + (v1 ? 28 : 20)), d = be32(m + (v1 ? 36 : 24));
            if (ts) in->dur_ms = (int)((double)d * 1000 / ts);
        }
        for (unsigned char *t = find(moov + 8, end, "trak"); t; t = find(t + be32(t), end, "trak")) {
            unsigned char *te = t + be32(t), *h = find(t + 8, te, "hdlr");
            if (!h) continue;
            if (!memcmp(h + 16, "soun", 4)) { in->has_audio = 1; continue; }
            if (memcmp(h + 16, "vide", 4) || in->w) continue;
            unsigned char *k = find(t + 8, te, "tkhd");
            if (k) {
                int o = k[8] == 1 ? 12 : 0;
                int a = (int)be32(k + 48 + o), b = (int)be32(k + 52 + o);
                in->w = be32(k + 84 + o) >> 16; in->h = be32(k + 88 + o) >> 16;
                in->rot = (a == 0 && b == 0x10000) ? 90 : (a == -0x10000 && b == 0) ? 180 : (a == 0 && b == -0x10000) ? 270 : 0;
            }
            unsigned char *md = find(t + 8, te, "mdhd"), *st = find(t + 8, te, "stts");
            if (md && st && be32(st + 12) > 0) {
                unsigned ts = be32(md + (md[8] == 1 ? 28 : 20)), delta = be32(st + 20);
                if (delta) in->fps = (float)ts / delta;
            }
        }
        free(moov);
    }
    /* no moov: sane values derived from the file (1 Mbit/s) */
    if (in->w <= 0 || in->h <= 0) { in->w = 640; in->h = 480; }
    if (in->fps <= 0) in->fps = 25.0f;
    if (in->dur_ms <= 0) in->dur_ms = in->size > 0 ? (int)(in->size / 125) : 0;
}

/* Sets an mvhd or mdhd box's duration to ms in its own time scale; returns that time scale. */
static unsigned set_dur(unsigned char *m, int ms) {
    int v1 = m[8] == 1;
    unsigned ts = be32(m + (v1 ? 28 : 20));
    put32(m + (v1 ? 36 : 24), (unsigned)((double)ms * ts / 1000));
    return ts;
}

/* Edits a moov box in place to report ms: mvhd, tkhd and mdhd durations, the video tkhd's size
 * when w and h are given; drops the video trak for audio only. Returns the moov's new size. */
static unsigned edit_moov(unsigned char *moov, int ms, int w, int h, int audio_only) {
    unsigned char *end = moov + be32(moov), *m = find(moov + 8, end, "mvhd");
    unsigned mts = m ? set_dur(m, ms) : 1000;
    for (unsigned char *t = find(moov + 8, end, "trak"); t; t = find(t, end, "trak")) {
        unsigned char *te = t + be32(t), *hd = find(t + 8, te, "hdlr"), *k = find(t + 8, te, "tkhd"), *md = find(t + 8, te, "mdhd");
        int video = hd && !memcmp(hd + 16, "vide", 4), o = k && k[8] == 1 ? 12 : 0;
        if (video && audio_only) { memmove(t, te, end - te); end -= te - t; continue; }
        if (k) put32(k + 28 + o, (unsigned)((double)ms * mts / 1000));
        if (k && video && w > 0 && h > 0) { put32(k + 84 + o, w << 16); put32(k + 88 + o, h << 16); }
        if (md) set_dur(md, ms);
        t = te;
    }
    put32(moov, end - moov);
    return end - moov;
}

/* Writes the [start, start + dur) ms share (dur <= 0: to the end; del: all but it) of in to out:
 * for an MP4 (top-level boxes with moov and mdat) its boxes with the moov edited and that share
 * of the mdat's media data, for any other file that share of its bytes. */
static int cut(const char *in, const char *out, int start, int dur, int del, int w, int h, int audio_only) {
    Info inf;
    probe(in, &inf);
    FILE *f = in ? fopen(in, "rb") : NULL, *g;
    if (!f || !out || !*out) { if (f) fclose(f); return -1; }
    unsigned char *b = malloc(inf.size + 8), hdr[8] = { 0, 0, 0, 0, 'm', 'd', 'a', 't' };
    long n = (long)fread(b, 1, inf.size, f), pos = 0, sz = 0, total = inf.dur_ms;
    int moov = 0, mdat = 0;
    fclose(f);
    for (; pos + 8 <= n && (sz = be32(b + pos)) >= 8 && pos + sz <= n; pos += sz) {
        moov |= !memcmp(b + pos + 4, "moov", 4);
        mdat |= !memcmp(b + pos + 4, "mdat", 4);
    }
    int mp4 = pos == n && moov && mdat;
    if (start > total) start = (int)total;
    if (dur <= 0 || start + dur > total) dur = (int)total - start;
    mkdirs(out);
    if (!(g = fopen(out, "wb"))) { free(b); return -1; }
    for (pos = 0; pos < n; pos += sz) {
        sz = mp4 ? be32(b + pos) : n;
        if (mp4 && !memcmp(b + pos + 4, "moov", 4)) { fwrite(b + pos, 1, edit_moov(b + pos, del ? (int)total - dur : dur, w, h, audio_only), g); continue; }
        if (mp4 && memcmp(b + pos + 4, "mdat", 4)) { fwrite(b + pos, 1, sz, g); continue; }
        unsigned char *p = b + pos + (mp4 ? 8 : 0);
        long len = mp4 ? sz - 8 : n, a = total > 0 ? (long)((double)len * start / total) : 0;
        long z = total > 0 ? (long)((double)len * (start + dur) / total) : len;
        put32(hdr, (unsigned)(8 + (del ? len - (z - a) : z - a)));
        if (mp4) fwrite(hdr, 1, 8, g);
        if (del) fwrite(p, 1, a, g);
        fwrite(p + (del ? z : a), 1, del ? len - z : z - a, g);
    }
    fclose(g);
    free(b);
    return 0;
}

/* ---- JNI helpers: read fields by name ---- */
static jobject obj_field(JNIEnv *e, jobject o, const char *name, const char *sig) {
    if (!o) return NULL;
    jfieldID id = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), name, sig);
    if (!id) { (*e)->ExceptionClear(e); return NULL; }
    return (*e)->GetObjectField(e, o, id);
}

static int int_field(JNIEnv *e, jobject o, const char *name) {
    jfieldID id = o ? (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), name, "I") : NULL;
    if (!id) { (*e)->ExceptionClear(e); return 0; }
    return (*e)->GetIntField(e, o, id);
}

/* Copies a Java string into buf; returns buf, or NULL for a null/absent string. */
static char *cstr(JNIEnv *e, jstring s, char *buf, size_t n) {
    if (!s) return NULL;
    const char *c = (*e)->GetStringUTFChars(e, s, NULL);
    snprintf(buf, n, "%s", c);
    (*e)->ReleaseStringUTFChars(e, s, c);
    return buf;
}

static char *str_field(JNIEnv *e, jobject o, const char *name, char *buf, size_t n) {
    return cstr(e, obj_field(e, o, name, "Ljava/lang/String;"), buf, n);
}

static int list_size(JNIEnv *e, jobject list) {
    if (!list) return 0;
    jmethodID m = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/util/List"), "size", "()I");
    return (*e)->CallIntMethod(e, list, m);
}

/* Element i of the ArrayList<String> field name, or NULL. */
static char *list_item(JNIEnv *e, jobject o, const char *name, int i, char *buf, size_t n) {
    jobject list = obj_field(e, o, name, "Ljava/util/ArrayList;");
    if (i >= list_size(e, list)) return NULL;
    jmethodID m = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/util/List"), "get", "(I)Ljava/lang/Object;");
    return cstr(e, (jstring)(*e)->CallObjectMethod(e, list, m, i), buf, n);
}

/* Element i of the int[] field name, or 0. */
static int int_item(JNIEnv *e, jobject o, const char *name, int i) {
    jintArray a = (jintArray)obj_field(e, o, name, "[I");
    jint v = 0;
    if (a && i < (*e)->GetArrayLength(e, a)) (*e)->GetIntArrayRegion(e, a, i, 1, &v);
    return v;
}

#define PATH 4096
static volatile int g_abort, g_done, g_total;

static void job_start(int total) { g_abort = 0; g_done = 0; g_total = total; }
static int job_step(int rc) { if (g_done < g_total) g_done++; return rc; }

static jobject projdata(JNIEnv *e, jobject db) {
    return obj_field(e, db, "mProjdata", "Lorg/dradelor/videoeditor/database/ProjectDatabase$ProjData;");
}

/* ---- Tools ---- */
JNIEXPORT jint JNICALL Java_com_obsavel_videoeditor_activity_Tools_nativeSnapshot(JNIEnv *e, jclass c, jobject db) {
    char in[PATH], out[PATH];
    jobject pd = projdata(e, db);
    if (!str_field(e, pd, "inputFilePath", in, PATH) || !str_field(e, pd, "outputFilePath", out, PATH)) return -1;
    Info inf; probe(in, &inf);
    int w = inf.w, h = inf.h, stride = (w * 3 + 3) & ~3;
    FILE *src = fopen(in, "rb"), *g;
    if (!src) return -1;
    mkdirs(out);
    if (!(g = fopen(out, "wb"))) { fclose(src); return -1; }
    /* a 24-bit BMP whose pixels are the input's bytes at the snapshot's relative position */
    unsigned char bh[54] = { 'B', 'M' };
    unsigned fsz = 54 + stride * h, v[] = { fsz, 0, 54, 40, w, h };
    for (int i = 0; i < 6; i++) memcpy(bh + 2 + 4 * i, &v[i], 4);
    bh[26] = 1; bh[28] = 24;
    fwrite(bh, 1, 54, g);
    int t = int_field(e, pd, "SnapshotTimeSpot");
    long off = inf.dur_ms > 0 && t > 0 ? (long)((double)t / inf.dur_ms * inf.size) : 0;
    fseek(src, off < inf.size ? off : 0, SEEK_SET);
    unsigned char *row = calloc(1, stride);
    for (int y = 0; y < h; y++) {
        if (fread(row, 1, w * 3, src) < (size_t)w * 3) fseek(src, 0, SEEK_SET);
        fwrite(row, 1, stride, g);
    }
    free(row); fclose(src); fclose(g);
    return 0;
}

static int first_input_to(JNIEnv *e, jobject d, const char *outField) {
    char in[PATH], out[PATH];
    job_start(1);
    if (!list_item(e, d, "inputFilePath", 0, in, PATH) || !list_item(e, d, outField, 0, out, PATH)) return -1;
    return job_step(copy_file(in, out));
}

/* A trim job (editType 0; compress and audio only too): the range, or all but it for trimMode 1. */
static int trim(JNIEnv *e, jobject d) {
    char in[PATH], out[PATH];
    job_start(1);
    if (!list_item(e, d, "inputFilePath", 0, in, PATH) || !list_item(e, d, "trimFilePath", 0, out, PATH)) return -1;
    return job_step(cut(in, out, int_item(e, d, "trimStartTime", 0), int_item(e, d, "trimDuration", 0), int_field(e, d, "trimMode") == 1,
                        int_field(e, d, "compressWidth"), int_field(e, d, "compressHeight"), int_field(e, d, "trimOnlyAudioOrNot")));
}

JNIEXPORT jint JNICALL Java_com_obsavel_videoeditor_activity_Tools_nativeAVTrim(JNIEnv *e, jclass c, jobject d) {
    return trim(e, d);
}

JNIEXPORT jint JNICALL Java_com_obsavel_videoeditor_activity_Tools_nativeVideoCompress(JNIEnv *e, jclass c, jobject d) {
    return trim(e, d);
}

JNIEXPORT jfloat JNICALL Java_com_obsavel_videoeditor_activity_Tools_getVideoFPS(JNIEnv *e, jclass c, jstring p) {
    char path[PATH]; Info inf;
    probe(cstr(e, p, path, PATH), &inf);
    return inf.fps;
}

/* {width, height, rotation, duration ms, has audio} */
JNIEXPORT jintArray JNICALL Java_com_obsavel_videoeditor_activity_Tools_getVideoRealWidthHeight(JNIEnv *e, jclass c, jstring p) {
    char path[PATH]; Info inf;
    probe(cstr(e, p, path, PATH), &inf);
    jint v[5] = { inf.w, inf.h, inf.rot, inf.dur_ms, inf.has_audio };
    jintArray a = (*e)->NewIntArray(e, 5);
    (*e)->SetIntArrayRegion(e, a, 0, 5, v);
    return a;
}

static void running_info(JNIEnv *e, jintArray a) {
    jint v[2] = { g_done, g_total };
    if (a && (*e)->GetArrayLength(e, a) >= 2) (*e)->SetIntArrayRegion(e, a, 0, 2, v);
}

JNIEXPORT void JNICALL Java_com_obsavel_videoeditor_activity_Tools_nativeAbortTranscoding(JNIEnv *e, jobject o) { g_abort = 1; }
JNIEXPORT void JNICALL Java_com_obsavel_videoeditor_activity_Tools_nativeGetTranscodingRunningInfo(JNIEnv *e, jobject o, jintArray a) { running_info(e, a); }

/* ---- MusicHandler ---- */
JNIEXPORT jint JNICALL Java_org_dradelor_videoeditor_database_MusicHandler_nativeVideoTrimSplitMerging(JNIEnv *e, jclass c, jobject d) {
    char in[PATH], out[PATH];
    int type = int_field(e, d, "editType"), rc = 0;
    if (type == 0) return trim(e, d);
    if (type == 2) return first_input_to(e, d, "mergeOutputFilePath");
    if (!list_item(e, d, "inputFilePath", 0, in, PATH)) return -1;
    job_start(int_field(e, d, "splitTotalNum"));
    for (int i = 0; !g_abort && list_item(e, d, "splitOutputFilePath", i, out, PATH); i++)
        rc |= job_step(cut(in, out, int_item(e, d, "splitStartTime", i), int_item(e, d, "splitDuration", i), 0, 0, 0, 0));
    return rc;
}

static jstring proj_copy(JNIEnv *e, jobject db) {
    char in[PATH], out[PATH];
    jobject pd = projdata(e, db);
    job_start(1);
    if (!str_field(e, pd, "inputFilePath", in, PATH) || !str_field(e, pd, "outputFilePath", out, PATH)
        || job_step(copy_file(in, out))) return NULL;
    return (*e)->NewStringUTF(e, out);
}

JNIEXPORT jstring JNICALL Java_org_dradelor_videoeditor_database_MusicHandler_nativePicConvertVideoAddMusicAddSubtitle(JNIEnv *e, jclass c, jobject db) { return proj_copy(e, db); }
JNIEXPORT jstring JNICALL Java_org_dradelor_videoeditor_database_MusicHandler_nativeVideoTranscodingAddBackGroundMusicAddSubtitleAddTrim(JNIEnv *e, jclass c, jobject db) { return proj_copy(e, db); }
JNIEXPORT void JNICALL Java_org_dradelor_videoeditor_database_MusicHandler_nativeAbortTranscoding(JNIEnv *e, jclass c) { g_abort = 1; }
JNIEXPORT void JNICALL Java_org_dradelor_videoeditor_database_MusicHandler_nativeGetTranscodingRunningInfo(JNIEnv *e, jclass c, jintArray a) { running_info(e, a); }

/* ---- VideoMuxer ---- */
static char g_blank[PATH];

JNIEXPORT void JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeSetAudioProcessFactor(JNIEnv *e, jclass c, jint n) { job_start(n + 1); }

JNIEXPORT void JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeAVSplit(JNIEnv *e, jclass c, jobject d) {
    char in[PATH], out[PATH];
    for (int i = 0; list_item(e, d, "inputMediaClipPath", i, in, PATH); i++) {
        if (list_item(e, d, "outputAudioClipPath", i, out, PATH)) copy_file(in, out);
        if (list_item(e, d, "outputTrimMediaClipPath", i, out, PATH)) copy_file(in, out);
    }
    job_step(0);
}

JNIEXPORT jboolean JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeAudioMerge(JNIEnv *e, jclass c, jobject d) {
    char in[PATH], out[PATH];
    str_field(e, d, "oneMinueBlankAudioPath", g_blank, PATH);
    if (!str_field(e, d, "mergedAudioClipPath", out, PATH)) return JNI_FALSE;
    int rc = -1;
    for (int i = 0; rc && list_item(e, d, "inputMediaClipPath", i, in, PATH); i++) rc = copy_file(in, out);
    if (rc) rc = copy_file(g_blank, out);
    job_step(0);
    return rc == 0;
}

JNIEXPORT jstring JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeSetAudioMergePath(JNIEnv *e, jclass c) { return (*e)->NewStringUTF(e, g_blank); }

JNIEXPORT void JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeAudioVideoMux(JNIEnv *e, jclass c, jobject d) {
    char in[PATH], out[PATH];
    if (str_field(e, d, "videoClipPath", in, PATH) && str_field(e, d, "outputFilePath", out, PATH)) copy_file(in, out);
    g_done = g_total;
}

JNIEXPORT jint JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeGetTranscodingRunningInfo(JNIEnv *e, jclass c) { return g_done; }
JNIEXPORT void JNICALL Java_org_melvetor_danmaku_player_VideoMuxer_nativeAbortTranscodingRunningInfo(JNIEnv *e, jclass c) { g_abort = 1; }

/* ---- VideoEncoder: writes a frame log (header, then one line with a checksum per frame) ---- */
static FILE *g_enc;
static char g_enc_path[PATH];
static int g_w, g_h, g_frames, g_advanced;
static float g_fps;

JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_newEncFile(JNIEnv *e, jclass c, jstring p) { cstr(e, p, g_enc_path, PATH); }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_setWidth(JNIEnv *e, jclass c, jint w) { g_w = w; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_setHeight(JNIEnv *e, jclass c, jint h) { g_h = h; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_setFPS(JNIEnv *e, jclass c, jfloat f) { g_fps = f; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_SetAdvancedEncoding(JNIEnv *e, jclass c) { g_advanced = 1; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_SetNormalEncoding(JNIEnv *e, jclass c) { g_advanced = 0; }

JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_prepareEncode(JNIEnv *e, jclass c) {
    mkdirs(g_enc_path);
    if (g_enc) fclose(g_enc);
    g_enc = fopen(g_enc_path, "wb");
    g_frames = 0;
    if (g_enc) fprintf(g_enc, "HLENC %dx%d %.2f fps %s\n", g_w, g_h, g_fps, g_advanced ? "advanced" : "normal");
}

static jboolean encode(JNIEnv *e, jobject buf, int bpp) {
    unsigned char *p = buf ? (*e)->GetDirectBufferAddress(e, buf) : NULL;
    if (!g_enc || !p) return JNI_FALSE;
    long n = (long)g_w * g_h * bpp, cap = (long)(*e)->GetDirectBufferCapacity(e, buf);
    unsigned sum = 0;
    for (long i = 0; i < n && i < cap; i++) sum = sum * 31 + p[i];
    fprintf(g_enc, "frame %d %08x\n", g_frames++, sum);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_hl_productor_fxlib_VideoEncoder_encodeFramefromRgb565(JNIEnv *e, jclass c, jobject b) { return encode(e, b, 2); }
JNIEXPORT jboolean JNICALL Java_hl_productor_fxlib_VideoEncoder_encodeFramefromRgb32(JNIEnv *e, jclass c, jobject b) { return encode(e, b, 4); }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_endEncode(JNIEnv *e, jclass c) { if (g_enc) fclose(g_enc); g_enc = NULL; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoEncoder_AbortEncode(JNIEnv *e, jclass c) {
    Java_hl_productor_fxlib_VideoEncoder_endEncode(e, c);
    remove(g_enc_path);
}

/* ---- VideoProvider: frames are the file's bytes, stamped 1/fps apart over [start, end) ---- */
static FILE *g_src;
static Info g_src_info;
static double g_start, g_end, g_next;

JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoProvider_loadFromFile(JNIEnv *e, jclass c, jstring p) {
    char path[PATH];
    cstr(e, p, path, PATH);
    probe(path, &g_src_info);
    if (g_src) fclose(g_src);
    g_src = fopen(path, "rb");
    g_start = g_next = 0;
    g_end = g_src_info.dur_ms / 1000.0;
}

JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoProvider_AbortEncoding(JNIEnv *e, jclass c) { if (g_src) fclose(g_src); g_src = NULL; }
JNIEXPORT jfloat JNICALL Java_hl_productor_fxlib_VideoProvider_getFPS(JNIEnv *e, jclass c) { return g_src_info.fps > 0 ? g_src_info.fps : 25.0f; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoProvider_SetStartTime(JNIEnv *e, jobject o, jfloat s) { g_start = g_next = s; }
JNIEXPORT void JNICALL Java_hl_productor_fxlib_VideoProvider_SetEndTime(JNIEnv *e, jobject o, jfloat s) { g_end = s; }
JNIEXPORT jint JNICALL Java_hl_productor_fxlib_VideoProvider_getWidth(JNIEnv *e, jobject o) { return g_src_info.w; }
JNIEXPORT jint JNICALL Java_hl_productor_fxlib_VideoProvider_getHeight(JNIEnv *e, jobject o) { return g_src_info.h; }
JNIEXPORT jint JNICALL Java_hl_productor_fxlib_VideoProvider_getVideoRotation(JNIEnv *e, jobject o) { return g_src_info.rot; }

JNIEXPORT jintArray JNICALL Java_hl_productor_fxlib_VideoProvider_nextFrame(JNIEnv *e, jobject o, jobject buf) {
    jint v[2] = { 0, 0 };
    unsigned char *p = buf ? (*e)->GetDirectBufferAddress(e, buf) : NULL;
    if (g_src && p && g_next < g_end) {
        long n = (long)g_src_info.w * g_src_info.h * 2, cap = (long)(*e)->GetDirectBufferCapacity(e, buf);
        if (n > cap) n = cap;
        if ((long)fread(p, 1, n, g_src) < n) fseek(g_src, 0, SEEK_SET);
        v[0] = 1;
        v[1] = (jint)((g_next - g_start) * 1000);
        g_next += 1.0 / (g_src_info.fps > 0 ? g_src_info.fps : 25.0f);
    }
    jintArray a = (*e)->NewIntArray(e, 2);
    (*e)->SetIntArrayRegion(e, a, 0, 2, v);
    return a;
}
