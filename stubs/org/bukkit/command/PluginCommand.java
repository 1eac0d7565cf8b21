/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/* false when no executor handles the command */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null)
			return false;
		executor.onCommand(sender, this, label, args);
		return true;
	}
}
