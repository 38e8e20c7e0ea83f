// Stand-in for the bStats metrics client, which is not served here: it sends nothing.
package org.ElnoLor.EasyRTP;

import org.bukkit.plugin.Plugin;

public class MetricsLite {

	public MetricsLite(Plugin plugin, int serviceId){
		plugin.getLogger().info("Metrics stand-in: service id " + serviceId + ", nothing is sent");
	}
}
