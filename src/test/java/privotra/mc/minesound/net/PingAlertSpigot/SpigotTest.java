package privotra.mc.minesound.net.PingAlertSpigot;

import privotra.mc.minesound.net.HostTest;

/* the shared jobs through the README's Spigot start */
public class SpigotTest extends HostTest {
	protected String host() {
		return "org.bukkit.Server";
	}
}
