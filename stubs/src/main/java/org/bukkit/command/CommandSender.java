// Stand-in for the game server's CommandSender: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
