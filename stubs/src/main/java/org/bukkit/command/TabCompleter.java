// Stand-in for the game server's TabCompleter.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

	List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args);
}
