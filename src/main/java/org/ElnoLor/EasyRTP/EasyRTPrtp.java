/*
 * Serves the rtp command, moving a player outside the disabled worlds to a random column near
 * their position, subject to a per-player cooldown kept in memory by name. onCommand screens the
 * world and the cooldown. teleport then picks the column, scans down for ground and moves the
 * player two blocks above it, and only on success records the time that starts the next cooldown.
 * Console senders only get a message.
 */
package org.ElnoLor.EasyRTP;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class EasyRTPrtp implements CommandExecutor{
	
	/**
	 * Maps a player name to the epoch milliseconds of their last successful teleport; an entry is
	 * removed only when that player passes the cooldown check.
	 */
	HashMap<String, Long> CountTime = new HashMap<String, Long>();
	int Cooldown = 0;
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("rtp")){
			List<String> disabledWorlds = EasyRTP.plugin.getConfig().getStringList("disabled-worlds");
			if(sender instanceof Player){
				Player p = (Player) sender; 
				if(disabledWorlds.contains(p.getWorld().getName())) {
					String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
					String disabled = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.not-in-this-world"));
					sender.sendMessage(prefix + disabled);
					
					return true;
				}
				if(CountTime.containsKey(p.getName())){
					long prevtime = CountTime.get(p.getName());
					// Elapsed whole seconds, truncated: with a 60 second cooldown and 45.9 seconds
					// gone, diff is 45 and the message reports 15.
					long diff = ((System.currentTimeMillis() - prevtime)/1000);
					String countDown = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.countdown"));
					String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
					// Reread on each call so a config reload changes the cooldown without a
					// restart.
					Cooldown = EasyRTP.plugin.getConfig().getInt("settings.countdown");
					if(diff < Cooldown) {
						String message = countDown.replace("%time%", "" + (Cooldown - diff));
						p.sendMessage(prefix + message);
					} else {
						// Removed before teleporting, so a failed teleport leaves no entry and the
						// next attempt is not blocked.
						CountTime.remove(p.getName());
						teleport(Bukkit.getPlayer(sender.getName()));
					}
					return true;
				} else {
					teleport(Bukkit.getPlayer(sender.getName()));
				}
			} else {
				String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
				String noplayer = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.executed-from-console"));
				noplayer = noplayer.replace("%command%", cmd.getName());
				ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
				console.sendMessage(prefix + noplayer);
				return true;
			}
			return true;
		} 
		return false;
	}

	private void teleport(Player user) {
		
		
		// Both bounds are taken as absolute values; max must exceed min, because nextInt needs a
		// positive bound and throws otherwise.
		final int max = Math.abs(EasyRTP.plugin.getConfig().getInt("rtp-range.max"));
    	final int min = Math.abs(EasyRTP.plugin.getConfig().getInt("rtp-range.min"));
		
		final Location OriginalLocation = user.getLocation();
		Location TpLocation = null;
		
		Random random = new Random();
		int y = 150;
		
		
		// Values 6 to 9 take this branch, so about 40 percent of teleports vary along x and 60
		// percent along z.
		int randomIF = random.nextInt(10);
		if(randomIF > 5) { // random offset along x, positive offset along z

			final int base = -1;
			int exponent = random.nextInt(111);
			// (-1)^exponent picks a random sign
			final int xOffset = (int) ((random.nextInt(max - min) + min) * Math.pow(base, exponent));

			int x = (int) (OriginalLocation.getX() + xOffset);
			
			// Caps the second axis so the total stays inside a circle of radius max: with max 1000
			// and xOffset -600 it is round(sqrt(1000000 - 360000)) = 800. Because |xOffset| is at
			// most max - 1, the cap is at least 1, so nextInt below stays valid.
			final int maxOffset = (int) Math.round(Math.pow((Math.pow(max, 2) - Math.pow(xOffset, 2)), 0.5));
			int offset = random.nextInt(maxOffset);
			int z = (int) (OriginalLocation.getZ() + offset);
			boolean OnLand = false;
			
			// Scans down from y + 3, which is 153, to the first non-air block above the world floor.
			// Lava found there becomes stone.
			while (OnLand == false && y + 3 >= 0) {
				TpLocation = new Location(user.getWorld(), x + 0.5, y + 3, z + 0.5);
				if (TpLocation.getBlock().getType() != Material.AIR){
					if ((TpLocation.getBlock().getType() == Material.LAVA)){
						TpLocation.getBlock().setType(Material.STONE);
					}
					// Any non-air block counts as ground, water included; setting OnLand ends the
					// loop at its next check.
					OnLand = true;
					continue;
				}
				--y;
			}
			// No ground in this column: the player stays and no cooldown starts.
			if (OnLand == false) {
				return;
			}
			
			String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
			// The player lands two blocks above the found block, centred in the column by the
			// earlier 0.5 shifts.
			user.teleport(new Location(user.getWorld(), TpLocation.getX(), TpLocation.getY() + 2, TpLocation.getZ()));
			String playerTped = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.player-tped"));
			// Straight-line distance in blocks, truncated; in the example above, an offset of 500
			// gives sqrt(250000 + 360000), about 781.
			int distance = (int) Math.pow(offset * offset + xOffset * xOffset, 0.5);
			playerTped = playerTped.replace("%distance%", distance + "");
			// Stamped only after a successful move, which starts this player's cooldown.
			CountTime.put(user.getName(), System.currentTimeMillis());
			user.sendMessage(prefix + playerTped);
		} else { // random offset along z, positive offset along x
			
			final int base = -1;
			int exponent = random.nextInt(111);
			// (-1)^exponent picks a random sign
			final int zOffset = (int) ((random.nextInt(max - min) + min) * Math.pow(base, exponent));

			int z = (int) (OriginalLocation.getZ() + zOffset);
			
			final int maxOffset = (int) Math.round(Math.pow((Math.pow(max, 2) - Math.pow(zOffset, 2)), 0.5));
			int offset = random.nextInt(maxOffset);
			int x = (int) (OriginalLocation.getX() + offset);
			boolean OnLand = false;
			
			// Unlike the x branch, scanning starts at y itself, 150, and goes down to 0.
			while (OnLand == false && y >= 0) {
				TpLocation = new Location(user.getWorld(), x + 0.5, y, z + 0.5);
				if (TpLocation.getBlock().getType() != Material.AIR){
					if ((TpLocation.getBlock().getType() == Material.LAVA)){
						TpLocation.getBlock().setType(Material.STONE);
					}
					OnLand = true;
					continue;
				}
				--y;
			}
			// No ground in this column: the player stays and no cooldown starts.
			if (OnLand == false) {
				return;
			}
			
			String prefix = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("settings.prefix") + " ");
			user.teleport(new Location(user.getWorld(), TpLocation.getX(), TpLocation.getY() + 2, TpLocation.getZ()));
			String playerTped = ChatColor.translateAlternateColorCodes('&', EasyRTP.plugin.getConfig().getString("messages.player-tped"));
			int distance = (int) Math.pow(offset * offset + zOffset * zOffset, 0.5);
			playerTped = playerTped.replace("%distance%", distance + "");
			CountTime.put(user.getName(), System.currentTimeMillis());
			user.sendMessage(prefix + playerTped);
		}
	}
}
