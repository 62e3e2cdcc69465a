// Stand-in, not Bukkit's code.
package org.bukkit.enchantments;

public enum Enchantment
{
	ARROW_DAMAGE
}
