/*
 * Starts the plugin: it publishes the running instance in a static field for the command classes
 * and starts an asynchronous version check whose result is logged later. It then starts metrics,
 * binds the rtp and easyrtp commands to their executors, writes the default config if none exists,
 * and prints a banner of name, description, version and authors to the console.
 */
package org.ElnoLor.EasyRTP;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyRTP extends JavaPlugin{

	public static EasyRTP plugin;
	
	HashMap<String, Long> CountTime = new HashMap<String, Long>();
	int Cooldown = 0;
	
	public void onEnable(){
		// Both executors read configuration through this static field, so it must be set before
		// any command can run.
		plugin = this;
		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
		
		//Metrics
		int pluginId = 8290; 
		Logger logger = this.getLogger();
		//Check for updates
		EasyRTPUpdateCheck updater = new EasyRTPUpdateCheck(this, 82105);
		// The callback runs on an asynchronous scheduler thread after the web lookup, so these log
		// lines may appear after the banner printed below.
		updater.getVersion(version -> {
			if(this.getDescription().getVersion().equalsIgnoreCase(version)) {
				logger.info(ChatColor.DARK_GREEN + "[" + ChatColor.DARK_RED + "EasyRTP" + ChatColor.DARK_GREEN + "] " + ChatColor.DARK_GREEN + "You have the most recent version of EasyRTP!");
			}
			else {
				logger.info(ChatColor.DARK_GREEN + "[" + ChatColor.DARK_RED + "EasyRTP" + ChatColor.DARK_GREEN + "] " + ChatColor.DARK_GREEN + "You do not have the most updated version of EasyRTP");
			}
		});
		new MetricsLite(this, pluginId);
        
        //Commands
		// One executor instance serves every player, so the rtp cooldown map inside it is shared
		// server-wide.
		getCommand("rtp").setExecutor(new EasyRTPrtp());
		getCommand("easyrtp").setExecutor(new EasyRTPreload());

		//----| Load Configuration |----
		saveDefaultConfig();
		
		//---| Message |---
		
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.RED + "\n");
		sb.append(ChatColor.RED + "---------------------------------------" + ChatColor.GREEN + this.getDescription().getName() + ChatColor.RED + "---------------------------------------\n");
		sb.append(ChatColor.RED + "About: " + ChatColor.GREEN + this.getDescription().getDescription() + "\n");
		sb.append(ChatColor.RED + "Version: " + ChatColor.GREEN + this.getDescription().getVersion() + "\n");
		sb.append(ChatColor.RED + "Author: " + ChatColor.GREEN);
	
		List<String> authors = this.getDescription().getAuthors();
		// Joins the authors with a comma between each pair and none after the last; an empty list
		// leaves nothing after the label.
		for(String author : authors) {
			sb.append(author);
		
			int index = authors.indexOf(author);
			if(index != authors.size() -1) {
				sb.append(", ");
			}
		}
		
		sb.append("\n");
		sb.append(ChatColor.RED + "-------------------------------------------------------------------------------------");
		
		console.sendMessage(sb.toString());
	}
}
