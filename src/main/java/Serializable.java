/*
 * Base type for objects that convert to and from strings, JSON and bytes. Every method here throws
 * UnsupportedOperationException, so subclasses must override the instance methods and declare
 * their own static factories.
 */
import org.json.simple.JSONObject;

public class Serializable {


    /**
     * constructeur à définir
     * */
    public static Serializable fromString (String string) throws InvalidFormatException {
        // Static methods are hidden, not overridden: a call made through Serializable, rather than
        // through a subclass such as ObjectId, always lands here and throws.
        throw new UnsupportedOperationException();
    }


    @Override
    public String toString () { throw new UnsupportedOperationException(); }



    /**
     * constructeur à définir
     * */
    public static Serializable fromJson (JSONObject json) throws InvalidFormatException {
        throw new UnsupportedOperationException();
    }


    public JSONObject toJson () { throw new UnsupportedOperationException(); }



    /**
     * constructeur à définir
     * */
    public static Serializable fromBinary (byte[] binary) throws InvalidFormatException {
        throw new UnsupportedOperationException();
    }


    public byte[] toBinary () { throw new UnsupportedOperationException(); }
}
