// Stand-in for the game server's JavaPlugin: a plug-in's main class, its commands, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File configFile;
	private URLClassLoader loader;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server after it has created the main class, before onEnable. */
	public final void init(PluginDescriptionFile description, File dataFolder, URLClassLoader loader){
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		this.loader = loader;
		Server server = Bukkit.getServer();
		logger = new Logger(description.getName(), null) {
			public void log(LogRecord record){
				server.print("[" + getName() + "] " + record.getMessage());
			}
		};
	}

	public void onEnable(){
	}

	public PluginCommand getCommand(String name){
		// Returns any plug-in's command by name, where Bukkit returns null unless this plug-in
		// owns it.
		return Bukkit.getServer().getPluginCommand(name);
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Logger getLogger(){
		return logger;
	}

	public void saveDefaultConfig(){
		if(configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = loader.findResource("config.yml").openStream()) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig(){
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		// Sets no defaults from the bundled config.yml, unlike Bukkit, so keys missing from the
		// file read as null or 0.
		config = new FileConfiguration(configFile);
	}
}
