/*
 * Contract for a timed-text format: parse a stream, with or without a charset, into a
 * TimedTextObject, or write one out.
 */
package com.dalsaria.leradplayer.subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public interface TimedTextFileFormat {
	
	TimedTextObject parseFile(String fileName, InputStream is, Charset charset) throws IOException, FatalParsingException;
	
	TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException;
	
	Object toFile(TimedTextObject tto);
}
