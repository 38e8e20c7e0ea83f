// Stand-in for the game server's PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream){
		yaml = new Yaml().load(stream);
	}

	public String getName(){
		return (String) yaml.get("name");
	}

	public String getMain(){
		return (String) yaml.get("main");
	}

	public String getVersion(){
		return String.valueOf(yaml.get("version"));
	}

	public String getDescription(){
		return (String) yaml.get("description");
	}

	public List<String> getAuthors(){
		// Reads only the authors list; Bukkit also puts a single author entry first.
		return (List<String>) yaml.getOrDefault("authors", new ArrayList<String>());
	}

	public Set<String> getCommands(){
		return ((Map<String, Object>) yaml.get("commands")).keySet();
	}
}
