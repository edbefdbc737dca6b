/*
 * Names a stored file by its id inside hashedFolder and opens or checks it there. hashFile is how
 * new files enter that folder: it computes their checksum, moves them under that name and returns
 * a P3dFile for the id.
 */
import java.io.File;
import java.io.IOException;

public class P3dFile {

    /**
     * Root of stored files, overridable with the hashedFolder system property; paths are built by
     * plain concatenation, so it needs a trailing separator.
     */
    public static String hashedFolder = System.getProperty("hashedFolder", "/home/buccaneer/data/");

    private final String fileId;

    /**
     * création d'un P3dFile à partir d'un nom de fichier hashé
     * @param fileId nom du P3d
     * */
    public P3dFile (String fileId) {
        this.fileId = fileId;
    }

    /**
     * retourne l'identifiant du fichier
     * @return fileId
     * */
    public String getFileId () { return fileId; }


    /**
     * retourne le path d'un gcode
     * @return path
     * */
    public String getPath () {
        return hashedFolder + fileId;
    }


    /**
     * retourne le fichier d'un gcode
     * @return file
     * */
    public File getFile () {
        System.out.println(hashedFolder + fileId);
        return new File (hashedFolder + fileId);
    }

    /**
     * vérifie si le fichier d'un gcode existe
     * @return Boolean
     * */
    public boolean exists () {
        // Uses isFile, so a directory carrying the id's name counts as absent.
        return new File (hashedFolder + fileId).isFile();
    }

    @Override
    public boolean equals (Object obj) {
        if (!(obj instanceof P3dFile))
            return false;
        return fileId.equals(((P3dFile)obj).fileId);
    }

    /**
     * hash un fichier et le déplace dans le dossier des fichiers hashés
     * @param path du gcode à hasher
     * @return le P3dFile, ou null si le fichier n'existe pas ou ne peut être hashé
     * */
    public static P3dFile hashFile (String path) throws IOException {
        File file = new File (path);
        // Returns null for a missing path or a directory, and also when the checksum call throws.
        if (!file.isFile())
            return null;
        String fileId = null;
        try {
            fileId = MD5Checksum.getMD5Checksum(file);
        } catch (Exception e) { return null; }

        // Files are stored under their checksum, so identical content always maps to the same id
        // and path.
        Utils.moveFile(file, new File(hashedFolder + fileId));
        return new P3dFile(fileId);
    }
}
