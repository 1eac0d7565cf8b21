package privotra.mc.minesound.net.PingAlertSpigot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Utils {
	
	/*
	 * @Params
	 * String - The string to send to the console
	 * This method will send a colored string to the console
	 */
	public static void log(String text) {
		Bukkit.getConsoleSender().sendMessage(color(text));
	}
	
	/*
	 * @Params
	 * String - Uncolored string to return a colored string
	 * This method return a colored String to be sent as a arguments
	 */
	public static String color(String text) {
		// Turns & codes into section-sign colour codes, e.g. "&cHi" becomes red; an & not followed
		// by a valid code stays as typed.
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
