/*
 * Lookup contract for media codecs: count them, fetch info by index, check readiness and test
 * format and size support per codec and MIME type.
 */
package ads.signals.internal;

import android.media.MediaCodecInfo;

interface MediaCodecLookup {
    MediaCodecInfo getCodecInfo(int index);

    int getCodecCount();

    boolean isFormatSupported(String codecName, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isReady();

    boolean isSizeSupported(String codecName, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);
}
