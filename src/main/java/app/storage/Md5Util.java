/*
 * Computes MD5 digests as 32-digit lowercase hex strings for a string, a file or a byte array, all
 * through one shared instance held in InstanceHolder. Failures return an empty string instead of
 * throwing.
 */
package app.storage;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {

    private Md5Util() {
    }


    public static Md5Util getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialised.
         */
        public static Md5Util instance = new Md5Util();

        public static Md5Util getInstance() {
            return instance;
        }
    }


    public final String md5Hex(String message) {
        String md5 = "";
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8. A null message throws inside the try and yields an
            // empty string.
            md.update(message.getBytes("UTF-8"));
            final byte[] bytes = md.digest();
            final StringBuilder hex = new StringBuilder("");
            for (int i = 0; i < bytes.length; ++i) {
                int value = bytes[i];
                // Each byte is shifted into the range 0 to 255 and padded to two digits, e.g. -16
                // becomes 240, which prints as "f0", and 10 prints as "0a".
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(value));
            }
            md5 = hex.toString();
        } catch (Throwable e) {
        }
        return md5;
    }


    public final String md5File(File file) {
        RandomAccessFile fileReading = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            int len = 0;
            fileReading = new RandomAccessFile(file, "r");
            // The file is fed to the digest in chunks of up to 10485760 bytes, so a larger file
            // never has to fit in memory at once.
            byte[] buffer = new byte[10485760];
            while ((len = fileReading.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] bytes = messageDigest.digest();
            // BigInteger drops leading zeros, so the loop pads the result back to 32 digits.
            String md5Str = new BigInteger(1, bytes).toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
            return md5Str;
        } catch (Throwable e) {
            return "";
        } finally {
            if (fileReading != null) {
                try {
                    fileReading.close();
                } catch (Exception e2) {
                }
            }
        }
    }


    public final String md5Bytes(byte[] message) {
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A null array throws and leaves the empty string.
            messageDigest.update(message, 0, message.length);
            md5 = new BigInteger(1, messageDigest.digest()).toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        } catch (Throwable th) {
        }
        return md5;
    }

    public static final String keyPrefix = "throws";


}
