// Stand-in for the game server's Material: the block types the plug-in and the stand-in worlds use.
package org.bukkit;

public enum Material {
	AIR, STONE, LAVA
}
