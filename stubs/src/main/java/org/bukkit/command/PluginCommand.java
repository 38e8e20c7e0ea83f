// Stand-in for the game server's PluginCommand: a command from plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name){
		super(name);
	}

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args){
		// Runs nothing when no executor is set, where Bukkit falls back to the owning plug-in.
		return executor != null && executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String label, String[] args){
		return executor instanceof TabCompleter ? ((TabCompleter) executor).onTabComplete(sender, this, label, args) : new ArrayList<String>();
	}
}
