/*
 * Runs the packaged plug-in jar through one scripted session on the in-memory Server and prints
 * each outcome. It enables the plug-in, takes the amethyst recipe result and charges it with XP.
 * It then uses that gem as fuel to enchant a sword, runs help for a player and for the console,
 * and finally disables the plug-in. Each step reuses the state the step before it left, so their
 * order matters.
 */
package io.github.quadetec.soulgem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** The start: does a Paper server's part on the stand-in server in stubs/, and prints what comes back. */
public final class Start {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        PluginManager plugins = server.getPluginManager();
        // This reads the built jar, not target/classes, so the package step must run first.
        Plugin plugin = plugins.loadPlugin(new File("target/SoulGem.jar"));
        plugins.enablePlugin(plugin);
        System.out.println("Enabled " + plugin.getName() + " " + plugin.getPluginMeta().getVersion());

        Player player = new Player();
        player.permissions.add("soulgem.use");
        // Level 5 needs 17 XP. Earning 7 per pass fills the gem at 7, then 14, then on the third
        // pass absorbs only 3, when the charged message ends the loop.
        player.level = 5;
        ItemStack gem = server.getRecipe(new NamespacedKey(plugin, "amethyst_soul_gem")).getResult();
        System.out.println("Crafted: " + describe(gem));
        player.getInventory().setItemInOffHand(gem);
        while (player.messages.isEmpty()) {
            PlayerExpChangeEvent earned = new PlayerExpChangeEvent(player, 7);
            plugins.callEvent(earned);
            System.out.println("Earned 7 XP, kept " + earned.getAmount() + "; off-hand: "
                    + describe(player.getInventory().getItemInOffHand()));
        }
        print(player.messages);

        EnchantingInventory table = new EnchantingInventory();
        table.setItem(0, new ItemStack(Material.DIAMOND_SWORD));
        // The charged gem from the off-hand becomes the table's fuel.
        table.setItem(1, player.getInventory().getItemInOffHand());
        EnchantmentOffer[] offers = {new EnchantmentOffer(Enchantment.UNBREAKING, 1, 2),
                new EnchantmentOffer(Enchantment.SHARPNESS, 2, 9), new EnchantmentOffer(Enchantment.SMITE, 3, 21)};
        PrepareItemEnchantEvent prepare = new PrepareItemEnchantEvent(player, table, offers);
        plugins.callEvent(prepare);
        System.out.println("Offers " + (prepare.isCancelled() ? "refused" : "shown") + "; action bar: " + player.actionBar);
        // A mutable copy is needed because handlers remove or change entries.
        EnchantItemEvent enchant = new EnchantItemEvent(player, table,
                new HashMap<>(Map.of(Enchantment.UNBREAKING, 1, Enchantment.SHARPNESS, 1)));
        plugins.callEvent(enchant);
        // The server applies the added enchantments after the event, so this code does that by
        // hand and empties the fuel slot, as the table uses it up.
        if (!enchant.isCancelled()) {
            ItemMeta meta = table.getItem().getItemMeta();
            enchant.getEnchantsToAdd().forEach((enchantment, level) -> meta.addEnchant(enchantment, level, true));
            table.getItem().setItemMeta(meta);
            table.setItem(1, null);
        }
        System.out.println("Enchanted: " + table.getItem().getType() + " " + table.getItem().getEnchantments());

        player.messages.clear();
        server.dispatchCommand(player, "help SoulGem");
        // This console has no soulgem.admin, so its help text should lack the operators block.
        CommandSender console = new CommandSender();
        server.dispatchCommand(console, "help SoulGem");
        System.out.println("help SoulGem, as the player:");
        print(player.messages);
        System.out.println("help SoulGem, from the console:");
        print(console.messages);
        // Clearing first leaves only the text sent on the tick.
        player.messages.clear();
        server.getScheduler().tick();
        System.out.println("One tick later, the player:");
        print(player.messages);

        plugins.disablePlugin(plugin);
        // Disabling removes the recipe, so this prints null.
        System.out.println("Disabled; recipe left: " + server.getRecipe(new NamespacedKey(plugin, "amethyst_soul_gem")));
    }

    /**
     * Expects the item to have meta with a display name and lore, which holds for gems made by the
     * plug-in.
     */
    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getAmount() + " " + item.getType() + " \"" + plain(meta.displayName()) + "\" "
                + meta.lore().stream().map(Start::plain).toList();
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static void print(List<String> messages) {
        messages.forEach(message -> System.out.println("  " + message));
    }
}
