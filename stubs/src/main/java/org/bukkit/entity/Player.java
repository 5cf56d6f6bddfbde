// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/** An online player; it keeps its action bar texts, as plain text. */
public class Player extends HumanEntity {
    public boolean dead;
    public boolean online = true;
    public int level;
    public int enchantmentSeed;
    public final List<String> actionBar = new ArrayList<>();
    private final UUID uniqueId = UUID.randomUUID();

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isOnline() {
        return online;
    }

    public int getEnchantmentSeed() {
        return enchantmentSeed;
    }

    /** The XP from this level to the next, by the game's own formula. */
    public int getExperiencePointsNeededForNextLevel() {
        return level >= 31 ? 9 * level - 158 : level >= 16 ? 5 * level - 38 : 2 * level + 7;
    }

    public void sendActionBar(Component message) {
        actionBar.add(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
