// Stand-in for the Minecraft server, not its code; also its plugin manager and scheduler. main() is the console.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public final PrintStream out;
	private final File pluginsFolder;
	private final List<Player> players = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private long tick;

	public Server(File pluginsFolder, PrintStream out)
	{
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("plugins"), System.out);
		for (String jar : args)
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine())
			server.run(in.nextLine());
	}

	// Reads plugin.yml through the plugin's class loader, creates its main class and enables it.
	public void load(ClassLoader loader) throws Exception
	{
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).newInstance();
		if (yml.get("commands") instanceof Map)
		{
			for (Object command : ((Map<?, ?>) yml.get("commands")).keySet())
				commands.put(command.toString().toLowerCase(), plugin);
		}
		plugin.enable(new File(pluginsFolder, (String) yml.get("name")));
		out.println("enabled " + yml.get("name"));
	}

	// One console action; an action that fails is reported and the server goes on.
	public void run(String line)
	{
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty() || w[0].startsWith("#"))
			return;
		try
		{
			switch (w[0])
			{
				case "join":
					World world = worlds.computeIfAbsent(w.length > 2 ? w[2] : "world", World::new);
					String[] at = w.length > 5 ? w : new String[] { "", "", "", "0", "64", "0" };
					Player joined = new Player(w[1], new Location(world, Double.parseDouble(at[3]), Double.parseDouble(at[4]), Double.parseDouble(at[5])));
					players.add(joined);
					joined.show("joins at " + joined.getLocation());
					break;
				case "op":
					player(w[1]).setOp(true);
					break;
				case "craft":
					craft(player(w[1]), Arrays.copyOfRange(w, 2, 11));
					break;
				case "die":
					player(w[1]).setHealth(0);
					call(new PlayerDeathEvent(player(w[1])));
					break;
				case "use":
					call(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_AIR));
					break;
				case "click":
					call(new InventoryClickEvent(player(w[1]), Integer.parseInt(w[2])));
					break;
				case "cmd":
					CommandSender sender = w[1].equals("console") ? m -> out.println("console: message " + m) : player(w[1]);
					JavaPlugin plugin = commands.get(w[2].toLowerCase());
					if (plugin == null)
						out.println("unknown command /" + w[2]);
					else
						plugin.onCommand(sender, new Command(w[2].toLowerCase()), w[2], Arrays.copyOfRange(w, 3, w.length));
					break;
				case "wait":
					for (int i = Integer.parseInt(w[1]); i > 0; i--)
					{
						for (Runnable task : tasks.getOrDefault(++tick, new ArrayList<>()))
							task.run();
					}
					break;
				default:
					out.println("unknown action " + w[0]);
			}
		}
		catch (Exception e)
		{
			out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
	}

	private Player player(String name)
	{
		Player p = getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private void craft(Player p, String[] grid)
	{
		for (ShapedRecipe recipe : recipes)
		{
			if (recipe.matches(grid))
			{
				p.getInventory().addItem(new ItemStack(recipe.getResult()));
				return;
			}
		}
		p.show("crafts nothing");
	}

	// Calls each @EventHandler method of the registered listeners that takes this event.
	private void call(Object event) throws Exception
	{
		for (Listener listener : listeners)
		{
			for (Method m : listener.getClass().getMethods())
			{
				// getMethods finds only public methods, in no set order; Bukkit also registers
				// non-public handlers and sorts them by priority.
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event))
					m.invoke(listener, event);
			}
		}
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled())
			out.println("cancelled");
	}

	public Server getPluginManager()
	{
		return this;
	}

	public Server getScheduler()
	{
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// The plugin argument is ignored; Bukkit ties each listener to its plugin.
		listeners.add(listener);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
	{
		// Returns no task id; Bukkit's method returns an int.
		tasks.computeIfAbsent(tick + Math.max(delay, 1), t -> new ArrayList<>()).add(task);
	}

	public boolean addRecipe(ShapedRecipe recipe)
	{
		return recipes.add(recipe);
	}

	public List<Player> getOnlinePlayers()
	{
		// Hands out the live list, which callers can change; Bukkit returns an unmodifiable view,
		// where remove throws.
		return players;
	}

	public Player getPlayer(String name)
	{
		for (Player p : players)
		{
			// Exact names only, ignoring case; Bukkit's getPlayer falls back to the closest online
			// name that starts with the given one.
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}
}
