/*
 * Handles /ping, reading pings through PlayerReflections.getPing and filling config templates
 * under Messages. A player with no argument sees their own ping if they hold pingalert.ping, and
 * naming a player needs pingalert.pingothers. The console skips permission checks, must name a
 * player, and gets fixed usage and offline texts.
 */
package privotra.mc.minesound.net.PingAlertSpigot;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPing implements CommandExecutor {
	private Main plugin;//Main class
	
	/* @Params - PingAlertSpigot Main Plugin Class
	 */
	public CommandPing(Main plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * PING COMMAND 
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			if(cmd.getName().equalsIgnoreCase("ping")) {
				Player p = (Player) sender; //Player
				if(args.length == 0) {//if /ping 
					if(!p.hasPermission("pingalert.ping")) {
						p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.no-permissions")));
						// Early return so the ping is not shown after the permission message.
						return true;
					}
					String ping = String.valueOf(PlayerReflections.getPing(p));
					p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
				}else {
					if(!p.hasPermission("pingalert.pingothers")) {//if /ping <player>
						p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.no-permissions")));
					}else if(Bukkit.getPlayer(args[0]) == null) {
						// %player% is replaced after colour translation, so the name appears
						// exactly as typed; /ping Alex puts Alex in the offline text.
						p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.playerisnotonline")).replace("%player%", args[0]));
					}else {
						Player pinger = Bukkit.getPlayer(args[0]);
						// Naming oneself uses the ping-command template rather than
						// pingother-command.
						if(pinger == p) { //if /ping <himself player>
							String ping = ""+PlayerReflections.getPing(p);
							p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
						}else { //if /ping <player>
							String ping = ""+PlayerReflections.getPing(pinger);
							p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", ping).replace("%player%", pinger.getName())));
						}
					}
				}
			}
		}else {
			// There is no permission check here, so the console may look up any online player.
			if(cmd.getName().equalsIgnoreCase("ping")) {//if console use ping command
				if(args.length == 0) {
					sender.sendMessage(Utils.color("&cUsage: /ping <player>"));
				}else {
					if(Bukkit.getPlayer(args[0]) == null) {
						sender.sendMessage(Utils.color("&4" + args[0] + " &cis not online!"));
					}else {
						Player pinger = Bukkit.getPlayer(args[0]);
						String ping = String.valueOf(PlayerReflections.getPing(pinger));
						sender.sendMessage(Utils.color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", ping).replace("%player%", pinger.getName())));
					}
				}
			}
		}
		// Always true, so Bukkit never sends the usage text.
		return true;
	}

}
