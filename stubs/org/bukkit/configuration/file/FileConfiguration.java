/* Stand-in for the Bukkit API, not part of PingAlert: only what the Spigot plug-in calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/* a YAML file read with its defaults; paths are keys joined by dots */
public class FileConfiguration {
	private final File file;
	private final Map<Object, Object> values;
	private final Map<Object, Object> defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		this.defaults = read(defaults);
		try {
			this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<Object, Object> read(InputStream in) {
		if (in == null)
			return new LinkedHashMap<>();
		try (InputStream yaml = in) {
			Map<Object, Object> map = new Yaml().load(yaml);
			return map == null ? new LinkedHashMap<>() : map;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Object find(Map<?, ?> map, String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			Object next = null;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				if (String.valueOf(entry.getKey()).equals(key))
					next = entry.getValue();
			value = next;
		}
		return value;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		// Every element becomes its String form here, null included; Bukkit's own getStringList
		// keeps only strings and primitive wrappers and skips the rest.
		if (value instanceof List)
			for (Object line : (List<?>) value)
				list.add(String.valueOf(line));
		return list;
	}

	/* the keys in file order */
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map))
			return null;
		Set<String> keys = new LinkedHashSet<>();
		for (Object key : ((Map<?, ?>) value).keySet())
			keys.add(String.valueOf(key));
		return deep -> keys;
	}

	/* a default: written at save, when copyDefaults is set, only where the file has no value */
	@SuppressWarnings("unchecked")
	public void addDefault(String path, Object value) {
		Map<Object, Object> map = defaults;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			map = (Map<Object, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		map.put(keys[keys.length - 1], value);
	}

	/* writes the values, with the missing defaults when copyDefaults is set */
	public void save() {
		if (options.copyDefaults())
			copy(defaults, values);
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<Object, Object> from, Map<Object, Object> to) {
		for (Map.Entry<Object, Object> entry : from.entrySet()) {
			Object own = to.get(entry.getKey());
			if (own == null)
				to.put(entry.getKey(), entry.getValue());
			else if (own instanceof Map && entry.getValue() instanceof Map)
				copy((Map<Object, Object>) entry.getValue(), (Map<Object, Object>) own);
		}
	}
}
