package privotra.mc.minesound.net.PingAlertBungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;

public class Utils {
	
	/*
	 * @Params
	 * String - The string to send to the console
	 * This method will send a colored string to the console
	 */
	public static void log(String text) {
		ProxyServer.getInstance().getConsole().sendMessage(color(text));
	}
	
	/*
	 * @Params
	 * String - Uncolored string to return a colored string
	 * This method return a colored String to be sent as a arguments
	 */
	public static String color(String text) {
		// '&' followed by a colour or format code becomes the section sign, so "&aOn" shows On in
		// green.
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
