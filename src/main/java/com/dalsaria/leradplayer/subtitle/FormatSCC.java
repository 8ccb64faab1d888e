package com.dalsaria.leradplayer.subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Scenarist Closed Captions (.scc): "Scenarist_SCC V1.0", then lines of a time code and CEA-608
 * byte pairs in hex. Pop-on captions are built in the back buffer and shown at End Of Caption;
 * Erase Displayed Memory (or the next End Of Caption) ends the shown one. Roll-up and paint-on
 * text is shown from the Carriage Return / next code that flushes it.
 */
public class FormatSCC implements TimedTextFileFormat {

    private static final double FPS = 29.97;

    /** CEA-608 special characters (0x11/0x19 0x30-0x3f). */
    private static final String SPECIAL = "\u00ae\u00b0\u00bd\u00bf\u2122\u00a2\u00a3\u266a\u00e0 \u00e8\u00e2\u00ea\u00ee\u00f4\u00fb";

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        return parseFile(fileName, is, StandardCharsets.US_ASCII);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException {
        List<String> lines = SubtitleLines.read(is, charset);
        if (lines.isEmpty() || !lines.get(0).trim().startsWith("Scenarist_SCC")) {
            throw new FatalParsingException("Missing Scenarist_SCC header in " + fileName);
        }
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        StringBuilder buffer = new StringBuilder();
        Caption shown = null;
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+");
            Time time;
            try {
                time = Time.parseFrames(parts[0], FPS);
            } catch (FatalParsingException e) {
                tto.warnings.add("Skipped bad time code at line " + (i + 1));
                continue;
            }
            int last = -1;
            for (int w = 1; w < parts.length; w++) {
                int word;
                try {
                    word = Integer.parseInt(parts[w], 16) & 0x7f7f; // drop the parity bits
                } catch (NumberFormatException e) {
                    continue;
                }
                int hi = word >> 8, lo = word & 0x7f;
                if (hi >= 0x10 && hi <= 0x1f) {
                    if (word == last) {
                        continue; // control codes are sent twice
                    }
                    last = word;
                    int ch = hi & 0x17; // channel 2 codes (0x18-0x1f) act as channel 1
                    if ((ch == 0x14 || ch == 0x15) && lo >= 0x20 && lo <= 0x2f) {
                        switch (lo) {
                            case 0x2f: // end of caption: show the built text
                                if (shown != null) {
                                    shown.end = time;
                                    tto.addCaption(shown);
                                    shown = null;
                                }
                                if (buffer.length() > 0) {
                                    shown = new Caption();
                                    shown.start = time;
                                    shown.content = buffer.toString().trim();
                                    buffer.setLength(0);
                                }
                                break;
                            case 0x2c: // erase displayed memory
                                if (shown != null) {
                                    shown.end = time;
                                    tto.addCaption(shown);
                                    shown = null;
                                }
                                break;
                            case 0x2e: // erase non-displayed memory
                                buffer.setLength(0);
                                break;
                            case 0x21: // backspace
                                if (buffer.length() > 0) buffer.setLength(buffer.length() - 1);
                                break;
                            case 0x2d: // carriage return (roll-up): the line is shown as a caption
                                if (buffer.length() > 0) {
                                    if (shown != null) {
                                        shown.end = time;
                                        tto.addCaption(shown);
                                    }
                                    shown = new Caption();
                                    shown.start = time;
                                    shown.content = buffer.toString().trim();
                                    buffer.setLength(0);
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (ch == 0x11 && lo >= 0x30 && lo <= 0x3f) {
                        buffer.append(SPECIAL.charAt(lo - 0x30));
                    } else if (ch == 0x17 && lo >= 0x21 && lo <= 0x23) {
                        buffer.append(lo == 0x21 ? " " : lo == 0x22 ? "  " : "   "); // tab offsets
                    } else if (lo >= 0x40) {
                        // preamble address code: a new row
                        if (buffer.length() > 0 && !buffer.toString().endsWith("<br />")) {
                            buffer.append("<br />");
                        }
                    }
                    // mid-row codes change style only
                } else {
                    last = -1;
                    appendChar(buffer, hi);
                    appendChar(buffer, lo);
                }
            }
        }
        if (shown != null) {
            shown.end = new Time(shown.start.getMseconds() + 4000);
            tto.addCaption(shown);
        }
        return tto;
    }

    private static void appendChar(StringBuilder buffer, int c) {
        if (c < 0x20) {
            return;
        }
        switch (c) {
            case 0x2a: buffer.append('\u00e1'); break;
            case 0x5c: buffer.append('\u00e9'); break;
            case 0x5e: buffer.append('\u00ed'); break;
            case 0x5f: buffer.append('\u00f3'); break;
            case 0x60: buffer.append('\u00fa'); break;
            case 0x7b: buffer.append('\u00e7'); break;
            case 0x7c: buffer.append('\u00f7'); break;
            case 0x7d: buffer.append('\u00d1'); break;
            case 0x7e: buffer.append('\u00f1'); break;
            case 0x7f: buffer.append('\u2588'); break;
            default: buffer.append((char) c);
        }
    }

    @Override
    public Object toFile(TimedTextObject tto) {
        List<String> out = new ArrayList<>();
        out.add("Scenarist_SCC V1.0");
        for (Caption c : tto.captions.values()) {
            StringBuilder words = new StringBuilder("9420 9420 94ae 94ae");
            String text = c.content.replaceAll("<br ?/>", " ");
            int pending = -1;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                int control = controlCode(ch);
                // extended codes replace a preceding fallback space
                int code = control > 0x11ff ? 0x20 : control >= 0 ? -1 : basicCode(ch);
                if (code >= 0) {
                    if (pending < 0) {
                        pending = code;
                    } else {
                        words.append(' ').append(String.format("%02x%02x", parity(pending), parity(code)));
                        pending = -1;
                    }
                }
                if (control >= 0) {
                    if (pending >= 0) {
                        words.append(' ').append(String.format("%02x80", parity(pending)));
                        pending = -1;
                    }
                    words.append(' ').append(String.format("%02x%02x", parity(control >> 8), parity(control & 0x7f)));
                }
            }
            if (pending >= 0) {
                words.append(' ').append(String.format("%02x80", parity(pending)));
            }
            words.append(" 942f 942f");
            out.add("");
            out.add(c.start.formatFrames(FPS) + "\t" + words);
            out.add("");
            out.add(c.end.formatFrames(FPS) + "\t942c 942c");
        }
        return out.toArray(new String[0]);
    }

    /** The basic-set code of a character not sent as a control pair, or -1 if it has none. */
    private static int basicCode(char c) {
        switch (c) {
            case '\u00e1': return 0x2a;
            case '\u00e9': return 0x5c;
            case '\u00ed': return 0x5e;
            case '\u00f3': return 0x5f;
            case '\u00fa': return 0x60;
            case '\u00e7': return 0x7b;
            case '\u00f7': return 0x7c;
            case '\u00d1': return 0x7d;
            case '\u00f1': return 0x7e;
            case '\u2588': return 0x7f;
            case '`': return 0x27;
            default: return c >= 0x20 && c < 0x7f ? c : -1;
        }
    }

    /** The special or extended character pair of a character, or -1 if it has none. */
    private static int controlCode(char c) {
        int special = c == ' ' ? -1 : SPECIAL.indexOf(c);
        if (special >= 0) {
            return 0x1130 + special;
        }
        int extended = "{}\\^_|~".indexOf(c);
        if (extended >= 0) {
            return 0x1329 + extended;
        }
        return c == '*' ? 0x1228 : -1;
    }

    /** Sets the odd-parity bit of a 7-bit character. */
    private static int parity(int c) {
        return Integer.bitCount(c) % 2 == 0 ? c | 0x80 : c;
    }
}
