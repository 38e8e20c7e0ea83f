/*
 * Fetches the latest published version string for a resource id on a background thread and hands
 * it to a callback.
 */
package org.ElnoLor.EasyRTP;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Consumer;

public class EasyRTPUpdateCheck {
	
	  private Plugin plugin;
	  private int resourceId;
	
	  public EasyRTPUpdateCheck(Plugin plugin, int resourceId) {
	    this.plugin = plugin;
	    this.resourceId = resourceId;
	  }

	  public void getVersion(final Consumer<String> consumer) {
	    Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
	      // Only the first whitespace-delimited token of the response is passed on. An empty
	      // response or an IOException means the consumer is never called, and when it is called
	      // it runs on the async thread.
	      try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
	        if (scanner.hasNext()) {
	          consumer.accept(scanner.next());
	        }
	      } catch (IOException exception) {
	    	  this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
	      }});
	  }
	}
