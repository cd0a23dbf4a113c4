// Stand-in for the server API: loads the plugin, holds players, passes events, runs tasks.
package org.bukkit;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<UUID, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    public final Map<Runnable, long[]> tasks = new HashMap<>();
    private long ticks;

    /**
     * Unlike Bukkit, parses plugin.yml as Java properties, not YAML, and enables the plugin at
     * once.
     */
    public Server() throws Exception {
        Bukkit.server = this;
        Properties yml = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
            yml.load(in);
        }
        ((JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance()).onEnable();
    }

    public void join(Player player) {
        players.put(player.getUniqueId(), player);
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    public void cancel(Runnable task) {
        tasks.remove(task);
    }

    /**
     * Ticks advance only when this is called, never on their own.
     */
    public void tick() {
        new HashMap<>(tasks).forEach((task, time) -> {
            if (time[0] <= ticks) {
                time[0] = ticks + time[1];
                task.run();
            }
        });
        ticks++;
    }
}
