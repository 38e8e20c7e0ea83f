// Stand-in for the game server: three worlds, two flat and the end void, players, the plug-ins in plugins/ and a console that reads commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/** Runs in the folder given first, loading the plug-ins in its plugins/ and in any classes folders given after it. */
	public static void main(String[] args) throws Exception {
		File[] classFolders = Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new);
		Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out, classFolders);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			try {
				server.dispatch(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public Server(File folder, PrintStream out, File... classFolders) throws Exception {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		worlds.put("world", new World("world", Material.STONE));
		worlds.put("world_nether", new World("world_nether", Material.LAVA));
		worlds.put("world_the_end", new World("world_the_end", Material.AIR));
		List<File> sources = new ArrayList<File>(Arrays.asList(classFolders));
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if(jars != null) {
			sources.addAll(Arrays.asList(jars));
		}
		for(File source : sources) {
			load(source);
		}
	}

	private void load(File source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		for(String name : description.getCommands()) {
			commands.put(name.toLowerCase(), new PluginCommand(name));
		}
		JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
		plugin.onEnable();
	}

	/** Runs one console line: "COMMAND ARGS..." as the console, "@NAME WORLD COMMAND ARGS..." as a player, a trailing tab completes. */
	public void dispatch(String line){
		boolean tab = line.endsWith("\t");
		String[] words = line.replace("\t", "").split(" ", -1);
		CommandSender sender = console;
		if(words[0].startsWith("@")) {
			Player player = players.computeIfAbsent(words[0].substring(1), Player::new);
			World world = worlds.get(words[1]);
			if(player.getWorld() != world) {
				player.teleport(new Location(world, 0.5, 65, 0.5));
			}
			sender = player;
			words = Arrays.copyOfRange(words, 2, words.length);
		}
		PluginCommand command = getPluginCommand(words[0]);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if(command == null) {
			print("Unknown command: " + words[0]);
		} else if(tab) {
			print(String.join(" ", command.tabComplete(sender, words[0], args)));
		} else {
			command.execute(sender, words[0], args);
		}
	}

	public void print(String message){
		out.println(message);
	}

	public ConsoleCommandSender getConsoleSender(){
		return console;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	/**
	 * Matches only the exact name; Bukkit's getPlayer also accepts a unique name prefix, ignoring
	 * case.
	 */
	public Player getPlayer(String name){
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name){
		return commands.get(name.toLowerCase());
	}
}
