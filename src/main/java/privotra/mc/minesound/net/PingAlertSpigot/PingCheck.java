package privotra.mc.minesound.net.PingAlertSpigot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Samples every online player's ping on a timer, averages it and applies the first matching Warns
 * entry. All state is in memory, keyed by UUID.
 */
public class PingCheck{
	private Main plugin; //main class
	/**
	 * Entries are removed by a task scheduled 100 ticks later. A duplicate UUID from repeated
	 * teleports is removed one occurrence per task.
	 */
	private List<UUID> bypass = new ArrayList<>(); //List of uuid of players que duran un cierto tiempo tras hacer cierta acción (teletransportación, etc) antes de poder ser checkeados
	/**
	 * A rolling window of at most 40 samples per player.
	 */
	private HashMap<UUID, List<Integer>> pPings = new HashMap<>(); //Hashmap que contiene los pings de los jugadores
	/**
	 * Maps player to warn key to the epoch millis at which that warn's message may be sent again.
	 */
	private HashMap<UUID, HashMap<Integer, Long>> warnings = new HashMap<>();
	private List<UUID> staffNoWarn = new ArrayList<>();
	
	/*
	 * @Params - The PingAlerSpigot Main Plugin Class
	 */
	public PingCheck(Main plugin) {
		this.plugin = plugin; 
		tiempoDeCheck(); // This method send the plugin to start playerping to check
	}
	
	/*
	 * This method calculate the time between one ping check and other based on 
	 * the time to check value in the configuration.
	 */
	public void tiempoDeCheck() {
		// Runs on the main thread every time-to-check ticks, starting at once. The period is read
		// only here.
		new BukkitRunnable() {
			@Override
			public void run() {
				checkPing();
			}
			
		}.runTaskTimer(plugin, 0, plugin.getConfig().getInt("Functioning.time-to-check"));
	}
	
