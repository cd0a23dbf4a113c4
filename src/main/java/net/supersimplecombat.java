/*
 * Tags two players as in combat whenever one damages the other, blocks their commands until the
 * tag expires, and kills a tagged player who quits. Hits write a start time and partner per player
 * UUID into two shared maps. One repeating task, started by the first hit while none runs, counts
 * down on each tagged player's action bar, drops expired tags and cancels itself once no tags
 * remain. A death clears the tags of both the dead player and their last partner.
 */
package net;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class supersimplecombat extends JavaPlugin implements Listener {

    private final Map<UUID, Long> combatTimers = new HashMap<>();
    private final long COMBAT_DURATION = 20000; // 20 seconds in milliseconds
    private final Map<UUID, UUID> combatPairs = new HashMap<>(); // Map to track combat pairs
    /**
     * Ensures at most one countdown task exists at a time; the task resets it to false just before
     * cancelling itself.
     */
    private boolean expiryRunning;

    @Override
    public void onEnable() {
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) {
            return;
        }

        Player damaged = (Player) event.getEntity();
        Player damager = (Player) event.getDamager();

        long currentTime = System.currentTimeMillis();
        // A fresh hit restarts both players' 20-second window; pairs are overwritten, so only the
        // most recent opponent is kept.
        combatTimers.put(damaged.getUniqueId(), currentTime);
        combatTimers.put(damager.getUniqueId(), currentTime);
        combatPairs.put(damaged.getUniqueId(), damager.getUniqueId());
        combatPairs.put(damager.getUniqueId(), damaged.getUniqueId());

        // Check for combat expiration
        if (expiryRunning) return;
        expiryRunning = true;
        new BukkitRunnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Iterates a copy because entries are removed inside the loop, which would
                // otherwise break iteration of the live HashMap.
                new HashMap<>(combatTimers).forEach((uuid, startTime) -> {
                    Player player = Bukkit.getPlayer(uuid);
                    // Players not currently online are skipped and keep their entry for this pass.
                    if (player == null) return;

                    // Integer division truncates, e.g. 4500 ms elapsed gives (20000 - 4500) / 1000
                    // = 15, while 19500 ms gives 0 and takes the expiry branch.
                    long timeLeft = (COMBAT_DURATION - (currentTime - startTime)) / 1000;
                    if (timeLeft > 0) {
                        player.sendActionBar(Component.text("In combat for ", NamedTextColor.DARK_GRAY)
                                .append(Component.text(timeLeft + " seconds.", NamedTextColor.DARK_PURPLE)));
                    } else {
                        combatTimers.remove(uuid);
                        combatPairs.remove(uuid);
                        player.sendActionBar(Component.text("Out of combat.").color(NamedTextColor.GREEN));
                    }
                });

                // Checked after the sweep so the task stops on the same tick that the last tag
                // expires.
                if (combatTimers.isEmpty()) {
                    expiryRunning = false;
                    cancel();
                }
            }
        }.runTaskTimer(this, 0, 20);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player deadPlayer = event.getEntity();
        UUID deadPlayerId = deadPlayer.getUniqueId();

        if (combatTimers.containsKey(deadPlayerId)) {
            // Remove death player's combat partner too and reset their action bar
            UUID combatPartnerId = combatPairs.get(deadPlayerId);
            combatTimers.remove(deadPlayerId);
            combatPairs.remove(deadPlayerId);

            // The partner may be missing if the pair entry was already removed by an earlier
            // expiry.
            if (combatPartnerId != null) {
                combatTimers.remove(combatPartnerId);
                combatPairs.remove(combatPartnerId);
                Player combatPartner = Bukkit.getPlayer(combatPartnerId);
                if (combatPartner != null) {
                    combatPartner.sendActionBar(Component.text("Out of combat.").color(NamedTextColor.GREEN));
                }
            }
        }
    }


    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        // Every command is cancelled while the sender holds a tag, with no exceptions.
        if (combatTimers.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(Component.text("You cannot use commands while in combat!")
                    .color(NamedTextColor.RED));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();

        if (combatTimers.containsKey(playerId)) {
            Player player = Bukkit.getPlayer(playerId);
            if (player != null) {
                // Setting health to zero kills the player as they leave.
                player.setHealth(0);
            }
        }
    }
}
