/*
 * HTTP handler for wifi setup that routes on the method and on a substring of the request URI. GET
 * searchWifi returns the raw scan line, POST setWifi connects using the form fields WifiName and
 * WifiPassword, GET getWifiName reports the current link, and anything else returns a status
 * object with the printer id. Each route asks WifiCaller for one line of script output and turns
 * it into a reply by matching fixed phrases. Failures are logged and answered with status 500.
 */
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.json.simple.JSONObject;

public class WifiCommunicator extends AbstractHandler
{

    /**
     * Supplied by WifiServer and echoed as printer_id in the default status reply.
     */
    private String id;
    public WifiCommunicator(String id){
        this.id = id;
    }
    WifiCaller caller = new WifiCaller();

    public void handle(String target,Request baseRequest,HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException
    {

        // JSON and 200 are defaults set before routing; the scan route switches to HTML and the
        // catch switches to 500.
        response.setContentType("application/json");
        response.setStatus(HttpServletResponse.SC_OK);
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept");

        baseRequest.setHandled(true);

        String result = null;
        try {
            // Uses contains rather than equals, so any URI holding searchWifi, such as
            // /api/searchWifi, takes this branch; the routes are tried in order.
            if (request.getMethod().equals("GET") && request.getRequestURI().contains("searchWifi")) {

                response.setContentType("text/html;charset=utf-8");
                System.out.println("Searching wifi");
                result=caller.getWifiList();
                // A null scan result becomes an exception, so the catch answers 500 instead of
                // writing an empty body.
                if (result == null) throw new IOException("Cannot scan the wifi networks");
                response.getWriter().write(result);
                result = null;

            } else if (request.getMethod().equals("POST") && request.getRequestURI().contains("setWifi")) {
                //settings wifi

            	JSONObject jsonMessage = new JSONObject();
                String wifiName = "";
                String wifiPassword = "";
                System.out.println("Setting wifi");
                wifiName = request.getParameter("WifiName");
                wifiPassword = request.getParameter("WifiPassword");
                System.out.println(wifiName);
                result = caller.connectToWifi(wifiName, wifiPassword);
                System.out.println("Result is - "+result);
                jsonMessage.put("wifi_name", wifiName);
                // Success requires the exact text Connected to wifi: followed by the name as sent.
                // For Home the line must be Connected to wifi: Home; any other line, including
                // null, yields result false with a generic hint.
                if (("Connected to wifi: "+ wifiName).equals(result)){
                    jsonMessage.put("result", true);
                    jsonMessage.put("message", result);
                }else{
                    jsonMessage.put("result", false);
                    jsonMessage.put("message", "Check the wifiID and password or the printer is connected to ethernet");
                }
                response.getWriter().write(jsonMessage.toString());
                result = null;

            } else if (request.getMethod().equals("GET") && request.getRequestURI().contains("getWifiName")) {
                result = caller.getWifiName();
                JSONObject jsonWifiName = new JSONObject();
                System.out.println("Get wifi");
                // Looser than the setWifi check: any line containing Connected to counts, which
                // covers Ethernet links as well as wifi.
                if (result != null && result.contains("Connected to ")){
                    jsonWifiName.put("result", true);
                    jsonWifiName.put("message", result);
                }else{
                    jsonWifiName.put("result", false);
                    jsonWifiName.put("message", "Cannot connect to the printer");
                }
                response.getWriter().write(jsonWifiName.toString());
                result = null;
            }else {

                System.out.println("get wifi");
                result = caller.getWifiName();
                System.out.println(result);
                JSONObject jsonPrinterInfo = new JSONObject();
                jsonPrinterInfo.put("printer_id", id);
                System.out.println("get wifi");
                // Order matters: the wired-only and both-links phrases are tested before the wifi
                // phrase, and each branch sets both flags.
                if(result != null && result.contains("Connected to Ethernet")){
                    jsonPrinterInfo.put("wifi_status", false);
                    jsonPrinterInfo.put("lan_status", true);
                }else if(result != null && result.contains("Connected to both Ethernet and Wifi")){
                    jsonPrinterInfo.put("wifi_status", true);
                    jsonPrinterInfo.put("lan_status", true);
                }else if(result != null && result.contains("Connected to wifi:")){
                    // Splits on every colon and keeps the second piece, so Connected to wifi: Home
                    // gives Home, while a name that contains a colon is cut at that colon.
                    String[] wifiName = result.split(":");
                    jsonPrinterInfo.put("wifi_status", true);
                    jsonPrinterInfo.put("lan_status", false);
                    jsonPrinterInfo.put("wifi_name", wifiName[1].trim());
                }else{
                    jsonPrinterInfo.put("wifi_status", false);
                    jsonPrinterInfo.put("lan_status", false);
                }
                response.getWriter().write(jsonPrinterInfo.toString());
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
            // Any exception, including one from the script call, sets the reply status to 500.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }
}
