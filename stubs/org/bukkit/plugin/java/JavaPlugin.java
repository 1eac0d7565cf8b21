/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/* made by the server from the plugin.yml of its own jar */
public abstract class JavaPlugin implements Plugin {
	private final File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	public JavaPlugin() {
		Map<String, Object> description = new Yaml().load(resource("plugin.yml"));
		dataFolder = new File("plugins", String.valueOf(description.get("name")));
		Object declared = description.get("commands");
		if (declared instanceof Map)
			for (Object name : ((Map<?, ?>) declared).keySet())
				commands.put(String.valueOf(name), new PluginCommand(String.valueOf(name)));
	}

	private InputStream resource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/* null for a command that plugin.yml does not declare */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/* the data folder's config.yml with the jar's config.yml as defaults; writes nothing */
	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(new File(dataFolder, "config.yml"), resource("config.yml"));
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
