/*
 * Handles the easyrtp command. Senders without the reload permission get the configured
 * no-permissions message, a bare command prints an info panel, and the reload argument rereads the
 * config and reports it to both the sender and the console. Tab completion offers reload for the
 * first argument.
 */
package org.ElnoLor.EasyRTP;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;

public class EasyRTPreload implements CommandExecutor, TabCompleter{
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("EasyRTP")){
			
			// The prefix is read with a trailing space so it can be placed directly before any
			// message.
			String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
			String perms = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.no-permissions"));
			// This permission guards the info panel as well as the reload.
			if(!sender.hasPermission("EasyRTP.reload")){
				perms = perms.replace("%command%", "EasyRTP reload");
				sender.sendMessage(prefix + perms);
				return true;
			}
			if(args.length == 0){
				StringBuilder sb = new StringBuilder();
				sb.append(ChatColor.DARK_GREEN + "----------" + ChatColor.DARK_RED + EasyRTP.plugin.getDescription().getName() + ChatColor.DARK_GREEN + "------------" + "\n");
				sb.append(ChatColor.DARK_GREEN + "Description: " + ChatColor.DARK_RED + "Add's rtp to your server" + "\n");
				sb.append(ChatColor.DARK_GREEN + "Version: " + ChatColor.DARK_RED + EasyRTP.plugin.getDescription().getVersion() + "\n");
				sb.append(ChatColor.DARK_GREEN + "Discord: " + ChatColor.DARK_RED + "ExampleUser#0000 " + "\n");
				sb.append(ChatColor.DARK_GREEN + "Authors: " + ChatColor.DARK_RED);
			
				List<String> authors = EasyRTP.plugin.getDescription().getAuthors();
				for(String author : authors) {
					sb.append(author);
				
					int index = authors.indexOf(author);
					if(index != authors.size() -1) {
						sb.append(", ");
					}
				}
				sb.append("\n");
				sb.append(ChatColor.DARK_GREEN + "-----------------------------");
				sender.sendMessage(sb.toString());
				return true;
			} 
			// Matched case-insensitively; any other first argument does nothing but still returns
			// true, so Bukkit shows no usage text.
			if(args[0].equalsIgnoreCase("Reload")){
				EasyRTP.plugin.reloadConfig();
				// Read after reloadConfig, so an edited reload message already takes effect in
				// this reply.
				String reload = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.reload"));
				sender.sendMessage(prefix + reload);
				ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
				console.sendMessage(prefix + reload);
			}
			return true;
		} 
		// Returning false lets Bukkit print the command's usage text.
		return false;
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> tabComplete = new ArrayList<String>();
		
		// Suggests reload for the first argument whatever has been typed and whether or not the
		// sender holds the permission; later arguments get an empty list.
		if(args.length ==1 ) {
			tabComplete.add("reload");
		}
		return tabComplete;
		
	}
	
}
