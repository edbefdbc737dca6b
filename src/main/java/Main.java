/*
 * Starts the wifi server for the given printer identifier, then the Jetty file server on 8080,
 * blocking in join until it stops.
 */
import org.eclipse.jetty.server.Server;

public class Main {

    /**
     * démarre le serveur wifi (port 20000) et le serveur de fichiers (port 8080)
     * @param args : identifiant de l'imprimante
     * */
    public static void main (String[] args) throws Exception {
        new WifiServer(args[0]).start();

        Server server = new Server(8080);
        server.setHandler(new Handler());
        server.start();
        server.join();
    }
}
