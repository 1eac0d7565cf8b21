package privotra.mc.minesound.net.PingAlertSpigot;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Events implements Listener {
	private Main plugin; //main class
	
	/* @Params - PingAlertSpigot Main Plugin Class
	 * The constructor of this class
	 */
	public Events(Main plugin) {
		this.plugin = plugin;
		// Registers itself, so constructing this class once in onEnable is enough; constructing it
		// again would fire every handler twice.
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/*
	 * This method shows the join message with the first ping that kicks the player
	 */
	@EventHandler
	public void alEntrar(PlayerJoinEvent event) {
		Player p = event.getPlayer(); //player
		// A join-message containing %no-use% disables it. Otherwise the first Warns key with Kick
		// true, in config order, fills %maxping%. Each key must parse as an int.
		if(!plugin.getConfig().getString("Messages.join-message").contains("%no-use%"))
			for(String key : plugin.getConfig().getConfigurationSection("Warns").getKeys(false)) { //get warn keys
				if(plugin.getConfig().getString("Warns." + key + ".Kick") != null) {//if the key have kick in it
					if(plugin.getConfig().getBoolean("Warns." + key + ".Kick")) { //if kick is set  for this ping yes or not
						// The parseInt round-trip normalises the key, e.g. "0500" is shown as 500.
						p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.join-message").replace("%maxping%", String.valueOf(Integer.parseInt(key)))));//send message to the player
						break;
					}
					
				}
			}
		//send the player to the ping check
		plugin.getPingCheck().playerJoin(p.getUniqueId());
	}
	
	/*
	 * This event id fired when a player teleport somewhere
	 * later, when the player's ping is checking,he will have a special ping wait time (100 ticks) before
	 * his ping is checked again.
	 */
	@EventHandler
	public void alTeletransportarse(PlayerTeleportEvent event) {
		Player p = event.getPlayer();//player
		// The world check must come first, because Location.distance throws for locations in
		// different worlds. Example: with the default radius of 20, a 25-block teleport pauses
		// checks and a 10-block one does not.
		if(event.getTo().getWorld() != event.getFrom().getWorld() || event.getTo().distance(event.getFrom()) >= plugin.getConfig().getInt("Functioning.maxradiusteleport")){//if the player is teleport to other world or far
			//Send the player to other part to don't check his ping
			plugin.getPingCheck().onTeleport(p.getUniqueId());
		}
	}
	
	/*
	 * This event is fired when a player leaves the server (a kick too)
	 * his pings and his staff warns choice are forgotten.
	 */
	@EventHandler
	public void alSalir(PlayerQuitEvent event) {
		// Drops the ping samples, warn cooldowns and staff warn choice for this UUID.
		plugin.getPingCheck().playerLeave(event.getPlayer().getUniqueId());
	}
	
}
