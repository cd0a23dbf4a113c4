// The start: plays the server's part with the stand-in in stubs/.
package net;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Player alice = new Player("alice"), bob = new Player("bob");
        server.join(alice);
        server.join(bob);
        System.out.println("alice hits bob, bob types a command");
        server.callEvent(new EntityDamageByEntityEvent(alice, bob));
        // Bob is tagged by now, so his command should be refused and the refusal printed as chat.
        server.callEvent(new PlayerCommandPreprocessEvent(bob));
        // Ticks about every 50 ms, roughly a server's pace, until bob's action bar reads the
        // end-of-combat text; each update is printed as it arrives.
        do {
            server.tick();
            Thread.sleep(50);
        } while (!"Out of combat.".equals(bob.actionBar));
    }
}
