// Stand-in for the game server's console: prints messages as they are and has every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

	public String getName(){
		return "CONSOLE";
	}

	public void sendMessage(String message){
		Bukkit.getServer().print(message);
	}

	public boolean hasPermission(String permission){
		return true;
	}
}
