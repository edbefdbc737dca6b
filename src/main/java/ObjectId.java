/*
 * Wraps a 64-bit id shown as a zero-padded 16-digit hex string, either drawn at random from a
 * shared SecureRandom or parsed back from hex. Equality and hashing use only the id, so two
 * instances with the same value are interchangeable as keys.
 */
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class ObjectId extends Serializable {

    private final long id;

    private static Random random = new SecureRandom();

    /**
     * création d'un ObjectId à partir de sa valeur
     * @param id de l'objet
     * */
    private ObjectId (long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public boolean equals (Object obj) {
        if (!(obj instanceof ObjectId))
            return false;
        else {
            if (this.id == ((ObjectId)obj).id)
                return true;
            else
                return false;
        }
    }

    // représentation hexadécimale complétée à 16 caractères
    @Override
    public String toString () {
        // For id 255 the hex is ff, padded to 00000000000000ff, so every id prints at the same
        // width.
        String string = Long.toHexString(id);
        while (string.length() < 16)
            string = "0" + string;
        return string;
    }

    /**
     * génération d'un ObjectId aléatoire
     * @return ObjectId
     * */
    public static ObjectId generate () {
        // Handler uses these values to name temporary upload files.
        return new ObjectId (Math.abs(random.nextLong()));
    }

    /**
     * génération d'un id à partir d'une chaîne hexadécimale
     * @param stringId d'un objet
     * @return ObjectId
     * */
    public static Serializable fromString(String stringId) throws InvalidFormatException {
        // Parses base 16 and keeps only the low 64 bits, so ff gives 255; a non-hex string throws
        // NumberFormatException from BigInteger rather than InvalidFormatException.
        BigInteger bigInteger = new BigInteger(stringId,16);
        return new ObjectId(bigInteger.longValue());
    }
}
