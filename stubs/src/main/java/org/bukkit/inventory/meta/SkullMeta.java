// Stand-in, not Bukkit's code.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta
{
	private String owner;

	public boolean setOwner(String owner)
	{
		this.owner = owner;
		return true;
	}
}
