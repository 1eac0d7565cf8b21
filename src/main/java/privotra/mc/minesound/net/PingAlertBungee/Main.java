/*
 * Plugin entry point that makes sure config.yml exists, then builds the listener and PingCheck and
 * registers the commands. Its getters give the commands and listener the shared PingCheck.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin{

	private PingCheck pingcheck;
	private CrearConfig crearconfig;
	private Events events;
	public void onEnable()
	{
		Utils.log("&ePlugin de &aAlertPing &ecreado por &bdevuser &2activado");
		crearconfig = new CrearConfig(this);
		// The listener only reads config inside event handlers, so it can be built before the
		// config file is created.
		events = new Events(this);
		if(!crearconfig.isConfigCreate())
		{
			crearconfig.createConfig();
			Utils.log("&aConfig of the plugin &ePing alert &acreated!");
		}else {
			Utils.log("&aConfig of the plugin &ePing alert &aloaded!");
		}
		// PingCheck reads config.yml in its constructor to set its check interval, so it must be
		// built after the config is created.
		pingcheck = new PingCheck(this);
		IConfig config = new IConfig(this, "config.yml");
		// Only the ping command depends on this setting; alertping is registered in every case.
		if(config.getBoolean("Functioning.enable-ping-command"))
		{
			ProxyServer.getInstance().getPluginManager().registerCommand(this, new CommandPing(this));
		}else {
			Utils.log("&cThe command &4/ping &cin the plugin &ePingAlert &cdisabled!");
		}
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new CommandAlertPing(this));
	}
	
	public void onDisable()
	{
		Utils.log("&ePlugin de &aAlertPing &ecreado por &bdevuser &4desactivado");
	}
	
	public PingCheck getPingCheck()
	{
		return this.pingcheck;
	}
	
	public Events getEvents()
	{
		return this.events;
	}
	
}
