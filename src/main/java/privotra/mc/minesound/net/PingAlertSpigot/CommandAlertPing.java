/*
 * Handles /pingalert. The console only ever gets a two-line help text. A player gets the help with
 * no argument or an unknown one, their ping (and optionally another player's) with "ping", or a
 * toggle of staff alerts with "staffwarn". Messages come from the config under Messages, with
 * %ping% and %player% filled in, and staff-alert state lives in the shared PingCheck.
 */
package privotra.mc.minesound.net.PingAlertSpigot;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAlertPing implements CommandExecutor {
	/**
	 * Supplies the config messages and the PingCheck that holds the staff-alert opt-outs.
	 */
	private Main plugin;
	
	/*
	 * @params Main plugin
	 */
	public CommandAlertPing(Main plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * ALERTPING COMMAND
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			if(cmd.getName().equalsIgnoreCase("pingalert")) { //Command for console
				sender.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
				sender.sendMessage(Utils.color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
			}
		}else {
			Player p = (Player) sender; //Player
			if(cmd.getName().equalsIgnoreCase("pingalert")) { //Command
				if(args.length == 0) { // /pingalert
					p.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
					p.sendMessage(Utils.color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
					p.sendMessage(Utils.color("&8- &e/pingalert staffwarn &8- &aActivate/Desactivate staff warns"));
				}else if(args[0].equalsIgnoreCase("ping")) { // /pingalert ping
					// The sender's own ping is always sent first, so /pingalert ping Steve gives
					// two lines: the sender's ping, then Steve's ping or the permission or offline
					// message.
					String ping = String.valueOf(PlayerReflections.getPing(p));
					p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
					if(args.length > 1) { // /pingalert ping <player>
						if(!p.hasPermission("pingalert.pingothers")) {
							p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.no-permissions")));
						}else if(Bukkit.getPlayer(args[1]) == null) {
							p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.playerisnotonline")));
						}else {
							Player pinger = Bukkit.getPlayer(args[1]);
							// Player objects are compared by reference; naming oneself repeats the
							// ping-command line already sent above.
							if(pinger == p) {
								p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.ping-command").replace("%ping%", ping)));
							}else {
								p.sendMessage(Utils.color(plugin.getConfig().getString("Messages.pingother-command").replace("%ping%", String.valueOf(PlayerReflections.getPing(pinger))).replace("%player%", pinger.getName())));
							}
						}
					}
				}else if(args[0].equalsIgnoreCase("staffwarn")) { // /pingalert staffwarn
					// This is a toggle: staffHasActivatedWarns is true unless the uuid is in the
					// opt-out list, so the first use turns alerts off and the next turns them back
					// on.
					if(plugin.getPingCheck().staffHasActivatedWarns(p.getUniqueId()))
						plugin.getPingCheck().desactivateStaffWarn(p);
					else
						plugin.getPingCheck().activateStaffWarn(p);
				}else {
					p.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
					p.sendMessage(Utils.color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
					p.sendMessage(Utils.color("&8- &e/pingalert staffwarn &8- &aActivate/Desactivate staff warns"));
				}
			}
		}
		// Returning true in every branch stops Bukkit from echoing the command's usage text.
		return true;
	}

}
