package com.dalsaria.leradplayer.subtitle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * .stl subtitles in either of their two forms: EBU Tech 3264 binary files (a 1024-byte GSI block
 * then 128-byte TTI blocks) and Spruce STL text files ("hh:mm:ss:ff , hh:mm:ss:ff , text", lines
 * split by '|', '//' comments, '$' settings).
 */
public class FormatSTL implements TimedTextFileFormat {

    private static final int GSI_SIZE = 1024;
    private static final int TTI_SIZE = 128;

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        return parseFile(fileName, is, StandardCharsets.UTF_8);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        byte[] data = bos.toByteArray();
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        if (data.length >= GSI_SIZE && new String(data, 3, 3, StandardCharsets.ISO_8859_1).equals("STL")) {
            parseEbu(tto, data);
        } else {
            parseSpruce(tto, SubtitleLines.read(new ByteArrayInputStream(data), charset));
        }
        return tto;
    }

    private static void parseEbu(TimedTextObject tto, byte[] data) throws FatalParsingException {
        // Disk format code "STL25.01" or "STL30.01" gives the frame rate.
        String dfc = new String(data, 3, 8, StandardCharsets.ISO_8859_1);
        double fps;
        try {
            fps = Integer.parseInt(dfc.substring(3, 5));
        } catch (NumberFormatException e) {
            throw new FatalParsingException("Bad EBU STL disk format code: " + dfc);
        }
        tto.title = new String(data, 16, 32, StandardCharsets.ISO_8859_1).trim();
        Caption current = null;
        StringBuilder text = new StringBuilder();
        for (int off = GSI_SIZE; off + TTI_SIZE <= data.length; off += TTI_SIZE) {
            int ebn = data[off + 3] & 0xff;
            int commentFlag = data[off + 15] & 0xff;
            if (ebn == 0xfe || commentFlag == 1) {
                continue; // user data and comments hold no subtitle text
            }
            if (current == null) {
                current = new Caption();
                current.start = ebuTime(data, off + 5, fps);
                current.end = ebuTime(data, off + 9, fps);
                text.setLength(0);
            }
            appendEbuText(text, data, off + 16);
            if (ebn == 0xff) {
                current.content = text.toString().trim().replaceAll("(<br />)+$", "");
                tto.addCaption(current);
                current = null;
            }
        }
    }

    private static Time ebuTime(byte[] data, int off, double fps) {
        int h = data[off], m = data[off + 1], s = data[off + 2], f = data[off + 3];
        return new Time(((h * 60 + m) * 60 + s) * 1000 + (int) Math.round(f * 1000 / fps));
    }

    private static void appendEbuText(StringBuilder text, byte[] data, int off) {
        for (int i = off; i < off + 112; i++) {
            int c = data[i] & 0xff;
            if (c == 0x8f) {
                break; // unused space: the text field ends here
            } else if (c == 0x8a) {
                if (text.length() > 0 && !text.toString().endsWith("<br />")) {
                    text.append("<br />");
                }
            } else if (c >= 0x20 && c < 0x7f) {
                text.append((char) c);
            } else if (c >= 0xa0) {
                text.append(new String(new byte[]{(byte) c}, StandardCharsets.ISO_8859_1));
            }
            // Teletext colour codes (0x00-0x1f) and the 0x80-0x85 style toggles carry no text.
        }
    }

    private static void parseSpruce(TimedTextObject tto, List<String> lines) throws FatalParsingException {
        boolean any = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("//") || line.startsWith("$")) {
                continue;
            }
            String[] parts = line.split(",", 3);
            if (parts.length < 3) {
                tto.warnings.add("Skipped line " + (i + 1));
                continue;
            }
            any = true;
            Caption caption = new Caption();
            try {
                caption.start = Time.parseFrames(parts[0], 30);
                caption.end = Time.parseFrames(parts[1], 30);
            } catch (FatalParsingException e) {
                tto.warnings.add("Skipped bad timing at line " + (i + 1));
                continue;
            }
            caption.content = parts[2].trim().replace("|", "<br />").replaceAll("\\^[BIU]", "");
            tto.addCaption(caption);
        }
        if (!any && !lines.isEmpty()) {
            throw new FatalParsingException("No STL captions");
        }
    }

    @Override
    public Object toFile(TimedTextObject tto) {
        List<String> out = new ArrayList<>();
        for (Caption c : tto.captions.values()) {
            out.add(c.start.formatFrames(30) + " , " + c.end.formatFrames(30) + " , "
                    + c.content.replaceAll("<br ?/>", "|"));
        }
        return out.toArray(new String[0]);
    }
}
