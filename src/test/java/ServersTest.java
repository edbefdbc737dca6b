/*
 * End-to-end tests that start Main on a background thread and drive both servers over HTTP.
 * startMain points the static folder and script fields at temporary copies before Main runs, then
 * waits until ports 8080 and 20000 accept connections. send makes a GET when body is null and a
 * POST otherwise; upload wraps text in a one-part multipart form, and wifi parses the JSON reply
 * from port 20000. The wifi test changes marker files in wifiFolder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServersTest {

    private static Path wifiFolder;

    @BeforeClass
    public static void startMain () throws Exception {
        // These static fields must be set before Main.main runs below, so hashed files and upload
        // scratch files land in fresh temporary directories.
        P3dFile.hashedFolder = Files.createTempDirectory("hashed") + "/";
        Handler.tempFolder = Files.createTempDirectory("temp") + "/";
        wifiFolder = Files.createTempDirectory("wifi");
        // The script path points into this copy, so the marker files the tests create or delete
        // (ethernet, connected) stay inside wifiFolder.
        for (String name : new String[] {"wifiConfig.py", "networks"})
            Files.copy(Paths.get("stubs", name), wifiFolder.resolve(name));
        WifiCaller.wifiConfig = wifiFolder.resolve("wifiConfig.py").toString();

        Thread main = new Thread(() -> {
            try { Main.main(new String[] {"P-17"}); } catch (Exception e) { e.printStackTrace(); }
        });
        // Main.main blocks in server.join, so it runs on a daemon thread that does not keep the
        // JVM alive after the tests.
        main.setDaemon(true);
        main.start();
        // Each port is tried up to 101 times, 100 ms apart (about 10 seconds), and the last
        // connection failure is rethrown; a socket that opens proves the server is listening.
        for (int port : new int[] {8080, 20000})
            for (int tries = 0; ; tries++) {
                try (Socket socket = new Socket("localhost", port)) { break; }
                catch (Exception e) { if (tries == 100) throw e; Thread.sleep(100); }
            }
    }

    static String send (String url, String contentType, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
        // With a null body the request stays a GET and contentType is ignored.
        if (body != null)
            request.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    static String upload (String content) throws Exception {
        // The boundary XyZ in the header must match the body, which holds one part named file,
        // CRLF line ends and the closing --XyZ-- marker.
        return send("http://localhost:8080/", "multipart/form-data; boundary=XyZ",
                "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"model.stl\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--XyZ--\r\n");
    }

    static JSONObject wifi (String path, String form) throws Exception {
        String url = "http://localhost:20000/" + path;
        return (JSONObject) new JSONParser().parse(send(url, "application/x-www-form-urlencoded", form));
    }

    @Test
    public void uploadedModelsComeBackByTheirMd5 () throws Exception {
        // Each pair is the uploaded text and its expected MD5, which the upload reply must equal.
        String[][] models = {{"hello\n", "b1946ac92492d2347c6235b4d2611184"},
                             {"solid cube\nendsolid cube\n", "b1b2dbaa51ca4461e098e238c9861b47"}};
        for (String[] model : models) {
            assertEquals(model[1], upload(model[0]));
            // The same id is fetched with a mixed-case .StL suffix and with no suffix, and both
            // must return the stored text.
            assertEquals(model[0], send("http://localhost:8080/" + model[1] + ".StL", null, null));
            assertEquals(model[0], send("http://localhost:8080/" + model[1], null, null));
        }
        // After the uploads no scratch file may remain in the temp folder.
        assertEquals(0, new File(Handler.tempFolder).list().length);
    }

    @Test
    public void unknownIdsFormAndBadRequests () throws Exception {
        // A well-formed 32-digit id that was never uploaded answers file unknown.
        assertEquals("file unknown", send("http://localhost:8080/0123456789abcdef0123456789abcdef.stl", null, null));
        assertTrue(send("http://localhost:8080/", null, null).contains("enctype=\"multipart/form-data\""));
        // A POST that is not multipart answers error.
        assertEquals("error", send("http://localhost:8080/", "text/plain", "file"));
    }

    @Test
    public void scanListsTheNetworksInReach () throws Exception {
        // The expected text holds a literal backslash followed by n between names, not real
        // newlines.
        assertEquals("Home Net\\nPrinterLab\\nCafe", send("http://localhost:20000/searchWifi", null, null));
    }

    @Test
    public void joinWifiThenConnectionStateAndPrinterInfo () throws Exception {
        // Before any setWifi call there is no connection, and the empty path returns the printer
        // info.
        assertEquals(false, wifi("getWifiName", null).get("result"));
        JSONObject info = wifi("", null);
        assertEquals("P-17", info.get("printer_id"));
        assertEquals(false, info.get("wifi_status"));
        assertEquals(false, info.get("lan_status"));

        // A wrong password must fail before the right one succeeds.
        assertEquals(false, wifi("setWifi", "WifiName=Home+Net&WifiPassword=wrong").get("result"));
        JSONObject joined = wifi("setWifi", "WifiName=Home+Net&WifiPassword=home-secret");
        assertEquals(true, joined.get("result"));
        assertEquals("Home Net", joined.get("wifi_name"));
        assertEquals("Connected to wifi: Home Net", joined.get("message"));
        assertEquals("Connected to wifi: Home Net", wifi("getWifiName", null).get("message"));

        info = wifi("info", null);
        assertEquals(true, info.get("wifi_status"));
        assertEquals(false, info.get("lan_status"));
        assertEquals("Home Net", info.get("wifi_name"));

        // lan_status follows the ethernet file, and wifi_status the connected file, each on its
        // own.
        Files.createFile(wifiFolder.resolve("ethernet"));
        info = wifi("info", null);
        assertEquals(true, info.get("wifi_status"));
        assertEquals(true, info.get("lan_status"));

        Files.delete(wifiFolder.resolve("connected"));
        info = wifi("info", null);
        assertEquals(false, info.get("wifi_status"));
        assertEquals(true, info.get("lan_status"));
    }
}
