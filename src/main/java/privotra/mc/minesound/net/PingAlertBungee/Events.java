/*
 * Forwards each player's UUID to PingCheck on proxy join, server switch and disconnect, so that
 * PingCheck's per-player history, cooldowns and grace window are set up, paused or dropped. On
 * join it may also tell the player the kick threshold.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Events implements Listener {

	private Main plugin;
	/**
	 * Registration happens in the constructor, so creating the object is enough to start receiving
	 * events.
	 */
	public Events(Main plugin)
	{
		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerListener(plugin, this);
	}
	
	@EventHandler
	public void alEntrar(PostLoginEvent event)
	{
		ProxiedPlayer p = event.getPlayer();
		IConfig config = new IConfig(plugin, "config.yml");
		// A join-message containing %no-use% turns the notice off. Otherwise the first Warns key,
		// in section order, with Kick true fills %maxping% and ends the loop, so nothing is sent
		// when no threshold kicks.
		if(!config.getString("Messages.join-message").contains("%no-use%"))
		{
			for(String warn : config.getSection("Warns").getKeys())
			{
				if(config.getString("Warns."+warn+".Kick") != null)
				{
					if(config.getBoolean("Warns."+warn+".Kick"))
					{
						p.sendMessage(Utils.color(config.getString("Messages.join-message").replace("%maxping%", String.valueOf(Integer.parseInt(warn)))));
						break;
					}
				}
			}
		}
		// History is reset even when the notice is skipped, so every join starts with a fresh
		// grace window.
		plugin.getPingCheck().playerJoin(p.getUniqueId());
	}
	
	@EventHandler
	public void alCambiarDeServer(ServerSwitchEvent event)
	{
		ProxiedPlayer p = event.getPlayer();
		plugin.getPingCheck().changeServer(p.getUniqueId());
	}
	
	@EventHandler
	public void alDesconectarse(PlayerDisconnectEvent event)
	{
		plugin.getPingCheck().playerLeave(event.getPlayer().getUniqueId());
	}
	
}
