/*
 * Static helpers that check a JSON request for required keys and move files, trying File.renameTo
 * first and an external mv command second.
 */
import java.io.File;
import java.io.IOException;

import org.json.simple.JSONObject;

public class Utils {

    /**
     * vérifie que le json contient les clefs demandées, sinon lève une InvalidFormatException
     * @param json : le jsonObject à vérifier
     * @param keys : clefs nécessaires à une requête pour la considérer comme correcte
     * */
    public static void checkKeys (JSONObject json, String... keys) throws InvalidFormatException {
        // Stops at the first missing key: for keys a and b and json {"a":1}, the message is Cause
        // : [Key b missing] in : {"a":1}.
        for (String key : keys)
            if (!json.containsKey(key))
                throw new InvalidFormatException ("Key " + key + " missing", json.toString());
    }


    /**
     * Déplacer les fichiers
     * @param from :chemin source
     * @param to : nouveau chemin
     * */
    public static boolean moveFile (String from, String to) {
        File tof = new File (to);
        File fromf = new File (from);
        // Success is judged by whether the target exists afterwards, not by what renameTo returns.
        fromf.renameTo(tof);
        if (tof.exists())
            return true;
        try {
            // Fallback for when renaming fails; waitFor blocks until the command ends, and its
            // errors are swallowed so the final existence check decides the result.
            Runtime.getRuntime().exec("mv " + from + " " + to).waitFor();
        } catch (InterruptedException | IOException e) { }
        return tof.exists();
    }


    /**
     * Déplacer les fichiers
     * @param from :chemin source
     * @param to : nouveau chemin
     * */
    public static boolean moveFile (File from, File to) {
        // Same approach as the String version, using absolute paths for the fallback command.
        from.renameTo(to);
        if (to.exists())
            return true;
        try {
            Runtime.getRuntime().exec("mv " + from.getAbsolutePath() + " " + to.getAbsolutePath()).waitFor();
        } catch (InterruptedException | IOException e) { }
        return to.exists();
    }



}
