// Stand-in, not Bukkit's code.
package org.bukkit;

public enum Sound
{
	ITEM_BREAK
}
