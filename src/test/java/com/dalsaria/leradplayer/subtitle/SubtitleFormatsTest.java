package com.dalsaria.leradplayer.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Java subtitle parsers that PlayerView picks by file name, on small made-up files.
 */
public class SubtitleFormatsTest {

    private static TimedTextObject parse(TimedTextFileFormat format, String text, Charset charset) throws Exception {
        return format.parseFile("test", new ByteArrayInputStream(text.getBytes(charset)), charset);
    }

    private static List<String> describe(TimedTextObject tto) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<Integer, Caption> e : tto.captions.entrySet()) {
            out.add(e.getKey() + "-" + e.getValue().end.getMseconds() + ":" + e.getValue().content);
        }
        return out;
    }

    @Test
    public void srtBlocksWithMultiLineTextAndGbkEncoding() throws Exception {
        String srt = "\uFEFF1\r\n00:00:01,000 --> 00:00:02,500\r\nHello\r\nworld\r\n\r\n"
                + "2\r\n00:01:02,050 --> 00:01:04,000 X1:10\r\n你好\r\n\r\n"
                + "3\r\nbad --> times\r\nskipped\r\n";
        TimedTextObject tto = parse(new FormatSRT(), srt, Charset.forName("GBK"));
        assertEquals(Arrays.asList("1000-2500:Hello<br />world", "62050-64000:你好"), describe(tto));
        assertEquals(1, tto.warnings.size());
    }

    @Test
    public void srtWithoutAnyCaptionFails() throws Exception {
        try {
            parse(new FormatSRT(), "just some text\nno timing\n", StandardCharsets.UTF_8);
            fail();
        } catch (FatalParsingException expected) {
        }
    }

    @Test
    public void assStylesEventsFormatOrderAndOverrideTags() throws Exception {
        String ass = "[Script Info]\nTitle: Demo\n\n[V4+ Styles]\n"
                + "Format: Name, Fontname, Fontsize, PrimaryColour, Bold, Italic, Alignment\n"
                + "Style: Top,Arial,30,&H0000FFFF,-1,0,8\n\n[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:03.50,0:00:05.00,Top,,0,0,0,,{\\an8}One, two\\Nthree\n"
                + "Comment: 0,0:00:04.00,0:00:06.00,Top,,0,0,0,,not shown\n"
                + "Dialogue: 0,0:00:01.00,0:00:02.00,Missing,,0,0,0,,First\n";
        TimedTextObject tto = parse(new FormatASS(), ass, StandardCharsets.UTF_8);
        assertEquals("Demo", tto.title);
        assertEquals(Arrays.asList("1000-2000:First", "3500-5000:One, two<br />three"), describe(tto));
        Style top = tto.captions.get(3500).style;
        assertEquals("ffff00ff", top.color);
        assertTrue(top.bold);
        assertEquals("top-center", top.textAlign);
        assertNull(tto.captions.get(1000).style);
    }

    @Test
    public void vttHeaderCueSettingsNotesAndVoiceSpans() throws Exception {
        String vtt = "WEBVTT - demo\n\nNOTE a comment\n-->\n\nintro\n00:01.000 --> 00:02.000 align:start\n"
                + "<v Anna>Hi</v> there\n\n00:00:03.250 --> 00:00:04.000\nBye\n";
        TimedTextObject tto = parse(new FormatVTT(), vtt, StandardCharsets.UTF_8);
        assertEquals(Arrays.asList("1000-2000:Hi there", "3250-4000:Bye"), describe(tto));
        try {
            parse(new FormatVTT(), "00:01.000 --> 00:02.000\nx\n", StandardCharsets.UTF_8);
            fail();
        } catch (FatalParsingException expected) {
        }
    }

    @Test
    public void sccPopOnCaptionsShownAtEndOfCaptionAndClearedByErase() throws Exception {
        // "HELLO" then a second row "OK": 9420 RCL, 9470 PAC, text pairs, 942f EOC; 942c EDM clears.
        String scc = "Scenarist_SCC V1.0\n\n"
                + "00:00:01:00\t9420 9420 c845 4c4c 4f80 9470 9470 4f4b 942f 942f\n\n"
                + "00:00:03:00\t942c 942c\n\n"
                + "00:00:04:00\t9420 9420 c8c9 942f 942f\n";
        TimedTextObject tto = parse(new FormatSCC(), scc, StandardCharsets.US_ASCII);
        assertEquals(Arrays.asList("1000-3000:HELLO<br />OK", "4000-8000:HI"), describe(tto));
    }

    @Test
    public void stlSpruceTextAndEbuBinary() throws Exception {
        String spruce = "// comment\n$FontName = Arial\n00:00:01:15 , 00:00:02:00 , First|line two\n";
        TimedTextObject text = parse(new FormatSTL(), spruce, StandardCharsets.UTF_8);
        assertEquals(Arrays.asList("1500-2000:First<br />line two"), describe(text));

        ByteArrayOutputStream ebu = new ByteArrayOutputStream();
        byte[] gsi = new byte[1024];
        System.arraycopy("850STL25.01".getBytes(StandardCharsets.US_ASCII), 0, gsi, 0, 11);
        ebu.write(gsi);
        ebu.write(tti(0xff, new int[]{0, 0, 5, 0}, new int[]{0, 0, 6, 12}, "Top\u008aBottom"));
        ebu.write(tti(0x00, new int[]{0, 1, 0, 0}, new int[]{0, 1, 2, 0}, "Split "));
        ebu.write(tti(0xff, new int[]{0, 1, 0, 0}, new int[]{0, 1, 2, 0}, "caption"));
        TimedTextObject binary = new FormatSTL().parseFile("b.stl", new ByteArrayInputStream(ebu.toByteArray()));
        assertEquals(Arrays.asList("5000-6480:Top<br />Bottom", "60000-62000:Split caption"), describe(binary));
    }

    private static byte[] tti(int ebn, int[] in, int[] out, String text) {
        byte[] b = new byte[128];
        b[3] = (byte) ebn;
        for (int i = 0; i < 4; i++) {
            b[5 + i] = (byte) in[i];
            b[9 + i] = (byte) out[i];
        }
        for (int i = 16; i < 128; i++) {
            b[i] = (byte) 0x8f;
        }
        for (int i = 0; i < text.length(); i++) {
            b[16 + i] = (byte) text.charAt(i);
        }
        return b;
    }
}
