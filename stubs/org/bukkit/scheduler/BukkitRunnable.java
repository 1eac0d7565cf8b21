/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/* a period of less than one tick is one tick */
	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return Bukkit.getServer().schedule(this, delay, Math.max(period, 1));
	}

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().schedule(this, delay, 0);
	}
}
