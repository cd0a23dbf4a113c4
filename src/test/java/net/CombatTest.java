/*
 * Fires events between two joined players, alice and bob, and reads back what the plugin named in
 * plugin.yml did to them: the text on their action bars and in chat, their health, and whether a
 * command event was cancelled.
 */
package net;

import static org.junit.Assert.*;

import org.bukkit.Server;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.junit.*;

public class CombatTest {
    Player alice = new Player("alice"), bob = new Player("bob");
    Server server;

    /**
     * Each test builds a new Server, which creates and enables a new plugin instance before alice
     * and bob join.
     */
    @Before
    public void start() throws Exception {
        server = new Server();
        server.join(alice);
        server.join(bob);
    }

    void call(Object event) throws Exception {
        server.callEvent(event);
    }

    /**
     * The event starts out uncancelled, so true here means one of the plugin's listeners cancelled
     * it.
     */
    boolean refused(Player player) throws Exception {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
        call(event);
        return event.isCancelled();
    }

    @Test
    public void hitTagsBoth() throws Exception {
        // Damage from an entity that is not a player must not tag bob.
        call(new EntityDamageByEntityEvent(new Entity(), bob));
        assertFalse(refused(bob));
        call(new EntityDamageByEntityEvent(alice, bob));
        call(new EntityDamageByEntityEvent(bob, alice));
        // Hits in both directions between the same two players still leave only one scheduled
        // task.
        assertEquals(1, server.tasks.size());
        server.tick();
        assertTrue(alice.actionBar.startsWith("In combat for ") && bob.actionBar.startsWith("In combat for "));
    }

    @Test
    public void commandsRefusedWhileTagged() throws Exception {
        call(new EntityDamageByEntityEvent(alice, bob));
        assertTrue(refused(alice) && refused(bob));
        assertEquals("You cannot use commands while in combat!", bob.message);
    }

    @Test
    public void combatEnds() throws Exception {
        call(new EntityDamageByEntityEvent(alice, bob));
        // Only one tick follows 19.1 seconds of real sleep, so the tag's end depends on elapsed
        // clock time, not on the number of ticks.
        Thread.sleep(19100);
        server.tick();
        assertEquals("Out of combat.", alice.actionBar);
        assertEquals("Out of combat.", bob.actionBar);
        assertFalse(refused(alice) || refused(bob));
    }

    @Test
    public void deathFreesPartner() throws Exception {
        call(new EntityDamageByEntityEvent(alice, bob));
        // No tick runs here, so clearing alice's tag has to happen while the death event is
        // handled.
        call(new PlayerDeathEvent(bob));
        assertEquals("Out of combat.", alice.actionBar);
        assertFalse(refused(alice));
    }

    @Test
    public void quitWhileTaggedKills() throws Exception {
        // An untagged quit leaves health at its starting 20, while a quit after being hit sets it
        // to 0; the third argument of assertEquals is the allowed error.
        call(new PlayerQuitEvent(bob));
        assertEquals(20, bob.health, 0);
        call(new EntityDamageByEntityEvent(alice, bob));
        call(new PlayerQuitEvent(bob));
        assertEquals(0, bob.health, 0);
    }
}
