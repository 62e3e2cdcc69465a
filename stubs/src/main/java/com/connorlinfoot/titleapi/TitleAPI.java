// Stand-in, not TitleAPI's code: prints the title shown.
package com.connorlinfoot.titleapi;

import org.bukkit.entity.Player;

public class TitleAPI
{

	public static void sendTitle(Player p, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle)
	{
		// Only prints a line; TitleAPI itself sends the title to the player's client.
		p.show("title " + title + " / " + subtitle + " (fade in " + fadeIn + ", stay " + stay + ", fade out " + fadeOut + ")");
	}

	public static void sendFullTitle(Player p, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle)
	{
		sendTitle(p, fadeIn, stay, fadeOut, title, subtitle);
	}
}
