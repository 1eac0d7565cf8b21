package privotra.mc.minesound.net.PingAlertSpigot;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	private PingCheck pingcheck; //PingCheckClass
	private File configyml; //config.yml
	private Events events; //event handler
	
	/*
	 * This is the start point to the plugin
	 */
	@Override
	public void onEnable() {
		Utils.log("&ePlugin de &aAlertPing &ecreado por &bdevuser42 &2activado"); //Send message to the console when it is enabled
		// PingCheck starts its timer here and reads Functioning.time-to-check before the defaults
		// below are added.
		pingcheck = new PingCheck(this);
		configyml = new File(getDataFolder(), "config.yml");
		events = new Events(this);
		// Existence is tested before saveConfig, so the log reports whether the file was there at
		// startup.
		if(!configyml.exists()) { //sending message to console
			Utils.log("&aConfig of the plugin &ePing alert &acreated!");
		}else {
			Utils.log("&aConfig of the plugin &ePing alert &aloaded!");
		}
		// With copyDefaults, saveConfig writes missing defaults such as maxradiusteleport 20 into
		// the file.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("Functioning.maxradiusteleport", 20);
		saveConfig();
		
		if(getConfig().getBoolean("Functioning.enable-ping-command")) // if admin want to activate ping command or no
			this.getCommand("ping").setExecutor(new CommandPing(this)); //set command class for /ping
		else
			Utils.log("&cThe command &4/ping &cin the plugin &ePingAlert &cdisabled!"); //if not
		this.getCommand("pingalert").setExecutor(new CommandAlertPing(this)); //set command class for /pingalert
	}
	
	/*
	 * This is the end point to the plugin
	 */
	@Override
	public void onDisable() {
		Utils.log("&ePlugin de &aAlertPing &ecreado por &bdevuser42 &4desactivado");//send disable message to the console
	}
	
	
	// Getters of some class that must be used by other classes
	public PingCheck getPingCheck() {
		return pingcheck; //you must getPing using the PingCheck
	}
	
	public Events getEvents() {
		return events;//to get its methods
	}
	
	

}
