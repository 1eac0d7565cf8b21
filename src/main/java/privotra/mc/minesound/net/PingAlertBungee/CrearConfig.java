/*
 * Checks whether config.yml exists in the plugin data folder, and on request builds an IConfig for
 * it and calls save.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import java.io.File;

public class CrearConfig {

	private Main plugin;
	private File configyml;
	public CrearConfig(Main plugin)
	{
		this.plugin = plugin;
	}
	
	public boolean isConfigCreate()
	{
		configyml = new File(plugin.getDataFolder(), "config.yml");
		if(configyml.exists())return true;
		return false;
	}
	
	public void createConfig()
	{
		IConfig config = new IConfig(plugin, "config.yml");
		config.save();
	}
	
}
