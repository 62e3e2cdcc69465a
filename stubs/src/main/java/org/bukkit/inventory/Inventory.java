// Stand-in, not Bukkit's code; also the open view, and a player's own inventory (slot 0: the hand).
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Inventory
{
	private final Player holder;
	private final String title;
	private final ItemStack[] items;

	public Inventory(Player holder, int size, String title)
	{
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	public Player getHolder()
	{
		return holder;
	}

	public String getTitle()
	{
		return title;
	}

	public int getSize()
	{
		return items.length;
	}

	public Inventory getTopInventory()
	{
		return this;
	}

	public ItemStack getItem(int slot)
	{
		return slot >= 0 && slot < items.length ? items[slot] : null;
	}

	public ItemStack getItemInHand()
	{
		return items[0] != null ? items[0] : new ItemStack(Material.AIR);
	}

	/**
	 * Fills the first empty slot without merging into a matching stack and returns nothing;
	 * Bukkit's addItem stacks items and returns a map of what did not fit.
	 */
	public void addItem(ItemStack... add)
	{
		for (ItemStack item : add)
		{
			int s = Arrays.asList(items).indexOf(null);
			if (s >= 0)
			{
				items[s] = item;
				shown("gets " + item);
			}
		}
	}

	public void removeItem(ItemStack... remove)
	{
		for (ItemStack item : remove)
		{
			for (int s = 0; s < items.length; s++)
			{
				if (items[s] != null && items[s].toString().equals(item.toString()))
				{
					items[s] = null;
					shown("loses " + item);
					break;
				}
			}
		}
	}

	// What changes in a player's own inventory is shown to them.
	private void shown(String what)
	{
		if (holder != null && holder.getInventory() == this)
			holder.show(what);
	}

	public String toString()
	{
		StringBuilder s = new StringBuilder(title + ":");
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] != null)
				s.append(" [").append(i).append("] ").append(items[i]);
		}
		return s.toString();
	}
}
