// Stand-in for the server API.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Players are never removed here, unlike Bukkit, which returns only online players.
     */
    public static Player getPlayer(UUID id) {
        return server.players.get(id);
    }
}
