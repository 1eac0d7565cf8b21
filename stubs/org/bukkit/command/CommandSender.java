/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
