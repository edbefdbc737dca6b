/**
 * Checked exception for requests or strings in an unexpected format; the two-argument form folds
 * both parts into its message, so reason x and content {} give Cause : [x] in : {}.
 */
public class InvalidFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * exception à renvoyer en cas d'envoi d'une requête avec les clefs non reconnues
     * 
     * @param reason : raison de l'échec
     * 
     * */
    public InvalidFormatException (String reason) {
        super(reason);
    }

    /**
     * exception à renvoyer en cas d'envoi d'une requête avec les clefs non reconnues
     * 
     * @param reason  : raison de l'échec
     * @param content : le contenu de la requête
     *  */
    public InvalidFormatException (String reason, String content) {
        super ("Cause : [" + reason + "] in : " + content);
    }
}
