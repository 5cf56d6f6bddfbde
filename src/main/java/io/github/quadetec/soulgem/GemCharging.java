/*
 * Charges an uncharged soul gem held alone in the off-hand by taking experience the player gains.
 * Progress and the required total are stored on the gem; the total is fixed from the player's
 * next-level cost at the first absorption, and a full gem is swapped for a new charged one.
 */
package io.github.quadetec.soulgem;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.ItemStack;

final class GemCharging implements Listener {
    private final GemItems gems;

    GemCharging(GemItems gems) {
        this.gems = gems;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void gainExperience(PlayerExpChangeEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInOffHand();
        GemItems.Kind kind = gems.kind(item);
        if (event.getAmount() <= 0 || kind == null || gems.charged(item)
                || !player.hasPermission("soulgem.use")
                || player.isDead() || player.getGameMode() == GameMode.SPECTATOR) {
            return;
        }
        if (item.getAmount() != 1) {
            player.sendMessage("Hold just one uncharged soul gem in your off-hand to charge it.");
            return;
        }

        int progress = gems.progress(item);
        int required = gems.required(item);
        // Rejects negative values, progress without a total, and progress already at or past the
        // total.
        if (progress < 0 || required < 0 || required == 0 && progress != 0
                || required > 0 && progress >= required) {
            player.sendMessage("This soul gem has invalid charge data and cannot absorb XP.");
            return;
        }

        if (required == 0) {
            // A fresh gem's total is the player's current next-level cost; once stored on the gem
            // it no longer changes.
            required = player.getExperiencePointsNeededForNextLevel();
        }
        if (required <= 0) {
            player.sendMessage("Your XP level is outside the supported charging range.");
            return;
        }
        // Example: total 37, progress 30, a 10-point gain: 7 are absorbed, the gem becomes
        // charged, and the player keeps 3.
        int absorbed = Math.min(event.getAmount(), required - progress);

        if (progress + absorbed == required) {
            player.getInventory().setItemInOffHand(gems.create(kind, true));
            player.sendMessage("Your " + kind.title + " is now charged!");
        } else {
            player.getInventory().setItemInOffHand(
                    gems.withProgress(item, progress + absorbed, required));
        }
        event.setAmount(event.getAmount() - absorbed);
    }
}
