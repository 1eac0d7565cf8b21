/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
