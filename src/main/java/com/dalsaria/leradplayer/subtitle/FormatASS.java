package com.dalsaria.leradplayer.subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Advanced SubStation Alpha / SubStation Alpha (.ass, .ssa): styles from [V4+ Styles] or
 * [V4 Styles] and dialogue lines from [Events], each section read through its "Format:" line.
 */
public class FormatASS implements TimedTextFileFormat {

    private static final String[] ALIGN = {"bottom-left", "bottom-center", "bottom-right",
            "mid-left", "mid-center", "mid-right", "top-left", "top-center", "top-right"};

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        return parseFile(fileName, is, StandardCharsets.UTF_8);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        List<String> lines = SubtitleLines.read(is, charset);
        String section = "";
        List<String> format = null;
        boolean sawSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.toLowerCase();
                format = null;
                sawSection = true;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (section.equals("[script info]")) {
                if (key.equalsIgnoreCase("Title")) {
                    tto.title = value;
                }
            } else if (section.contains("styles")) {
                if (key.equalsIgnoreCase("Format")) {
                    format = fields(value, Integer.MAX_VALUE);
                } else if (key.equalsIgnoreCase("Style") && format != null) {
                    Style style = parseStyle(format, fields(value, format.size()));
                    tto.styling.put(style.iD, style);
                }
            } else if (section.equals("[events]")) {
                if (key.equalsIgnoreCase("Format")) {
                    format = fields(value, Integer.MAX_VALUE);
                } else if (key.equalsIgnoreCase("Dialogue") && format != null) {
                    // The text is the last field and may itself hold commas.
                    List<String> values = fields(value, format.size());
                    try {
                        tto.addCaption(parseDialogue(tto, format, values));
                    } catch (FatalParsingException | IndexOutOfBoundsException e) {
                        tto.warnings.add("Skipped bad dialogue at line " + (i + 1));
                    }
                }
            }
        }
        if (!sawSection) {
            throw new FatalParsingException("No ASS/SSA sections in " + fileName);
        }
        return tto;
    }

    private static List<String> fields(String value, int limit) {
        List<String> out = new ArrayList<>();
        for (String s : value.split(",", limit)) {
            out.add(s.trim());
        }
        return out;
    }

    private static String get(List<String> format, List<String> values, String name) {
        for (int i = 0; i < format.size() && i < values.size(); i++) {
            if (format.get(i).equalsIgnoreCase(name)) {
                return values.get(i);
            }
        }
        return null;
    }

    private static Style parseStyle(List<String> format, List<String> values) {
        Style style = new Style(get(format, values, "Name"));
        String v;
        if ((v = get(format, values, "Fontname")) != null) style.font = v;
        if ((v = get(format, values, "Fontsize")) != null) style.fontSize = v;
        if ((v = get(format, values, "PrimaryColour")) != null) style.color = toRgba(v);
        if ((v = get(format, values, "BackColour")) != null) style.backgroundColor = toRgba(v);
        if ((v = get(format, values, "Bold")) != null) style.bold = !v.equals("0");
        if ((v = get(format, values, "Italic")) != null) style.italic = !v.equals("0");
        if ((v = get(format, values, "Underline")) != null) style.underline = !v.equals("0");
        if ((v = get(format, values, "Alignment")) != null) {
            try {
                int a = Integer.parseInt(v);
                if (a >= 1 && a <= 9) style.textAlign = ALIGN[a - 1];
            } catch (NumberFormatException ignored) {
            }
        }
        return style;
    }

    /** ASS colours are &HAABBGGRR (alpha 00 = opaque) or decimal; this gives RRGGBBAA. */
    static String toRgba(String assColor) {
        long v;
        String s = assColor.trim();
        try {
            if (s.startsWith("&H") || s.startsWith("&h")) {
                v = Long.parseLong(s.substring(2).replace("&", ""), 16);
            } else {
                v = Long.parseLong(s);
            }
        } catch (NumberFormatException e) {
            return "ffffffff";
        }
        long a = 0xff - ((v >> 24) & 0xff);
        long b = (v >> 16) & 0xff, g = (v >> 8) & 0xff, r = v & 0xff;
        return String.format("%02x%02x%02x%02x", r, g, b, a);
    }

    private static Caption parseDialogue(TimedTextObject tto, List<String> format, List<String> values) throws FatalParsingException {
        Caption caption = new Caption();
        caption.start = Time.parseClock(get(format, values, "Start"));
        caption.end = Time.parseClock(get(format, values, "End"));
        String styleName = get(format, values, "Style");
        if (styleName != null) {
            caption.style = tto.styling.get(styleName.replace("*", ""));
        }
        String text = values.get(values.size() - 1);
        caption.content = text.replaceAll("\\{[^}]*\\}", "").replace("\\N", "<br />")
                .replace("\\n", "<br />").replace("\\h", " ");
        return caption;
    }

    @Override
    public Object toFile(TimedTextObject tto) {
        List<String> out = new ArrayList<>(Arrays.asList("[Script Info]", "Title: " + tto.title,
                "ScriptType: v4.00+", "", "[V4+ Styles]",
                "Format: Name, Fontname, Fontsize, PrimaryColour, BackColour, Bold, Italic, Underline, Alignment"));
        for (Style s : tto.styling.values()) {
            int align = Arrays.asList(ALIGN).indexOf(s.textAlign) + 1;
            out.add("Style: " + s.iD + "," + s.font + "," + s.fontSize + "," + toAss(s.color) + ","
                    + toAss(s.backgroundColor) + "," + (s.bold ? -1 : 0) + "," + (s.italic ? -1 : 0) + ","
                    + (s.underline ? -1 : 0) + "," + (align > 0 ? align : 2));
        }
        out.add("");
        out.add("[Events]");
        out.add("Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");
        for (Caption c : tto.captions.values()) {
            out.add("Dialogue: 0," + c.start.format(".", 2).substring(1) + "," + c.end.format(".", 2).substring(1)
                    + "," + (c.style != null ? c.style.iD : "Default") + ",,0,0,0,,"
                    + c.content.replaceAll("<br ?/>", "\\\\N"));
        }
        return out.toArray(new String[0]);
    }

    private static String toAss(String rgba) {
        String r = rgba.substring(0, 2), g = rgba.substring(2, 4), b = rgba.substring(4, 6);
        int a = 0xff - Integer.parseInt(rgba.substring(6, 8), 16);
        return String.format("&H%02X", a) + (b + g + r).toUpperCase();
    }
}
