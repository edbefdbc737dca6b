/*
 * Runs the configured Python wifi script under sudo, with one subcommand per method (scan,
 * connect, isConnected). Each method returns only the first line the script prints, or null when
 * starting the script or reading its output fails. WifiCommunicator matches these lines against
 * fixed phrases, so the script's wording is part of the contract.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WifiCaller {

	/**
	 * Path of the script, overridable with the wifiConfig system property.
	 */
	public static String wifiConfig = System.getProperty("wifiConfig", "/home/buccaneer/bin/buccaneer-wifi/current/wifiConfig.py");

	public String getWifiList() {
		/**
		 * method to get the list of wifis The wifi names are separated using "\n"
		 * (\n represents the character in newline)
		 * @return  returns list of wifi
		 */
		Process process = null;
		String result = null;
		try {
			process = Runtime.getRuntime().exec("sudo python2 " + wifiConfig + " scan");
			BufferedReader is = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Only the first output line is read, and the process is not waited on, so the call
			// returns as soon as that line arrives; at end of stream it returns null.
			result = is.readLine();
			System.out.println("Result - "+result);
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println("Data out is "+result);

		return result;
	}

	public String connectToWifi(String wifiName, String wifiPassword) {
		/**
		 * Connects to the wifi with the given wifiID and password
		 * @param wifiName of the wifi (ssid), wifiPassword password of the wifi
		 * @return returns the first line printed by the connection script
		 */
		Process process = null;
		String line =null;
		try{
			// The array form passes name and password as separate arguments; spaces in the name
			// become ++, so My Net is sent as My++Net.
			process = Runtime.getRuntime().exec(new String[] {"sudo", "python2", wifiConfig, "connect", wifiName.replaceAll(" ","++"), wifiPassword});
			// The log line shows **** in place of the password.
			System.out.println("sudo python2 " + wifiConfig + " connect "+wifiName.replaceAll(" ","++")+ " ****");
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			line=stdInput.readLine();

		}catch (Exception ex){
			ex.printStackTrace();
		}

		return line;

	}


	public String getWifiName() {
		/**
		 *	Finds the connection state of the device
		 *  @return Returns the first line printed by the script, or null on error
		 */

		Process process = null;
		String result = null;
		try {
			process = Runtime.getRuntime().exec("sudo python2 " + wifiConfig + " isConnected");

			BufferedReader is = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Null when the script prints nothing.
			result = is.readLine();

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return result;
	}



}
