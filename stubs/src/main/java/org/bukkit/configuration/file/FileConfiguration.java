// Stand-in for the game server's FileConfiguration: a YAML file read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Object root;

	public FileConfiguration(File file){
		if(file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				root = new Yaml().load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path){
		Object value = get(path);
		// A missing value gives 0 here, with no defaults; Bukkit first tries the defaults
		// JavaPlugin loads from the bundled config.yml.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object values = get(path);
		if(values instanceof List) {
			for(Object value : (List<?>) values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
}
