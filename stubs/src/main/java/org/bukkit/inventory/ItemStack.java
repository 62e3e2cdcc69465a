// Stand-in, not Bukkit's code.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack
{
	private final Material type;
	private int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type)
	{
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability)
	{
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public ItemStack(ItemStack copy)
	{
		this(copy.type, copy.amount, copy.durability);
		meta = copy.meta;
	}

	public Material getType()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public boolean hasItemMeta()
	{
		return meta != null;
	}

	public ItemMeta getItemMeta()
	{
		// A meta that was set comes back as the same object, so edits apply without setItemMeta;
		// Bukkit returns a copy each time.
		return meta != null ? meta : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
	}

	public String toString()
	{
		return amount + " " + type + (durability != 0 ? ":" + durability : "") + (meta != null ? " " + meta : "");
	}
}
