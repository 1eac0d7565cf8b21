/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
