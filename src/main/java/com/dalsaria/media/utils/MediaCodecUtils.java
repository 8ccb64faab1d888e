/*
 * Queries the platform codec list to answer which decoders the device has: whether an AVC profile,
 * a MIME type or Dolby Vision is supported, which decoder handles a given profile, and a list of
 * video decoder names. Every method is static and builds a fresh MediaCodecList on each call, so
 * no results are cached between calls. The only shared state is the AVC profile-name map, filled
 * once in the static initializer. Below Lollipop every method returns a negative or empty answer.
 */
package com.dalsaria.media.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 媒体解码器支持情况
 */
public class MediaCodecUtils {

	/**
	 * Maps AVC profile constants to the names that isSupportAVCProfile compares against, e.g.
	 * AVCProfileHigh to "high".
	 */
	private static final SparseArray<String> AVC_PROFILES;

	static {
		AVC_PROFILES = new SparseArray<String>() {{
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, "baseline");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, "main");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileExtended, "extended");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, "high");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10, "high10");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422, "high_422");
			put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444, "high_444");
			// The two constrained profiles are added only on API 27 and later; on older releases
			// the map holds seven entries, so those two names can never match.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline, "constrainedBaseline");
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh, "constrainedHigh");
			}
		}};
	}

	/**
	 * The profile argument must equal one of the map's names exactly and case-sensitively, so
	 * "high" can match but "High" never does.
	 */
	public static boolean isSupportAVCProfile(String profile) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		// ALL_CODECS also lists codecs that REGULAR_CODECS, which the other methods use, leaves
		// out.
		MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
		MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
		for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
			if (mediaCodecInfo.isEncoder()) {
				continue;
			}
			if (mediaCodecInfo.getName().contains("OMX.google")) {
				continue;
			}

			List<String> supportedTypes = Arrays.asList(mediaCodecInfo.getSupportedTypes());
			if (supportedTypes.contains(MediaFormat.MIMETYPE_VIDEO_AVC)) {
				// Only the first matching hardware AVC decoder is checked
				Set<String> profilesList = new HashSet<>();
				try {
					MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
					if (capabilities != null) {
						for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
							// The key check keeps unnamed profile values out of the set, since get
							// would return null for them.
							if (AVC_PROFILES.indexOfKey(profileLevel.profile) >= 0) {
								profilesList.add(AVC_PROFILES.get(profileLevel.profile));
							}
						}
					}
				} catch (Exception e) {
					// When the capability query throws, the set holds only the names added before
					// the failure, so the result is false for any other profile.
					e.printStackTrace();
				}
				return profilesList.contains(profile);
			}
		}

		return false;
	}

	/**
	 * profile is compared with the profile field of each CodecProfileLevel. -1 skips the query.
	 * Returns "" when nothing matches or the query fails.
	 */
	public static String getDecoderName(String mimeType, int profile) {
		String decoderName = "";
		// Decoders are scanned in list order, and the first non-secure one whose capabilities for
		// mimeType list an exact profile match wins. For example, video/avc with AVCProfileHigh
		// returns the first such decoder's name even if later decoders also match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && profile != -1) {
			try {
				MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
				MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
				for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
					if (mediaCodecInfo.isEncoder()) {
						continue;
					}
					if (mediaCodecInfo.getName().contains(".secure")) {
						continue;
					}
					MediaCodecInfo.CodecCapabilities capabilities = null;
					// getCapabilitiesForType throws when the codec does not handle mimeType, so
					// that codec is skipped rather than ending the scan.
					try {
						capabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
					} catch (Exception e) {
						capabilities = null;
					}

					if (capabilities == null) {
						continue;
					}
					if (capabilities.profileLevels != null && capabilities.profileLevels.length != 0) {
						for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
							if (profileLevel.profile == profile) {
								decoderName = mediaCodecInfo.getName();
								break;
							}
						}
					}
					// The inner break leaves only the profile loop, so this check is what stops
					// the outer loop.
					if (decoderName.length() > 0) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decoderName;
	}

	/**
	 * Returns 1 as soon as any decoder lists video/dolby-vision, otherwise -1, and never 0.
	 * Devices matched by the DeviceUtil checks get -1 without any codec query.
	 */
	public static int checkMediCodecSupportDovi() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return -1;
		}
		if (DeviceUtil.isCPUHiSi() || DeviceUtil.isCPU9679() || DeviceUtil.isCPU9669() || DeviceUtil.isCPUHaQu() || DeviceUtil.isCPU9660()) {
			return -1;
		}
		MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
		for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
			if (codecInfo.isEncoder()) {
				continue;
			}

			String types[] = codecInfo.getSupportedTypes();
			if (types == null || types.length == 0) {
				continue;
			}
			List<String> typeList = Arrays.asList(types);
			if (typeList.contains("video/dolby-vision")) {
				return 1;
			}
		}
		return -1;
	}

	/**
	 * Null or empty mime gives false; otherwise mime must exactly match one of a decoder's
	 * supported types.
	 */
	public static boolean checkSupportMime(String mime) {
		if (TextUtils.isEmpty(mime)) {
			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
		MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
		for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
			if (mediaCodecInfo.isEncoder()) {
				continue;
			}
			String[] types = mediaCodecInfo.getSupportedTypes();
			if (types == null || types.length == 0) {
				continue;
			}
			List<String> typesList = Arrays.asList(types);
			if (typesList.contains(mime)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first supported type is inspected, so a decoder counts as video unless that type
	 * contains "audio". Each name is followed by a space, then a newline ends the string: decoders
	 * a and b give "a b \n", and none gives "\n".
	 */
	public static String getVideoCodecInfo() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
		MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
		for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
			if (mediaCodecInfo.isEncoder()) {
				continue;
			}
			String[] types = mediaCodecInfo.getSupportedTypes();
			if (types == null || types.length == 0) {
				continue;
			}
			if (types[0].contains("audio")) {
				continue;
			}
			sb.append(mediaCodecInfo.getName()).append(" ");
		}
		sb.append("\n");
		return sb.toString();
	}
}
