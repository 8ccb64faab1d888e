package com.dalsaria.media.player.subtitle;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the text encoding of a file or URL (through juniversalchardet) and answers an index
 * into {@link #javaname}, the Java charset names. Text that no detector recognises is taken as
 * UTF-8 when it decodes as such, else as GB18030 (the usual encoding of Chinese subtitle files).
 */
public class BytesEncodingDetect {

    /** Bytes read for detection at most. */
    private static final int MAX_BYTES = 64 * 1024;

    public static final String[] javaname = {
            "UTF-8", "GB18030", "Big5", "UTF-16LE", "UTF-16BE", "EUC-KR", "Shift_JIS", "EUC-JP",
            "ISO-2022-JP", "ISO-2022-KR", "ISO-2022-CN", "x-EUC-TW", "HZ-GB-2312", "windows-1252",
            "windows-1251", "windows-1253", "windows-1255", "KOI8-R", "x-MacCyrillic", "IBM855",
            "IBM866", "ISO-8859-5", "ISO-8859-7", "ISO-8859-8", "UTF-32BE", "UTF-32LE", "US-ASCII"
    };

    public static final int UTF8 = 0;
    public static final int GB18030 = 1;

    public int detectEncoding(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return detectEncoding(readHead(in));
        } catch (IOException e) {
            return UTF8;
        }
    }

    public int detectEncoding(URL url) {
        try (InputStream in = url.openStream()) {
            return detectEncoding(readHead(in));
        } catch (IOException e) {
            return UTF8;
        }
    }

    public int detectEncoding(byte[] data) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, data.length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        if (name != null) {
            for (int i = 0; i < javaname.length; i++) {
                if (javaname[i].equalsIgnoreCase(name)
                        || (name.equalsIgnoreCase("MACCYRILLIC") && i == 18)
                        || (name.equalsIgnoreCase("EUC-TW") && i == 11)) {
                    return i;
                }
            }
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
            return UTF8;
        } catch (CharacterCodingException e) {
            return GB18030;
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (bos.size() < MAX_BYTES && (n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
