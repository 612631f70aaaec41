// Stand-in for the Bukkit API's BukkitScheduler (no registry serves Bukkit): repeating tasks run on the server's
// thread as it ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<long[]> times = new ArrayList<long[]>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private long currentTick;

	/** Runs the task after delay ticks, then every period ticks; returns the task's id. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		times.add(new long[] { currentTick + delay, period });
		tasks.add(task);
		return tasks.size();
	}

	/** One server tick: runs every task that is due. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] t = times.get(i);
			if (currentTick >= t[0]) {
				t[0] = currentTick + t[1];
				tasks.get(i).run();
			}
		}
	}
}
