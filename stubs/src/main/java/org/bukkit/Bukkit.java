// Stand-in, not Bukkit's code: hands on to the one Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;

public class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	/**
	 * Returns the Server itself, as getScheduler does; Bukkit returns a PluginManager and a
	 * BukkitScheduler.
	 */
	public static Server getPluginManager()
	{
		return server;
	}

	public static Server getScheduler()
	{
		return server;
	}

	public static boolean addRecipe(ShapedRecipe recipe)
	{
		return server.addRecipe(recipe);
	}

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}

	public static Inventory createInventory(Player holder, int size, String title)
	{
		return new Inventory(holder, size, title);
	}
}
