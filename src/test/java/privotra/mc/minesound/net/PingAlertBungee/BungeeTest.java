package privotra.mc.minesound.net.PingAlertBungee;

import privotra.mc.minesound.net.HostTest;

/* the shared jobs through the README's Bungee start */
public class BungeeTest extends HostTest {
	protected String host() {
		return "net.md_5.bungee.BungeeCord";
	}
}
