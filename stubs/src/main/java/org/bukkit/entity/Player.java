// Stand-in, not Bukkit's code: prints what the player is shown.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender
{
	private final String name;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op;
	private final Inventory inventory = new Inventory(this, 36, "container.inventory");
	private Inventory open;

	public Player(String name, Location location)
	{
		this.name = name;
		this.location = location;
	}

	public void show(String what)
	{
		Bukkit.getServer().out.println(name + ": " + what);
	}

	public String getName()
	{
		return name;
	}

	public Location getLocation()
	{
		return location;
	}

	public World getWorld()
	{
		return location.getWorld();
	}

	public GameMode getGameMode()
	{
		return gameMode;
	}

	public void setGameMode(GameMode gameMode)
	{
		this.gameMode = gameMode;
		show("game mode " + gameMode);
	}

	public void setHealth(double health)
	{
		// Only prints: the value is not kept, and Bukkit would throw for a value below 0 or above
		// the maximum.
		show("health " + health);
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public boolean hasPermission(String permission)
	{
		// True for any permission exactly when op is set; Bukkit checks the named node, whose
		// default need not follow op.
		return op;
	}

	public void sendMessage(String message)
	{
		show("message " + message);
	}

	public Inventory getInventory()
	{
		return inventory;
	}

	public ItemStack getItemInHand()
	{
		return inventory.getItemInHand();
	}

	public void openInventory(Inventory inventory)
	{
		open = inventory;
		show("opens " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
	}

	public Inventory getOpenInventory()
	{
		return open != null ? open : inventory;
	}

	public void updateInventory()
	{
		show("sees " + getOpenInventory());
	}

	public void closeInventory()
	{
		show("closes " + getOpenInventory().getTitle());
		open = null;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		show("hears " + sound);
	}

	public void addPotionEffect(PotionEffect effect)
	{
		show("potion effect " + effect);
	}

	public void teleport(Player to)
	{
		location = to.getLocation();
		show("teleported to " + location);
	}
}
