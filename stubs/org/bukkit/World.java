/* Stand-in for the Bukkit API, not part of PingAlert: a world, one object per name as the server keeps it. */
package org.bukkit;

public class World {
}
