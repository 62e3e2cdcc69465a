// Stand-in, not Bukkit's code.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
