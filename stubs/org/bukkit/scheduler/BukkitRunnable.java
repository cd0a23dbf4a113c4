// Stand-in for the server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }

    /**
     * Silent when unscheduled; Bukkit throws IllegalStateException.
     */
    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
