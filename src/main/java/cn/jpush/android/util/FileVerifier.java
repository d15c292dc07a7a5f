/*
 * Streams the whole file through an MD5 digest and compares the hex result with the expected
 * checksum, ignoring letter case.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileVerifier {
    // True when the file's MD5 matches the hex checksum; with no checksum there is nothing to check
    public static boolean verify(String checksum, File file) throws IOException {
        // A null or empty checksum passes without the file being opened.
        if (checksum == null || checksum.isEmpty()) {
            return true;
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(ex);
        }
        try (InputStream in = new DigestInputStream(new FileInputStream(file), md5)) {
            byte[] buffer = new byte[8192];
            // The loop only drains the stream; DigestInputStream feeds every byte read into md5.
            while (in.read(buffer) != -1) {
            }
        }
        // %032x keeps leading zeros: a digest starting with byte 0x0a still gives 32 digits, where
        // BigInteger.toString(16) would give 31 and never match.
        return checksum.equalsIgnoreCase(String.format("%032x", new BigInteger(1, md5.digest())));
    }
}
