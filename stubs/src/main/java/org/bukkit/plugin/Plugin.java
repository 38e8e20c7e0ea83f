// Stand-in for the game server's Plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

	Logger getLogger();
}
