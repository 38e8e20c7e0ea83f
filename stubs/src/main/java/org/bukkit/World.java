// Stand-in for a game world: flat ground whose top layer is y = 64, stone below it and air above; a top of air makes it all void.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

	private final String name;
	private final Material top;
	private final Map<String, Material> changed = new HashMap<String, Material>();

	public World(String name, Material top){
		this.name = name;
		this.top = top;
	}

	public String getName(){
		return name;
	}

	public Material getType(int x, int y, int z){
		return changed.getOrDefault(x + " " + y + " " + z, y > 64 || top == Material.AIR ? Material.AIR : y == 64 ? top : Material.STONE);
	}

	public void setType(int x, int y, int z, Material type){
		changed.put(x + " " + y + " " + z, type);
		Bukkit.getServer().print(name + " " + x + " " + y + " " + z + " is now " + type);
	}
}
