package privotra.mc.minesound.net.PingAlertSpigot;

import org.bukkit.entity.Player;

public class PlayerReflections {
	
	/*
	 * @Params
	 * Player - The player to get the ping
	 * This method return the ping of the player, read from the server player object (getHandle().ping)
	 */
	public static int getPing(Player p) {
		try {
			Object handle = p.getClass().getMethod("getHandle").invoke(p); //server player object
			return handle.getClass().getField("ping").getInt(handle);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not read the ping of " + p.getName(), e);
		}
	}

}
