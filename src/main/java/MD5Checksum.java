/*
 * Streams a file through MD5 in 8192-byte chunks, so the file is never held whole in memory, and
 * renders the 16-byte digest as lowercase hex.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Checksum {

    /**
     * calcule le MD5 d'un fichier
     * @param file à hasher
     * @return le MD5 en 32 caractères hexadécimaux minuscules
     * */
    public static String getMD5Checksum (File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1)
                digest.update(buffer, 0, read);
        }
        StringBuilder string = new StringBuilder();
        // %02x pads each byte to two digits, so 16 bytes always give 32 characters; byte 0x0a
        // becomes 0a, not a.
        for (byte b : digest.digest())
            string.append(String.format("%02x", b));
        return string.toString();
    }
}
