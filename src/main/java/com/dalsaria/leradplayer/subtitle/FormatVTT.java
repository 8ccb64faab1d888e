package com.dalsaria.leradplayer.subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * WebVTT (.vtt): a "WEBVTT" header, then cues of an optional id, "start --> end [settings]" and
 * text lines. NOTE, STYLE and REGION blocks are skipped.
 */
public class FormatVTT implements TimedTextFileFormat {

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        return parseFile(fileName, is, StandardCharsets.UTF_8);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException {
        List<String> lines = SubtitleLines.read(is, charset);
        if (lines.isEmpty() || !lines.get(0).trim().startsWith("WEBVTT")) {
            throw new FatalParsingException("Missing WEBVTT header in " + fileName);
        }
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        int i = 1;
        while (i < lines.size()) {
            String line = lines.get(i).trim();
            if (line.startsWith("NOTE") || line.startsWith("STYLE") || line.startsWith("REGION")) {
                while (i < lines.size() && !lines.get(i).trim().isEmpty()) {
                    i++;
                }
                continue;
            }
            if (!line.contains("-->")) {
                i++;
                continue;
            }
            String[] times = line.split("-->");
            Caption caption = new Caption();
            try {
                caption.start = Time.parseClock(times[0]);
                caption.end = Time.parseClock(times[1].trim().split("\\s+")[0]);
            } catch (FatalParsingException e) {
                tto.warnings.add("Skipped bad timing at line " + (i + 1) + ": " + line);
                i++;
                continue;
            }
            i++;
            StringBuilder text = new StringBuilder();
            while (i < lines.size() && !lines.get(i).trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append("<br />");
                }
                // Voice spans <v Name> and class spans <c.x> carry no text of their own.
                text.append(lines.get(i).trim().replaceAll("</?(v|c|lang|ruby|rt)([ .][^>]*)?>", ""));
                i++;
            }
            caption.content = text.toString();
            tto.addCaption(caption);
        }
        return tto;
    }

    @Override
    public Object toFile(TimedTextObject tto) {
        List<String> out = new ArrayList<>();
        out.add("WEBVTT");
        out.add("");
        for (Caption caption : tto.captions.values()) {
            out.add(caption.start.format(".", 3) + " --> " + caption.end.format(".", 3));
            for (String l : caption.content.split("<br ?/>")) {
                out.add(l);
            }
            out.add("");
        }
        return out.toArray(new String[0]);
    }
}
