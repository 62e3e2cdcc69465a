// Stand-in, not Bukkit's code.
package org.bukkit.inventory;

public enum ItemFlag
{
	HIDE_ENCHANTS
}
