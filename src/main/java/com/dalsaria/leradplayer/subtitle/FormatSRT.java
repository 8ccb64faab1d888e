package com.dalsaria.leradplayer.subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * SubRip (.srt): numbered blocks of "start --> end" and text lines, separated by blank lines.
 */
public class FormatSRT implements TimedTextFileFormat {

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        return parseFile(fileName, is, StandardCharsets.UTF_8);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        List<String> lines = SubtitleLines.read(is, charset);
        int i = 0;
        while (i < lines.size()) {
            String line = lines.get(i).trim();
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
                text.append(lines.get(i).trim());
                i++;
            }
            caption.content = text.toString();
            tto.addCaption(caption);
        }
        if (tto.captions.isEmpty() && !lines.isEmpty()) {
            throw new FatalParsingException("No SRT captions in " + fileName);
        }
        return tto;
    }

    @Override
    public Object toFile(TimedTextObject tto) {
        List<String> out = new ArrayList<>();
        int n = 1;
        for (Caption caption : tto.captions.values()) {
            out.add(String.valueOf(n++));
            out.add(caption.start.format(",", 3) + " --> " + caption.end.format(",", 3));
            for (String l : caption.content.split("<br ?/>")) {
                out.add(l);
            }
            out.add("");
        }
        return out.toArray(new String[0]);
    }
}
