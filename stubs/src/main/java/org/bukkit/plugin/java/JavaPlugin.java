// Stand-in, not Bukkit's code; also the plugin's config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	private File config;
	private Map<String, Object> values;

	// Called by the server: the plugin's folder is plugins/<name>/.
	public void enable(File dataFolder)
	{
		config = new File(dataFolder, "config.yml");
		onEnable();
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	// The config.yml inside the jar, overridden by the keys of plugins/<name>/config.yml where it exists.
	public JavaPlugin getConfig()
	{
		if (values == null)
		{
			values = read(null);
			if (config.exists())
				values.putAll(read(config));
		}
		// The plugin itself comes back in place of the FileConfiguration that Bukkit returns.
		return this;
	}

	public void saveDefaultConfig()
	{
		config.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			if (!config.exists())
				Files.copy(in, config.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	// A YAML file's keys; the jar's config.yml when file is null.
	private Map<String, Object> read(File file)
	{
		try (InputStream in = file != null ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			Map<String, Object> read = new Yaml().load(in);
			return read != null ? read : new HashMap<>();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public JavaPlugin options()
	{
		return this;
	}

	public JavaPlugin copyDefaults(boolean copy)
	{
		return this;
	}

	public String getString(String path)
	{
		// Keys match whole, so a dotted path into a nested section finds nothing, unlike Bukkit's
		// configuration; getInt and getStringList work the same way.
		return values.get(path) != null ? String.valueOf(values.get(path)) : null;
	}

	public int getInt(String path)
	{
		return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : 0;
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		if (values.get(path) instanceof List)
		{
			for (Object item : (List<?>) values.get(path))
				list.add(String.valueOf(item));
		}
		return list;
	}
}
