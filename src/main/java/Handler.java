/*
 * Serves one Jetty endpoint for storing and fetching uploaded files. A GET of / returns an upload
 * form. A multipart POST to / saves the part named file into tempFolder, hands it to
 * P3dFile.hashFile and answers with the resulting id. A GET of a 32-hex-digit path, with or
 * without a .stl suffix, streams the matching file from the hashed folder. Every request first
 * gets permissive CORS and no-cache headers, and any request that matches no route, or whose route
 * throws, ends with the plain text error.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

@MultipartConfig
public class Handler extends AbstractHandler {

    /**
     * Directory where uploads land before hashing, overridable with the tempFolder system
     * property; names are joined by plain concatenation, so the value needs a trailing separator.
     */
    public static String tempFolder = System.getProperty("tempFolder", "/home/buccaneer/data-temp/");

    /**
     * Multipart settings attached to POST requests so Jetty can parse getPart; parts are spooled
     * under the JVM temp directory.
     */
    private final static MultipartConfigElement MULTI_PART_CONFIG = new MultipartConfigElement(System.getProperty("java.io.tmpdir"));

    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        // Marked handled before routing, so no later handler sees the request, even when it ends
        // in error.
        baseRequest.setHandled(true);

        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        response.addHeader("Pragma", "no-cache");
        response.addHeader("Expires", "0");

        try {

            //url to get stl files
            if (request.getMethod().equals("GET") && target.matches("/[a-fA-F0-9]{32}+(\\.(?i)(stl))$")) {
                // The route accepts exactly 32 hex digits followed by .stl in any case; for a path
                // like /<32 hex>.STL the suffix is stripped and then the slash removed, leaving
                // the bare id to look up.
                String fileName = target.replaceAll("\\.(?i)(stl)$", "");
                fileName = fileName.replace("/", "");
                System.out.println(fileName);
                P3dFile p3dFile = new P3dFile(fileName);

                // Unknown ids still get status 200, with the body file unknown.
                if (!p3dFile.exists()) {
                    echoOut(response, "file unknown");
                    return;
                }

                response.setContentType("application/octet-stream");
                response.setContentLengthLong(p3dFile.getFile().length());
                response.setStatus(HttpServletResponse.SC_OK);
                InputStream input = new FileInputStream(p3dFile.getFile());
                OutputStream output = response.getOutputStream();
                // The true flag closes the response stream once copying ends; the length header
                // set above tells the client the full size in advance.
                Streams.copy(input, output, true);
                output.close();
                input.close();

                return;

                // url to get files without extension
            } else if (request.getMethod().equals("GET") && target.matches("/[a-fA-F0-9]{32}")) {
                System.out.println(target.substring(1));
                String fileName = target.substring(1).replace(".stl", "");
                System.out.println(fileName);
                P3dFile p3dFile = new P3dFile(fileName);

                if (!p3dFile.exists()) {
                    echoOut(response, "file unknown");
                    return;
                }

                response.setContentType("application/octet-stream");
                response.setContentLengthLong(p3dFile.getFile().length());
                response.setStatus(HttpServletResponse.SC_OK);
                InputStream input = new FileInputStream(p3dFile.getFile());
                OutputStream output = response.getOutputStream();
                Streams.copy(input, output, true);
                output.close();
                input.close();

                return;

            } else if (request.getMethod().equals("GET") && target.equals("/")) {

                response.setContentType("text/html;charset=utf-8");
                response.setStatus(HttpServletResponse.SC_OK);
                baseRequest.setHandled(true);
                response.getWriter().println("<form method=\"POST\" enctype=\"multipart/form-data\"><input type=\"file\" id=\"file\" name=\"file\"><input type=\"submit\" value=\"send\"></form>");

                return;

            } else if (request.getMethod().equals("POST") && target.equals("/") && ServletFileUpload.isMultipartContent(request)) {

                // Must be set before getPart is called below, or Jetty has no multipart
                // configuration for this request.
                baseRequest.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);

                // enregistrer le fichier
                File file = new File(tempFolder + ObjectId.generate());
                // The temp name is a fresh random 16-hex-digit ObjectId; the FileOutputStream
                // below creates or truncates the file either way.
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Reads only the part named file, matching the input name in the GET form.
                InputStream input = request.getPart("file").getInputStream();

                FileOutputStream output = new FileOutputStream(file);

                Streams.copy(input, output, true);

                output.close();
                input.close();

                // traiter le fichier
                P3dFile p3dFile = P3dFile.hashFile(file.getAbsolutePath());
                // By now hashFile has moved the upload into the hashed folder under its checksum
                // name; if it returned null, the next call throws and the catch answers error.
                System.out.println(file.getAbsolutePath());
                System.out.println(p3dFile.getFile().getAbsolutePath());
                System.out.println(p3dFile.getFile().exists());
                // The id echoed here is what a client later uses as the GET path to fetch the
                // file.
                echoOut(response, p3dFile.getFileId());

                return;

            }

        } catch (Exception e) {
            // Exceptions are only logged; control falls through to the shared error reply, still
            // with status 200.
            e.printStackTrace();
        }

        echoOut(response, "error");
    }

    void echoOut(HttpServletResponse response, String message) throws IOException {
        response.setContentType("text/html;charset=utf-8");
        System.out.println(new File(message).length());
        response.setStatus(HttpServletResponse.SC_OK);
        response.getWriter().print(message);

    }
}