	/*
	 * This method check every player on lobby for your ping.
	 */
	public void checkPing() {
		for(Player p : Bukkit.getOnlinePlayers()) //Getting every online players to send to the pingcheck
			if(!bypass.contains(p.getUniqueId())) { // is the player can be calculate your ping?
				if(!pPings.containsKey(p.getUniqueId())) { //online before the plugin was enabled: taken as just joined
					playerJoin(p.getUniqueId());
					continue;
				}
				int realPing = PlayerReflections.getPing(p);// getting ping

				// Drops the oldest sample before adding, so the window stays at 40.
				if(pPings.get(p.getUniqueId()).size() >= 40) //drop the oldest ping
					pPings.get(p.getUniqueId()).remove(0);
				pPings.get(p.getUniqueId()).add(realPing);
				
				// Averages only from the 21st sample on. With time-to-check 20, that is 420 ticks
				// (about 21 s) after the bypass ends.
				if(pPings.get(p.getUniqueId()).size() <= 20) //if the player have no 20 pings continue
					continue; 
				
				int pingMedie = getPingMedie(p.getUniqueId()); //get ping medie of player
				
				// The loop breaks at the first key the average reaches, so keys must be listed
				// highest first. With keys 300 then 500, an average of 600 matches 300.
				for(String key : plugin.getConfig().getConfigurationSection("Warns").getKeys(false)) { //get warn keys
					if(pingMedie < Integer.parseInt(key)) //if ping is lower than this warn
						continue;
					
					if(plugin.getConfig().getString("Warns." + key + ".Kick") != null && plugin.getConfig().getBoolean("Warns." + key + ".Kick")) {
						// Players with pingalert.staff are never kicked, but staff and console are
						// still informed.
						if(!p.hasPermission("pingalert.staff"))
							if(plugin.getConfig().getString("Warns." + key + ".KickMessage") != null)
								p.kickPlayer(Utils.color(plugin.getConfig().getString("Warns." + key + ".KickMessage").replace("%nextline%", "\n")));
							else
								p.kickPlayer(Utils.color("&cYou have been kicked for exceeding the maximum ping server"));
						
					}else {
						// warnings has an entry whenever pPings does, since playerJoin sets both.
						// Example: MessageDelay 30 blocks the next message until now + 30000 ms;
						// the 1000L multiplier keeps the product in long.
						if(delayPassed(p.getUniqueId(), Integer.parseInt(key)))
							if(plugin.getConfig().getString("Warns." + key + ".Message") != null) {
								for(String linea : plugin.getConfig().getStringList("Warns." + key + ".Message"))
									p.sendMessage(Utils.color(linea.replace("%ping%", String.valueOf(pingMedie))));
								warnings.get(p.getUniqueId()).put(Integer.parseInt(key), System.currentTimeMillis() + plugin.getConfig().getInt("Warns." + key + ".MessageDelay") * 1000L); //next time the lines can be sent
							}
					}
					
					// InformStaff and InformConsole act as presence flags; their values are not
					// read.
					if(plugin.getConfig().getString("Warns." + key + ".InformStaff") != null && plugin.getConfig().getString("Warns." + key + ".InformMessage") != null) {
						for(Player staff : Bukkit.getOnlinePlayers()) {
							if(staff.hasPermission("pingalert.staff")) {
								if(staffHasActivatedWarns(staff.getUniqueId()))
									staff.sendMessage(Utils.color(plugin.getConfig().getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(pingMedie)).replace("%player%", p.getName())));
							}
								
						}
					}
					
					if(plugin.getConfig().getString("Warns." + key + ".InformConsole") != null && plugin.getConfig().getString("Warns." + key + ".InformMessage") !=null) {
						Utils.log(plugin.getConfig().getString("Warns." + key + ".InformMessage").replace("%ping%", String.valueOf(pingMedie)).replace("%player%", p.getName()));
					}
					
					break; //only the first matching warn applies
				}

			}
	}
	
	/*
	 * @Params - Player uuid
	 * This method sent the player to calculate its ping
	 * PARAMS: 
	 * UUID uuid - The player uuid
	 */
	public void playerJoin(UUID uuid) {
		// Resets cooldowns on every join. Only keys with both Message and MessageDelay get an
		// entry, and 0 lets the first message go out immediately.
		warnings.put(uuid, new HashMap<>());
		FileConfiguration config = plugin.getConfig();
		
		for(String key : config.getConfigurationSection("Warns").getKeys(false)) { //get warn keys
			if(config.getString("Warns." + key + ".Message") != null && config.getString("Warns." + key + ".MessageDelay") != null) {
				warnings.get(uuid).put(Integer.parseInt(key), 0L);
			}
		}
		
		pPings.put(uuid, new ArrayList<>()); //add to the hashmap
		bypass.add(uuid); //Add to the bypass list to ignore the lag problems on join
		// 100 ticks is about 5 s at 20 TPS, enough to skip the lag spikes right after joining.
		new BukkitRunnable() { //wait some time to remove it from the bypass list
			
			@Override
			public void run() {
				bypass.remove(uuid); //remove from the bypass list
			}
		}.runTaskLater(plugin, 100);// wait 100 ticks
		
	}
	
	/*
	 * Delete all from the player of the recopilation
	 */
	public void playerLeave(UUID uuid) {
		// bypass is not touched here; the pending task removes the UUID later.
		pPings.remove(uuid);
		warnings.remove(uuid);
		if(staffNoWarn.contains(uuid))
			staffNoWarn.remove(uuid);
	}
	
	/*
	 * This method called the player to the bypass mode to ignore the teleporting lag problems. 
	 */
	public void onTeleport(UUID uuid) {
		bypass.add(uuid); // get to the bypass
		new BukkitRunnable() { // wait
			
			@Override
			public void run() {
				bypass.remove(uuid); //remove from the bypass
			}
		}.runTaskLater(plugin, 100);
	}
	
	/**
	 * With no entry for the player or key, the delay counts as passed.
	 */
	private boolean delayPassed(UUID uuid, int ping) {
		if(warnings.containsKey(uuid) && warnings.get(uuid).containsKey(ping)) {
			long time = warnings.get(uuid).get(ping);
			if(time - System.currentTimeMillis() < 0) {
				return true;
			}else {
				return false;
			}
		}else {
			return true;
		}
	}
	
	/*
	 * @Params - Uuid of the player
	 */
	public int getPingMedie(UUID uuid) {
		// Integer division truncates, e.g. samples 50 and 51 give 50. Callers only use this with
		// more than 20 samples, so size is never zero here.
		int pingMedie = 0;
		for(int ping : pPings.get(uuid)) {
			pingMedie += ping;
		}
		pingMedie = pingMedie/pPings.get(uuid).size();
		return pingMedie;
	}
	
	
	public boolean staffHasActivatedWarns(UUID uuid) {
		return !staffNoWarn.contains(uuid);
	}
	
	
	/**
	 * Does nothing, and sends no message, if warns are already on.
	 */
	public void activateStaffWarn(Player p) {
		if(staffNoWarn.contains(p.getUniqueId())) {
			staffNoWarn.remove(p.getUniqueId());
			p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.staffwarnsactivated")));
		}
	}
	
	/**
	 * Does nothing, and sends no message, if warns are already off.
	 */
	public void desactivateStaffWarn(Player p) {
		if(!staffNoWarn.contains(p.getUniqueId())) {
			staffNoWarn.add(p.getUniqueId());
			p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.staffwarnsdesactivated")));
		}
	}

}
