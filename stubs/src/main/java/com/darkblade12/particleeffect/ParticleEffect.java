// Stand-in, not ParticleEffect's code: prints what players nearby see.
package com.darkblade12.particleeffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect
{
	SMOKE_LARGE, SPELL_WITCH, ENCHANTMENT_TABLE;

	/**
	 * Offsets and speed are ignored; the library sends them with the particles.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range)
	{
		for (Player p : Bukkit.getServer().getOnlinePlayers())
		{
			if (p.getWorld() == center.getWorld() && p.getLocation().distance(center) <= range)
				p.show("sees " + amount + " " + name() + " particles at " + center);
		}
	}
}
