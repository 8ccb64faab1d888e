/*
 * Picks and configures Android MediaCodec decoders. createMediaCodec asks getDecoderInfos for the
 * decoders that can handle a MIME type. Those lists are built once per type from MediaCodecList by
 * getDecoderInfosInternal, cached in sDecoderInfoCache, and re-sorted so that decoders whose
 * CodecInfo passes isFormatSupported for the requested profile come first. When none matches, a
 * decoder is created by type. injectVideoParameters and injectAudioParameters fill a MediaFormat
 * with a max input size and codec-specific data, and Vorbis headers are split by extractVorbisCSD.
 * The other static checks scan the regular codec list to report decoder support or decoder names.
 */
package com.dalsaria.media.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.dalsaria.media.player.ICodeSpecificDataHelper;
import com.dalsaria.media.player.VorbisCodecSpecificHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MediaCodecUtil {

    private static final String TAG = "MediaCodecUtil";

    /**
     * Lower bound for HEVC, VVC and DV input buffers, 2 MiB, applied even when the pixel-based
     * estimate is smaller.
     */
    private static final int HEVC_MAX_INPUT_SIZE_THRESHOLD = 2 * 1024 * 1024;

    /**
     * Maps a requested MIME type to its decoder list and is shared by all callers, so it is read
     * and written only inside the synchronized getDecoderInfos. Entries are never removed, and a
     * type whose scan failed is not stored, so that type is scanned again on the next request.
     */
    private static final Map<String, List<CodecInfo>> sDecoderInfoCache = new ArrayMap<>();

    /**
     * Returns 1 if any non-encoder in the regular codec list declares the DV MIME type, else -1.
     * It also returns -1 without scanning below API 21 or when any of the DeviceUtil checks is
     * true.
     */
    public static int checkMediCodecSupportDovi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return -1;
        // 这些芯片直接视为不支持
        if (DeviceUtil.isCPUHiSi() || DeviceUtil.isCPU9679() || DeviceUtil.isCPU9669() || DeviceUtil.isCPUHaQu() || DeviceUtil.isCPU9660())
            return -1;
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo codec : codecList.getCodecInfos()) {
            if (!codec.isEncoder()) {
                String[] types = codec.getSupportedTypes();
                if (types != null && types.length != 0) {
                    List<String> list = Arrays.asList(types);
                    if (list.contains("video/dolby-vision"))
                        return 1;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as the DV check, but for any MIME type, matched case-sensitively against each
     * decoder's supported types. A null or empty mime, or an API below 21, gives false.
     */
    public static boolean checkSupportMime(String mime) {
        if (TextUtils.isEmpty(mime)) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo codec : codecList.getCodecInfos()) {
            if (!codec.isEncoder()) {
                String[] types = codec.getSupportedTypes();
                if (types != null && types.length != 0) {
                    List<String> list = Arrays.asList(types);
                    if (list.contains(mime))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a space-separated list of decoder names whose first supported type does not contain
     * "audio", ending with a newline. A decoder that lists a video type only after an audio type
     * is left out, and the result is empty below API 21.
     */
    public static String getVideoCodecInfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return "";
        StringBuilder sb = new StringBuilder();
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo codec : codecList.getCodecInfos()) {
            if (!codec.isEncoder()) {
                String[] types = codec.getSupportedTypes();
                if (types != null && types.length != 0 && !types[0].contains("audio")) {
                    sb.append(codec.getName()).append(" ");
                }
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Vorbis codec_initialization_data_layout
     * <p>
     * Splits the initialization data into the identification header and the setup header.
     */
    private static Pair<ByteBuffer, ByteBuffer> extractVorbisCSD(byte[] initialData, ICodeSpecificDataHelper helper) {
        // Byte 0 is skipped, bytes 1 and 2 hold the sizes of the first two headers, and the
        // headers start at offset 3. Null or shorter input returns null, so injectAudioParameters
        // keeps the raw data in csd-0.
        if (initialData == null || initialData.length < 3) {
            RalrerixPlayerLog.e(TAG, "invalid extra data for vorbis");
            return null;
        }

        int headerSize1 = (initialData[1] & 0xFF);
        int headerSize2 = (initialData[2] & 0xFF);
        int headerStart1 = 3;
        // The second header is dropped and csd-1 takes everything after it. Example: 4000 bytes
        // with sizes 30 and 60 give csd-0 from bytes 3 to 32, headerStart2 = 93, and a 3907-byte
        // csd-1.
        int headerStart2 = headerStart1 + headerSize1 + headerSize2;
        int length2 = initialData.length - headerStart2;

        // Zero or negative means the two declared sizes reach or pass the end of the data, so
        // there is nothing left for csd-1.
        if (length2 <= 0) {
            RalrerixPlayerLog.e(TAG, "invalid extra data layout for vorbis");
            return null;
        }

        byte[] csd0 = new byte[headerSize1];
        System.arraycopy(initialData, headerStart1, csd0, 0, headerSize1);
        ByteBuffer csd0Buffer = ByteBuffer.wrap(csd0);

        byte[] csd1 = new byte[length2];
        System.arraycopy(initialData, headerStart2, csd1, 0, length2);
        ByteBuffer csd1Buffer = ByteBuffer.wrap(csd1);

        // The setup header parse needs the channel count from the identification header, so this
        // order is required. The parsed headers go only to the helper; the returned buffers hold
        // the unparsed bytes.
        VorbisUtil.IdentificationHeader idHeader = VorbisUtil.IdentificationHeader.parse(csd0);
        VorbisUtil.SetupHeader setupHeader = VorbisUtil.SetupHeader.parse(csd1, idHeader.channels);

        if (helper instanceof VorbisCodecSpecificHelper) {
            VorbisCodecSpecificHelper vorbisHelper = (VorbisCodecSpecificHelper) helper;
            vorbisHelper.setInitData(idHeader, setupHeader);
        }
        return new Pair<>(csd0Buffer, csd1Buffer);
    }

    /**
     * Sets KEY_MAX_INPUT_SIZE from the width and height already in format. When
     * getCodecMaxInputSize gives -1, the key is left unset.
     */
    public static void injectVideoParameters(String mimeType, MediaFormat format) {
        if (TextUtils.isEmpty(mimeType)) return;
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // 根据视频分辨率和编码来配置 KEY_MAX_INPUT_SIZE
        int maxSize = getCodecMaxInputSize(width, height, mimeType);
        if (maxSize > 0) {
            RalrerixPlayerLog.d(TAG, "set codec max input size: " + maxSize + " for " + mimeType);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize);
        }
    }

    /**
     * Every audio format gets a 1 MiB max input size. csd-0 holds the raw initData unless the
     * Vorbis branch replaces it.
     */
    public static void injectAudioParameters(String mimeType, byte[] initData, ICodeSpecificDataHelper helper, MediaFormat format) {
        if (initData != null) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(initData));
        }
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        if (TextUtils.equals(mimeType, "audio/mp4a-latm")) {
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        } else if (TextUtils.equals(mimeType, "audio/opus")) {
            // Only entries 1 and 2 of the built list are used, so it must have at least three,
            // while csd-0 stays the raw initData.
            List<byte[]> initializationData = OpusUtil.buildInitializationData(initData);
            // 对opus需要设置以下params
            format.setByteBuffer("csd-1", ByteBuffer.wrap(initializationData.get(1)));
            format.setByteBuffer("csd-2", ByteBuffer.wrap(initializationData.get(2)));
        } else if (TextUtils.equals(mimeType, "audio/vorbis")) {
            // On null, the raw csd-0 set above stays in place and no csd-1 is set.
            Pair<ByteBuffer, ByteBuffer> vorbisInitParams = extractVorbisCSD(initData, helper);
            if (vorbisInitParams != null) {
                format.setByteBuffer("csd-0", vorbisInitParams.first);
                format.setByteBuffer("csd-1", vorbisInitParams.second);
            }
        }
    }

    /**
     * Estimates a sample size as 1.5 bytes per pixel divided by the minimum compression ratio.
     * Example: 1920x1080 with ratio 2 gives 3 * 2073600 / 4 = 1555200.
     */
    private static int getMaxSampleSize(int maxPixels, int minCompress) {
        return (3 * maxPixels) / (2 * minCompress);
    }

    /**
     * Returns -1 for non-positive sizes, for MIME types not listed, and for the AVC exception
     * devices. mimeType must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static int getCodecMaxInputSize(int width, int height, String mimeType) {
        if (width <= 0 || height <= 0) return -1;
        if ("video/dolby-vision".equals(mimeType)) {
            // DV streams are sized with the HEVC rule.
            mimeType = "video/hevc";
        }

        switch (mimeType) {
            case "video/3gpp":
            case "video/mp4v-es":
            case "video/av01":
            case "video/x-vnd.on2.vp8":
                return getMaxSampleSize(width * height, 2);
            // At 1920x1080 the estimate of 1555200 is below the threshold, so 2097152 is returned;
            // at 3840x2160 the estimate, 6220800, wins.
            case "video/hevc":
            case "video/vvc":
                // At least HEVC_MAX_INPUT_SIZE_THRESHOLD bytes.
                return Math.max(HEVC_MAX_INPUT_SIZE_THRESHOLD, getMaxSampleSize(width * height, 2));
            // Example: 1920x1080 becomes 120 x 68 macroblocks, or 2088960 pixels. That gives
            // 1566720, and with the 1.2 margin the result is 1880064.
            case "video/avc":
                // No explicit max input size for these devices.
                if ("BRAVIA 4K 2015".equals(Build.MODEL)
                        || "Amazon".equals(Build.MANUFACTURER)
                        && ("KFSOWI".equals(Build.MODEL)
                        || "AFTS".equals(Build.MODEL))) {
                    return -1;
                }
                // Round up width/height to an integer number of macroblocks.
                return (int) (getMaxSampleSize(Util.ceilDivide(width, 16) * Util.ceilDivide(height, 16) * 16 * 16, 2) * 1.2f);
            // VP9 assumes a minimum compression of 4, which halves the estimate: 1920x1080 gives
            // 777600.
            case "video/x-vnd.on2.vp9":
                return getMaxSampleSize(width * height, 4);
        }
        return -1;
    }

    /**
     * Rewrites DV profile 128 to 256, then creates, by name, the first cached decoder that
     * supports both the MIME type and the profile. If none does, or the scan failed, it falls back
     * to MediaCodec.createDecoderByType, whose IOException reaches the caller.
     */
    public static MediaCodec createMediaCodec(String mimeType, int profile) throws IOException {
        // DV 的 profile 128 按 256 进行匹配
        if (TextUtils.equals(mimeType, "video/dolby-vision") && profile != -1 && profile == 128) {
            profile = 256;
        }
        // 优先使用第一个支持该格式的解码器
        List<CodecInfo> decoderInfos = getDecoderInfos(mimeType, profile);
        if (decoderInfos != null && !decoderInfos.isEmpty()) {
            final CodecInfo codecInfo;
            CodecInfo candidate = decoderInfos.get(0);
            // getDecoderInfos has already moved supporting decoders to the front, so entry 0 fails
            // only when none supports the format, and the loop then confirms that.
            boolean formatSupported = candidate.isFormatSupported(mimeType, profile);
            if (!formatSupported) {
                final int index = decoderInfos.size();
                for (int i = 1; i < index; i++) {
                    candidate = decoderInfos.get(i);
                    if (candidate.isFormatSupported(mimeType, profile)) {
                        formatSupported = true;
                        break;
                    }
                }
            }
            // When no candidate matches, codecInfo holds the last entry but is not used.
            codecInfo = candidate;
            if (formatSupported) {
                RalrerixPlayerLog.i(TAG, "create codec by name: " + codecInfo.name);
                return MediaCodec.createByCodecName(codecInfo.name);
            }
        }
        MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
        RalrerixPlayerLog.i(TAG, "not find codec name for mime: " + mimeType + " profile: " + profile + " use mime codec creation: " + codec.getName());
        return codec;
    }

    /**
     * Lists are cached per MIME type only, and the profile affects just the sort. The cached list
     * itself is sorted in place on every call, so callers receive the shared instance, reordered
     * for the latest profile.
     */
    private static synchronized List<CodecInfo> getDecoderInfos(String mimeType, final int profile) {
        List<CodecInfo> decoderInfos;
        if (sDecoderInfoCache.containsKey(mimeType)) {
            decoderInfos = sDecoderInfoCache.get(mimeType);
        } else {
            decoderInfos = getDecoderInfosInternal(mimeType);
            if (decoderInfos == null) {
                return null;
            }
            sDecoderInfoCache.put(mimeType, decoderInfos);
        }
        sortByScore(decoderInfos, new ScoreProvider<CodecInfo>() {
            @Override
            public int getScore(CodecInfo codecInfo) {
                // Scores 1 for a decoder supporting the requested MIME type and profile, 0
                // otherwise.
                return codecInfo.isFormatSupported(mimeType, profile) ? 1 : 0;
            }
        });
        return decoderInfos;
    }

    /**
     * Collections.sort is stable, so decoders with equal scores keep their order from
     * MediaCodecList. With scores of only 0 or 1, the subtraction cannot overflow.
     */
    private static <T> void sortByScore(List<T> list, final ScoreProvider<T> scoreProvider) {
        // Sort descending for the highest score.
        Collections.sort(
                list,
                new Comparator<T>() {
                    @Override
                    public int compare(T a, T b) {
                        return scoreProvider.getScore(b) - scoreProvider.getScore(a);
                    }
                });
    }

    /**
     * Walks every codec in MediaCodecList, skipping aliases, encoders, unusable decoders and those
     * with no matching type, and records a CodecInfo for each one left. Returns null if the walk
     * itself throws, which keeps the type out of the cache.
     */
    private static ArrayList<CodecInfo> getDecoderInfosInternal(String mimeType) {
        try {
            ArrayList<CodecInfo> decoderInfos = new ArrayList<>();

            int numberOfCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numberOfCodecs; i++) {
                final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (isAlias(codecInfo)) {
                    // 跳过别名编码器
                    continue;
                }
                final String codecName = codecInfo.getName();
                if (!isCodecUsableDecoder(codecInfo, codecName, mimeType)) {
                    continue;
                }
                // Capabilities are queried with the type name the codec reports, which may differ
                // from the request in case or be a vendor-specific name.
                final String codecMimeType = getCodecMimeType(codecInfo, codecName, mimeType);
                if (codecMimeType == null) {
                    continue;
                }
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(codecMimeType);
                    boolean hardwareAccelerated = isHardwareAccelerated(codecInfo, mimeType);
                    boolean softwareOnly = isSoftwareOnly(codecInfo, mimeType);
                    boolean vendor = isVendor(codecInfo);
                    decoderInfos.add(
                            new CodecInfo(codecName, mimeType, codecMimeType, capabilities, hardwareAccelerated, softwareOnly, vendor));
                } catch (Exception e) {
                    // A failed capability query drops only this codec; both branches log and the
                    // scan continues. The message differs only on API 23 and below once a decoder
                    // has already been found.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !decoderInfos.isEmpty()) {
                        // Skip this codec and continue with the others.
                        RalrerixPlayerLog.e(TAG, "Skipping codec " + codecName + " (failed to query capabilities)");
                    } else {
                        RalrerixPlayerLog.e(TAG, "Failed to query codec " + codecName + " (" + codecMimeType + ")");
                    }
                    e.printStackTrace();
                }
            }
            return decoderInfos;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Before API 29 this is just the inverse of isSoftwareOnly, so audio decoders are never
     * reported as hardware-accelerated there.
     */
    private static boolean isHardwareAccelerated(MediaCodecInfo codecInfo, String mimeType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isHardwareAccelerated();
        }
        // Before API 29, fall back to information within the component name.
        return !isSoftwareOnly(codecInfo, mimeType);
    }

    private static boolean isSoftwareOnly(MediaCodecInfo codecInfo, String mimeType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isSoftwareOnly();
        }
        // Before API 29, fall back to manual list of known software-only components.
        if (MimeTypes.isAudio(mimeType)) {
            // All audio codecs are treated as software only.
            return true;
        }

        // Lowercased so that the prefix checks match names whatever their case.
        String codecName = Ascii.toLowerCase(codecInfo.getName());
        if (codecName.startsWith("arc.")) { // App Runtime for Chrome (ARC) codecs
            return false;
        }
        // Besides the listed prefixes and names, any name starting with neither omx. nor c2.
        // counts as software-only.
        return codecName.startsWith("omx.google.")
                || codecName.startsWith("omx.ffmpeg.")
                || (codecName.startsWith("omx.sec.") && codecName.contains(".sw."))
                || codecName.equals("omx.qcom.video.decoder.hevcswvdec")
                || codecName.startsWith("c2.android.")
                || codecName.startsWith("c2.google.")
                || !codecName.startsWith("omx.") && !codecName.startsWith("c2.");
    }

    /**
     * Before API 29, every codec outside the three listed prefixes counts as vendor-supplied.
     */
    private static boolean isVendor(MediaCodecInfo codecInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isVendor();
        }
        // Before API 29, fall back to manual list.
        String codecName = Ascii.toLowerCase(codecInfo.getName());
        return !(codecName.startsWith("omx.google.")
                || codecName.startsWith("c2.android.")
                || codecName.startsWith("c2.google."));
    }

    private static boolean isAlias(MediaCodecInfo codecInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isAlias();
        }
        // Before API 29, assume no codecs are aliases.
        return false;
    }

    /**
     * Returns the codec's own spelling of a case-insensitive match with mimeType, otherwise a
     * vendor type name for specific decoders, otherwise null, which makes getDecoderInfosInternal
     * skip the codec.
     */
    private static String getCodecMimeType(
            MediaCodecInfo codecInfo, String name, String mimeType) {
        // Prefer the supported type as reported by the codec.
        String[] supportedTypes = codecInfo.getSupportedTypes();
        for (String supportedType : supportedTypes) {
            if (supportedType.equalsIgnoreCase(mimeType)) {
                return supportedType;
            }
        }

        if (mimeType.equals("video/dolby-vision")) {
            if ("OMX.MS.HEVCDV.Decoder".equals(name)) {
                return "video/hevcdv";
            } else if ("OMX.RTK.video.decoder".equals(name)
                    || "OMX.realtek.video.decoder.tunneled".equals(name)) {
                return "video/dv_hevc";
            }
        } else if (mimeType.equals("video/mv-hevc")) {
            if ("c2.qti.mvhevc.decoder".equals(name) || "c2.qti.mvhevc.decoder.secure".equals(name)) {
                return "video/x-mvhevc";
            }
        } else if (mimeType.equals("audio/alac")) {
            if ("OMX.lge.alac.decoder".equals(name)) {
                return "audio/x-lg-alac";
            }
        } else if (mimeType.equals("audio/flac")) {
            if ("OMX.lge.flac.decoder".equals(name)) {
                return "audio/x-lg-flac";
            }
        } else if (mimeType.equals("audio/ac3")) {
            if ("OMX.lge.ac3.decoder".equals(name)) {
                return "audio/lg-ac3";
            }
        }
        return null;
    }

    /**
     * Rejects encoders, any name ending in .secure, and specific decoder and device combinations
     * on older API levels.
     */
    private static boolean isCodecUsableDecoder(MediaCodecInfo info, String name, String mimeType) {
        if (info.isEncoder() || name.endsWith(".secure")) {
            return false;
        }
        // Excluded AAC decoders on these Samsung devices below API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && ("OMX.SEC.aac.dec".equals(name) || "OMX.Exynos.AAC.Decoder".equals(name))
                && "samsung".equals(Build.MANUFACTURER)) {
            if (Build.DEVICE.startsWith("zeroflte")
                    || Build.DEVICE.startsWith("zerolte")
                    || Build.DEVICE.startsWith("zenlte")
                    || "SC-05G".equals(Build.DEVICE)
                    || "marinelteatt".equals(Build.DEVICE)
                    || "404SC".equals(Build.DEVICE)
                    || "SC-04G".equals(Build.DEVICE)
                    || "SCV31".equals(Build.DEVICE)) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && "audio/eac3-joc".equals(mimeType)
                && "OMX.MTK.AUDIO.DECODER.DSPAC3".equals(name)) {
            // Not used for E-AC3 JOC below API 24.
            return false;
        }
        return true;
    }

    /**
     * Holds one decoder as found during the scan, keeping the requested MIME type next to the type
     * name the codec reported.
     */
    static class CodecInfo {
        private String name;
        private String mime;
        private String codecMime;
        private MediaCodecInfo.CodecCapabilities codecCapabilities;
        private boolean hardwareAccelerated;
        private boolean softwareOnly;
        private boolean vendor;

        public CodecInfo(String name, String mime, String codecMime, MediaCodecInfo.CodecCapabilities capabilities,
                         boolean hardwareAccelerated, boolean softwareOnly, boolean vendor) {
            this.name = name;
            this.mime = mime;
            this.codecMime = codecMime;
            this.codecCapabilities = capabilities;
            this.hardwareAccelerated = hardwareAccelerated;
            this.softwareOnly = softwareOnly;
            this.vendor = vendor;
        }

        /**
         * True when mime equals either stored type and the profile appears among the codec's
         * profile levels.
         */
        public boolean isFormatSupported(String mime, int profile) {
            if (!isSampleMimeTypeSupported(mime)) return false;
            if (!isCodecProfileSupported(profile)) return false;
            return true;
        }

        private boolean isSampleMimeTypeSupported(String mimeType) {
            return mime.equals(mimeType) || codecMime.equals(mimeType);
        }

        private boolean isCodecProfileSupported(int profile) {
            // -1 means no profile was requested, so any profile matches.
            if (profile == -1) return true;
            // AAC 传入的是 audio object type，需要转换为 profile
            if ("audio/mp4a-latm".equals(mime))
                profile = CodecSpecificDataUtil.mp4aAudioObjectTypeToProfile(profile);
            // Levels are ignored; only the profile value is compared.
            MediaCodecInfo.CodecProfileLevel[] profileLevels = getProfileLevels();
            for (MediaCodecInfo.CodecProfileLevel capabilities : profileLevels) {
                if (capabilities.profile == profile) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Missing capabilities yield an empty array, so any requested profile other than -1 fails.
         */
        public MediaCodecInfo.CodecProfileLevel[] getProfileLevels() {
            return (codecCapabilities == null || codecCapabilities.profileLevels == null)
                    ? new MediaCodecInfo.CodecProfileLevel[0]
                    : codecCapabilities.profileLevels;
        }
    }

    /**
     * Used by sortByScore, where higher scores sort first.
     */
    interface ScoreProvider<T> {

        int getScore(T t);
    }
}
