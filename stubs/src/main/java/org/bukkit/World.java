// Stand-in, not Bukkit's code.
package org.bukkit;

public class World
{
	private final String name;

	public World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Prints only; Bukkit returns the LightningStrike.
	 */
	public void strikeLightningEffect(Location location)
	{
		Bukkit.getServer().out.println("lightning effect at " + location);
	}
}
