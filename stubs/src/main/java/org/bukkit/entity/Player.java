// Stand-in for the game server's Player: a name and a place; it has no permissions.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private Location location;

	public Player(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public World getWorld(){
		return location == null ? null : location.getWorld();
	}

	public Location getLocation(){
		// Returns the stored object itself, while Bukkit returns a fresh copy on each call.
		return location;
	}

	public boolean teleport(Location location){
		this.location = location;
		Bukkit.getServer().print(name + " teleported to " + getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		return true;
	}

	public void sendMessage(String message){
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission){
		return false;
	}
}
