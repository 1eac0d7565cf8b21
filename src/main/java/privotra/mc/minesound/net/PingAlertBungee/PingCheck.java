/*
 * Samples every online player's ping on a repeating proxy task and keeps a rolling history per
 * player. The average of that history is compared with the numeric thresholds under Warns to kick,
 * to message the player with a cooldown, and to alert staff and the console. Joining or switching
 * servers pauses sampling for 5 seconds; joining also resets history and cooldowns, and leaving
 * drops them.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PingCheck {
	
	private Main plugin;
	//the check runs on a scheduler thread, the events and commands on others
	private List<UUID> bypass = new CopyOnWriteArrayList<UUID>();
	private Map<UUID, List<Integer>> pPings = new ConcurrentHashMap<UUID, List<Integer>>();
	/**
	 * Per player, maps each threshold to the epoch millis before which its message is not
	 * repeated.
	 */
	private Map<UUID, HashMap<Integer, Long>> warnings = new ConcurrentHashMap<UUID, HashMap<Integer, Long>>();
	/**
	 * Staff who turned alerts off; a UUID's absence means alerts are on.
	 */
	private List<UUID> staffNoWarn = new CopyOnWriteArrayList<UUID>();
	public PingCheck(Main plugin)
	{
		this.plugin = plugin; 
		tiempoDeCheck();
	}
	
	public void tiempoDeCheck()
	{
		IConfig config = new IConfig(plugin, "config.yml");
		// The interval is time-to-check × 50 ms, so a value of 20 runs once a second. The first
		// run starts at once, and every run uses the config read here.
		ProxyServer.getInstance().getScheduler().schedule(this.plugin, new Runnable() {
			
			@Override
			public void run()
			{
				checkPing(config);
			}
		}, 0, config.getInt("Functioning.time-to-check") * 50, TimeUnit.MILLISECONDS);
	}
	
	public void checkPing(IConfig config)
	{
		for(ProxiedPlayer p : BungeeCord.getInstance().getPlayers())
		{
			if(!bypass.contains(p.getUniqueId()))
			{
				if(!this.pPings.containsKey(p.getUniqueId())) //online before the join handler ran or the plugin was enabled: taken as just joined
				{
					playerJoin(p.getUniqueId());
					continue;
				}
				int realPing = p.getPing();
				// Removing the oldest sample before adding keeps at most 40, so the average covers
				// about the last 40 checks.
				if(this.pPings.get(p.getUniqueId()).size() >= 40)
				{
					this.pPings.get(p.getUniqueId()).remove(0);
				}
				this.pPings.get(p.getUniqueId()).add(realPing);
				// No average is taken until there are more than 20 samples, which also keeps
				// getPingMedie from dividing by zero. At one check per second, a new player is
				// first judged about 21 s after the bypass ends.
				if(this.pPings.get(p.getUniqueId()).size() > 20)
				{
					int pingMedie = getPingMedie(p.getUniqueId());
					// Keys are parsed as integers, and because of the break only the first key in
					// section order whose threshold the average reaches is acted on.
					for(String warn : config.getSection("Warns").getKeys())
					{
						if(pingMedie >= Integer.parseInt(warn))
						{
							//Kick
							if(config.getString("Warns."+warn+".Kick") != null && config.getBoolean("Warns."+warn+".Kick"))
							{
								// Staff are not kicked, but the staff and console alerts below
								// still fire for them.
								if(!p.hasPermission("pingalert.staff"))
								{
									if(config.getString("Warns."+warn+".KickMessage") != null)
									{
										p.disconnect(Utils.color(config.getString("Warns."+warn+".KickMessage").replace("%nextline%", "\n")));
									}else {
										p.disconnect(Utils.color("&cYou have been kicked for exceeding the maximum ping server"));
									}
								}
							}else {
								//Message
								if(delayPassed(p.getUniqueId(), Integer.parseInt(warn), config))
								{
									if(config.getString("Warns."+warn+".Message") != null)
									{
										for(String linea : config.getStringList("Warns."+warn+".Message"))
										{
											p.sendMessage(Utils.color(linea.replace("%ping%", String.valueOf(pingMedie))));
										}
										// A MessageDelay of 60 set at time t blocks this
										// threshold's message until t + 60000 ms.
										this.warnings.get(p.getUniqueId()).put(Integer.parseInt(warn), System.currentTimeMillis() + config.getInt("Warns."+warn+".MessageDelay") * 1000L);
									}
								}
							}
							//Inform
							if(config.getString("Warns."+warn+".InformStaff").length() != 0 && config.getString("Warns."+warn+".InformMessage").length() != 0)
							{
								for(ProxiedPlayer staff : BungeeCord.getInstance().getPlayers())
								{
									if(staff.hasPermission("pingalert.staff"))
									{
										if(staffHasActivatedWarns(staff.getUniqueId()))staff.sendMessage(Utils.color(config.getString("Warns."+warn+".InformMessage").replace("%ping%", String.valueOf(pingMedie)).replace("%player%", p.getName())));
									}
								}
							}
							if(config.getString("Warns."+warn+".InformConsole").length() != 0 && config.getString("Warns."+warn+".InformMessage").length() != 0)
							{
								BungeeCord.getInstance().getConsole().sendMessage(Utils.color(config.getString("Warns."+warn+".InformMessage").replace("%ping%", String.valueOf(pingMedie)).replace("%player%", p.getName())));
							}
							break;
						}
					}
				}
			}
		}
	}
	
	public void playerJoin(UUID uuid)
	{
		// Replaces any earlier history and cooldowns. Thresholds with both Message and
		// MessageDelay start at 0, so their first message goes out without waiting.
		this.warnings.put(uuid, new HashMap<Integer, Long>());
		IConfig config = new IConfig(plugin, "config.yml");
		for(String warn : config.getSection("Warns").getKeys())
		{
			if(config.getString("Warns."+warn+".Message") != null && config.getString("Warns."+warn+".MessageDelay") != null)
			{
				this.warnings.get(uuid).put(Integer.parseInt(warn), 0L);
			}
		}
		this.pPings.put(uuid, new ArrayList<Integer>());
		this.bypass.add(uuid);
		ProxyServer.getInstance().getScheduler().schedule(this.plugin, new Runnable() {
			
			@Override
			public void run()
			{
				bypass.remove(uuid);
			}
		}, 5, TimeUnit.SECONDS);
	}
	
	public void playerLeave(UUID uuid)
	{
		this.pPings.remove(uuid);
		this.warnings.remove(uuid);
		// Forgetting the opt-out here turns alerts back on at the next join.
		if(this.staffNoWarn.contains(uuid))this.staffNoWarn.remove(uuid);
	}
	
	public void changeServer(UUID uuid)
	{
		// Unlike join, a switch keeps history and cooldowns and only pauses sampling.
		this.bypass.add(uuid);
		ProxyServer.getInstance().getScheduler().schedule(this.plugin, new Runnable() {
			
			@Override
			public void run()
			{
				bypass.remove(uuid);
			}
		}, 5, TimeUnit.SECONDS);
	}
	
	//Metodos condicionales
	
	private boolean delayPassed(UUID uuid, int ping, IConfig config)
	{
		// True when no cooldown is recorded for the player or threshold, or when the stored time
		// has already passed.
		if(this.warnings.containsKey(uuid))
		{
			if(this.warnings.get(uuid).containsKey(ping))
			{
				if((this.warnings.get(uuid).get(ping)-System.currentTimeMillis()) < 0)
				{
					return true;
				}else {
					return false;
				}
			}else {
				return true;
			}
		}else {
			return true;
		}
	}
	
	public int getPingMedie(UUID uuid)
	{
		int pingMedie = 0;
		for(int ping : this.pPings.get(uuid))
		{
			pingMedie += ping;
		}
		// Integer division truncates: samples 100, 101 and 101 sum to 302 and give 100.
		pingMedie = pingMedie / this.pPings.get(uuid).size();
		return pingMedie;
	}
	
	public boolean staffHasActivatedWarns(UUID uuid)
	{
		if(this.staffNoWarn.contains(uuid))
		{
			return false;
		}else {
			return true;
		}
	}
	
	public void activateStaffWarn(ProxiedPlayer p)
	{
		if(this.staffNoWarn.contains(p.getUniqueId()))
		{
			this.staffNoWarn.remove(p.getUniqueId());
			IConfig config = new IConfig(plugin, "config.yml");
			p.sendMessage(Utils.color(config.getString("Messages.staffwarnsactivated")));
		}
	}
	
	public void desactivateStaffWarn(ProxiedPlayer p)
	{
		if(!this.staffNoWarn.contains(p.getUniqueId()))
		{
			this.staffNoWarn.add(p.getUniqueId());
			IConfig config = new IConfig(plugin, "config.yml");
			p.sendMessage(Utils.color(config.getString("Messages.staffwarnsdesactivated")));
		}
	}
}
