/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	/* as on the server, there is no distance between two worlds */
	public double distance(Location o) {
		// Two null worlds are measured here; Bukkit throws for a null world.
		if (o.world != world)
			throw new IllegalArgumentException("Cannot measure distance between two worlds");
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}
}
