// Stand-in, not Bukkit's code.
package org.bukkit.potion;

public enum PotionEffectType
{
	BLINDNESS
}
