/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a string's bytes or of a
 * file's contents read in chunks.
 */
package com.dalsaria.andes.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
	
	private MD5Util() {
		
	}
	
	private static final String TAG = "MD5Util";
	

	/**
	 * 生成md5
	 * @param string
	 * @return md5串
	 */
	public static String md5(String string) {
		String result = null;
		try {
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(string.getBytes());
		    byte[] byteData = md.digest();
		    StringBuilder sb = new StringBuilder();
		    for (int i = 0, mlen = byteData.length; i < mlen; i++) {
		     // A signed byte of -1 becomes 255 and prints as ff, and a value below 16 such as 10
		     // gets a leading zero to print as 0a. This keeps exactly two hex digits per byte.
		     int vlen = byteData[i];
		     if (vlen < 0)
		      vlen += 256;
		     if (vlen < 16)
		      sb.append("0");
		     sb.append(Integer.toHexString(vlen));
		    }
		    result = sb.toString();
		} catch (NoSuchAlgorithmException ignored) {
		}
		// Stays null only when the runtime offers no MD5 algorithm.
		return result;
	}


	public static String getFileMd5(File updateFile){
		MessageDigest digest = null;
		RandomAccessFile in = null;
		// A null or missing file, and any read failure further down, yield an empty string, not
		// null as in md5.
		if(updateFile == null || !updateFile.exists() ){
			return "";
		}

		try {
			digest = MessageDigest.getInstance("MD5");
			in = new RandomAccessFile(updateFile, "r");
			// The 10 MB buffer is allocated on every call, whatever the file's size.
			byte[] buffer = new byte[10 * 1024 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Signum 1 reads the digest as a positive number. toString drops leading zeros, so a
			// digest starting with byte 0x0a gives 31 characters, and the loop pads it back to 32.
			BigInteger bigInt = new BigInteger(1, digest.digest());
			String md5 = bigInt.toString(16);
			while(md5.length() < 32){
				md5 = "0" + md5;
			}
			return md5;
		} catch (NoSuchAlgorithmException | IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
}
