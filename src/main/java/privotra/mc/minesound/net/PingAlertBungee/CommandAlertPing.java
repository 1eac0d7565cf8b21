/*
 * Handles the alertping command. Console senders only get a help listing, and players need
 * pingalert.staff before any subcommand runs. The "ping" subcommand reports the sender's own ping,
 * and with a player name and pingalert.pingothers it also reports that player's ping. "staffwarn"
 * flips the sender's alert opt-out in the plugin's PingCheck, and anything else prints the help.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandAlertPing extends Command {

	private Main plugin;
	public CommandAlertPing(Main plugin)
	{
		super("alertping");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Non-player senders have no ping, so they get the help text and nothing else runs.
		if(!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
			sender.sendMessage(Utils.color("&8- &e/ping <player> &8- &aView a player ping"));
		}else {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		IConfig config = new IConfig(plugin, "config.yml");
		if(!p.hasPermission("pingalert.staff")) {
			p.sendMessage(Utils.color(config.getString("Messages.no-permissions")));
			return;
		}
		
		if(args.length == 0) {
			p.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
			p.sendMessage(Utils.color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
			p.sendMessage(Utils.color("&8- &e/pingalert staffwarn &8- &aActivate/Desactivate staff warns"));
			return;
		}
		
		if(args[0].equalsIgnoreCase("ping"))
		{
			// The own ping is sent before the name argument is looked at, so "ping <name>" replies
			// twice: first the sender's ping, then the other player's ping or an error.
			String ping = ""+p.getPing();
			p.sendMessage(Utils.color(config.getString("Messages.ping-command").replace("%ping%", ping)));
			// Without a player name only the sender's own ping is shown
			if(args.length < 2)
			{
				return;
			}
			if(!p.hasPermission("pingalert.pingothers"))
			{
				p.sendMessage(Utils.color(config.getString("Messages.no-permissions")));
				return;
			}else {
				if(BungeeCord.getInstance().getPlayer(args[1]) == null)
				{
					p.sendMessage(Utils.color(config.getString("Messages.playerisnotonline")));
					return;
				}else {
					ProxiedPlayer pinger = BungeeCord.getInstance().getPlayer(args[1]);
					// Naming oneself resolves to the sender's own player object, so the own-ping
					// message is sent again instead of the pingother format.
					if(pinger == p)
					{
						p.sendMessage(Utils.color(config.getString("Messages.ping-command").replace("%ping%", ping)));
						return;
					}else {
						p.sendMessage(Utils.color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
						return;
					}
				}
			}
		}
		
		if(args[0].equalsIgnoreCase("staffwarn"))
		{
			// Alerts are on by default, so this branch flips the current state. Each PingCheck
			// method messages the player only when the state actually changes.
			if(plugin.getPingCheck().staffHasActivatedWarns(p.getUniqueId()))
			{
				plugin.getPingCheck().desactivateStaffWarn(p);
			}else {
				plugin.getPingCheck().activateStaffWarn(p);
			}
			return;
		}else {
			p.sendMessage(Utils.color("&7---------- &4&lP&cing &4&lA&clert &7----------"));
			p.sendMessage(Utils.color("&8- &e/pingalert ping <player> &8- &aView your ping or other ping player"));
			p.sendMessage(Utils.color("&8- &e/pingalert staffwarn &8- &aActivate/Desactivate staff warns"));
		}
		}
	}

}
