/*
 * Gets the Java charset name of a file or URL by mapping the index from
 * BytesEncodingDetect.detectEncoding to an entry in its javaname array. readFile prints a file's
 * lines in the given encoding until the first blank line, and drops the first character of the
 * first line. main runs both steps on one fixed path.
 */
package com.dalsaria.media.player.subtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class EncodingDetect {

    /**
     * Entry point for a manual check: it detects the file's encoding, prints it, then prints the
     * file with that encoding.
     */
    public static void main(String[] args)
    {
        String code = getJavaEncode("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml");
        System.out.println(code);
        readFile("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml", code);

    }

    public static String getJavaEncode(String filePath)
    {
        BytesEncodingDetect s = new BytesEncodingDetect();

        // detectEncoding returns an index into javaname, so the result is always one of that
        // array's names.
        return BytesEncodingDetect.javaname[s.detectEncoding(new File(filePath))];
    }

    /**
     * Same lookup as the path version, but reading from a URL.
     */
    public static String getJavaEncode(URL url)
    {
        BytesEncodingDetect s = new BytesEncodingDetect();
        return BytesEncodingDetect.javaname[s.detectEncoding(url)];
    }

    public static void readFile(String filePath, String encoding) {

        try {
            String realEncoding = encoding;
            // Null or empty encoding falls back to "UTF8".
            if (null == encoding || "".equals(encoding))
                realEncoding = "UTF8";
            InputStreamReader insr = new InputStreamReader(new FileInputStream(filePath), realEncoding);
            BufferedReader br = new BufferedReader(insr);
            try {
            String txtline = null;
            int line = 1;
            while ((txtline = br.readLine()) != null) {
                // 遇到空行即停止读取
                if (txtline.trim().length() <= 0) {
                    break;
                }
                // The counter moves from 1 to 2 once and then stays there, so only the first line
                // is shortened. That line has passed the blank check, so substring(1) always has a
                // character to remove.
                if (line == 1) {
                    txtline = txtline.substring(1);
                    line++;
                }
                System.out.println(txtline);
            }
            } finally {
                // Closing the reader also closes the InputStreamReader and FileInputStream under
                // it.
                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
