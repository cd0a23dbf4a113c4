// Stand-in for the server API: a player keeps and prints what they are shown.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class Player extends Entity {
    public final String name;
    public String actionBar, message;
    public double health = 20;

    public Player(String name) {
        this.name = name;
    }

    public void sendActionBar(Component text) {
        actionBar = show("action bar", text);
    }

    public void sendMessage(Component text) {
        message = show("chat", text);
    }

    /**
     * Any value is accepted; Bukkit throws outside zero to maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    private String show(String where, Component text) {
        String plain = PlainTextComponentSerializer.plainText().serialize(text);
        System.out.println(name + " [" + where + "] " + plain);
        return plain;
    }
}
