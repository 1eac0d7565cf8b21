/*
 * Holds one YAML configuration of a BungeeCord plug-in: the constructor loads it from the data
 * folder, or from the jar resource of the same name when that file is absent, the getters read the
 * loaded tree, and save writes it back to the data-folder file, so that later loads read the saved
 * file.
 */
package privotra.mc.minesound.net.PingAlertBungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class IConfig {

	private File file;
	private Configuration config;
	/*
	 * Loads the file of the plugin folder, or the file of the jar while it does not exist
	 */
	public IConfig(Plugin plugin, String file)
	{
		this.file = new File(plugin.getDataFolder(), file);
		try {
			if(this.file.exists())
			{
				config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(this.file);
			}else {
				try(InputStream in = plugin.getResourceAsStream(file))
				{
					config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(in);
				}
			}
		} catch (IOException e) {
			// Wraps the checked IOException in an unchecked one, so callers need no throws clause.
			throw new IllegalStateException("Could not load " + file, e);
		}
	}
	
	public String getString(String path)
	{
		return config.getString(path);
	}
	
	public int getInt(String path)
	{
		return config.getInt(path);
	}
	
	public boolean getBoolean(String path)
	{
		return config.getBoolean(path);
	}
	
	public List<String> getStringList(String path)
	{
		return config.getStringList(path);
	}
	
	public Configuration getSection(String path)
	{
		return config.getSection(path);
	}
	
	/*
	 * Writes the config in the plugin folder
	 */
	public void save()
	{
		// Creates the data folder, which need not exist when the tree came from the jar.
		file.getParentFile().mkdirs();
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
		} catch (IOException e) {
			throw new IllegalStateException("Could not save " + file, e);
		}
	}
	
}
