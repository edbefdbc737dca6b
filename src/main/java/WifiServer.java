/*
 * Thread that runs a Jetty server on port 20000 with a single WifiCommunicator for the given id.
 * run blocks in join until the server stops, and a failure to start ends the whole JVM with status
 * 1.
 */
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public class WifiServer extends Thread {

    private String id;
    public WifiServer(String id){
        this.id = id;
    }

    @Override
    public void run(){

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setPort(20000);
        server.addConnector(connector);
        System.out.println("in");

        server.setHandler(new WifiCommunicator(id));
        try {
            server.start();
            server.join();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
