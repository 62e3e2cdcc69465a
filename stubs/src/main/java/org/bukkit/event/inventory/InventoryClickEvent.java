// Stand-in, not Bukkit's code; its view is the player's open Inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Cancellable
{
	private final Player who;
	private final int rawSlot;

	public InventoryClickEvent(Player who, int rawSlot)
	{
		this.who = who;
		this.rawSlot = rawSlot;
	}

	public Player getWhoClicked()
	{
		return who;
	}

	public Inventory getView()
	{
		return who.getOpenInventory();
	}

	public Inventory getInventory()
	{
		return who.getOpenInventory();
	}

	public int getRawSlot()
	{
		return rawSlot;
	}

	// The top inventory's slots come first, then the player's own.
	public ItemStack getCurrentItem()
	{
		int top = getView().getSize();
		return rawSlot < top ? getView().getItem(rawSlot) : who.getInventory().getItem(rawSlot - top);
	}
}
