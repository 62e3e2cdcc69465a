// Stand-in, not Bukkit's code; a class here.
package org.bukkit.event;

public abstract class Cancellable
{
	private boolean cancelled;

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
