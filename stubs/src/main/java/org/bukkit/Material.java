// Stand-in, not Bukkit's code: AIR, SKULL_ITEM and what config.yml names.
package org.bukkit;

public enum Material
{
	AIR, SKULL_ITEM, BEACON, DIAMOND, GOLD_BLOCK, NETHER_STAR;

	public static Material getMaterial(String name)
	{
		for (Material m : values())
		{
			if (m.name().equals(name))
				return m;
		}
		return null;
	}
}
