/*
 * Handles the proxy's /ping command, which reports a player's ping using message templates from
 * config.yml. Console senders must name an online player. Players need pingalert.ping to see their
 * own ping, and pingalert.pingothers to look up someone else. A new IConfig is built from
 * config.yml on every call.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandPing extends Command {

	private Main plugin;
	public CommandPing(Main plugin)
	{
		// Only the command name is passed to the superclass, so all permission checks are done
		// inside execute.
		super("ping");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Non-player senders, such as the console, skip permission checks but must give a target
		// name.
		if(!(sender instanceof ProxiedPlayer))
		{
			IConfig config = new IConfig(plugin, "config.yml");
			if(args.length == 0)
			{
				sender.sendMessage(Utils.color("&cUsage: /ping <player>"));
				return;
			}
			// The argument is lowercased before lookup. An unknown name gets the not-online
			// message with %player% filled from the raw argument.
			if(ProxyServer.getInstance().getPlayer(args[0].toLowerCase()) == null)
			{
				sender.sendMessage(Utils.color(config.getString("Messages.playerisnotonline").replace("%player%", args[0])));
				return;
			}
			ProxiedPlayer pinger = ProxyServer.getInstance().getPlayer(args[0].toLowerCase());
			sender.sendMessage(Utils.color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) sender;
		IConfig config = new IConfig(plugin, "config.yml");
		if(!p.hasPermission("pingalert.ping"))
		{
			p.sendMessage(Utils.color(config.getString("Messages.no-permissions")));
			return;
		}
		if(args.length == 0)
		{
			p.sendMessage(Utils.color(config.getString("Messages.ping-command").replace("%ping%", String.valueOf(p.getPing()))));
		}else {
			// Any argument counts as a request for another player's ping. Only the first argument
			// is used.
			if(p.hasPermission("pingalert.pingothers"))
			{
				ProxiedPlayer pinger = ProxyServer.getInstance().getPlayer(args[0].toLowerCase());
				if(pinger == null)
				{
					p.sendMessage(Utils.color(config.getString("Messages.playerisnotonline")));
					return;
				}else {
					p.sendMessage(Utils.color(config.getString("Messages.pingother-command").replace("%ping%", String.valueOf(pinger.getPing())).replace("%player%", pinger.getName())));
				}
			}else {
				p.sendMessage(Utils.color(config.getString("Messages.no-permissions")));
				return;
			}
		}
	}

}
