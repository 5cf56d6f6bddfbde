/*
 * Tests the SoulGem plug-in end to end against an in-memory Server. Before each test, a fresh
 * server loads the compiled plug-in from target/classes and enables it. Each test then fires the
 * events a player would cause, such as crafting, earning XP, using the enchanting table, joining,
 * opening an inventory or running help. It checks what the handlers left on the event, the items
 * and the messages and action bar texts the sender keeps. The helpers at the end build the events,
 * gems and tables so that each test states only the case it checks.
 */
package io.github.quadetec.soulgem;

import static io.github.quadetec.soulgem.GemItems.Kind.AMETHYST;
import static io.github.quadetec.soulgem.GemItems.Kind.ECHO;
import static org.bukkit.Material.DIAMOND_SWORD;
import static org.bukkit.Material.LAPIS_LAZULI;
import static org.bukkit.enchantments.Enchantment.MENDING;
import static org.bukkit.enchantments.Enchantment.SHARPNESS;
import static org.bukkit.enchantments.Enchantment.SMITE;
import static org.bukkit.enchantments.Enchantment.UNBREAKING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoulGemPluginTest {
    /**
     * These keys are written out by hand. The recipe loop below builds the same
     * soulgem:<kind>_soul_gem form from each kind name.
     */
    private static final NamespacedKey AMETHYST_RECIPE = new NamespacedKey("soulgem", "amethyst_soul_gem");
    private static final NamespacedKey ECHO_RECIPE = new NamespacedKey("soulgem", "echo_soul_gem");

    /** A plug-in named phantommenace, as loaded beside SoulGem. */
    public static class PhantomMenace extends JavaPlugin {}

    /**
     * All five fields are rebuilt before every test, so no recipe, listener, message or permission
     * carries over from one test to the next.
     */
    private Server server;
    private PluginManager plugins;
    private JavaPlugin plugin;
    private GemItems gems;
    private Player player;

    @BeforeEach
    void enable() throws Exception {
        // The Server constructor hands itself to Bukkit.setServer, so static Bukkit calls made by
        // the plug-in reach this instance.
        server = new Server();
        plugins = server.getPluginManager();
        // Loading from the compiled output folder means the main classes and their plugin.yml must
        // be built before the tests run.
        plugin = (JavaPlugin) plugins.loadPlugin(new File("target/classes"));
        plugins.enablePlugin(plugin);
        // This GemItems only creates and inspects gems for the assertions. It is built on the same
        // loaded plug-in instance that the listeners use.
        gems = new GemItems(plugin);
        player = new Player();
        // This is the permission that the XP test later clears, to show that charging needs it.
        player.permissions.add("soulgem.use");
    }

    @Test
    void enablingRegistersRecipesAndHelpAndDisablingRemovesTheRecipes() {
        assertNotNull(server.getRecipe(AMETHYST_RECIPE));
        assertNotNull(server.getRecipe(ECHO_RECIPE));
        assertNotNull(server.getHelpMap().getHelpTopic("SoulGem"));

        // Disabling must undo the recipe registration, but the test does not require the help
        // topic to go away.
        plugins.disablePlugin(plugin);
        assertNull(server.getRecipe(AMETHYST_RECIPE));
        assertNull(server.getRecipe(ECHO_RECIPE));
    }

    @Test
    void eachRecipeTakesLapisAndItsShardAndGivesTheUnchargedGemOfItsKind() {
        // Each kind's key is its enum name lower-cased with Locale.ROOT, so that AMETHYST gives
        // soulgem:amethyst_soul_gem on any default locale.
        for (GemItems.Kind kind : GemItems.Kind.values()) {
            ShapelessRecipe recipe = server.getRecipe(
                    new NamespacedKey("soulgem", kind.name().toLowerCase(Locale.ROOT) + "_soul_gem"));
            // Order matters here: lapis comes first and the kind's own shard material second.
            assertEquals(List.of(LAPIS_LAZULI, kind.material),
                    recipe.getIngredientList().stream().map(ItemStack::getType).toList());
            assertEquals(kind, gems.kind(recipe.getResult()));
            assertFalse(gems.charged(recipe.getResult()));
            // The display name is compared as plain text, so colour and formatting are ignored.
            assertEquals(kind.title, plain(recipe.getResult().getItemMeta().displayName()));
        }
    }

    @Test
    void aGemInTheGridClearsTheResultAndCancelsCrafting() {
        CraftingInventory grid = new CraftingInventory();
        // Slot 0 is treated as the result slot. With no gem in the grid, the prepare handler must
        // leave the sword there.
        grid.setItem(0, new ItemStack(DIAMOND_SWORD));
        plugins.callEvent(new PrepareItemCraftEvent(grid));
        assertNotNull(grid.getItem(0));

        // Any matrix slot counts, not only the first.
        grid.setItem(5, gems.create(AMETHYST, true));
        plugins.callEvent(new PrepareItemCraftEvent(grid));
        assertNull(grid.getItem(0));
        CraftItemEvent craft = new CraftItemEvent(player, grid);
        plugins.callEvent(craft);
        assertTrue(craft.isCancelled());
        assertEquals(List.of("Soul gems cannot be used as crafting ingredients."), player.messages);
    }

    @Test
    void anOffHandGemAbsorbsOneLevelOfEarnedXpAndBecomesCharged() {
        // At level 5 the next level needs 2*5+7 = 17 XP, so all 10 earned XP go into the gem, none
        // reach the player, and the lore reads 10 / 17.
        player.level = 5;
        player.getInventory().setItemInOffHand(gems.create(AMETHYST, false));
        assertEquals(0, earn(10));
        assertEquals("Charge: 10 / 17 XP", plain(offHand().getItemMeta().lore().get(1)));

        // The target stays 17 even though level 30 would need 112. Only the missing 7 of the 10 XP
        // are absorbed, and 3 reach the player.
        player.level = 30;
        assertEquals(3, earn(10));
        ItemStack charged = offHand();
        assertTrue(gems.charged(charged));
        // A charged gem is a lapis item drawn with the kind's shard model, with a glint and a
        // stack size of 64.
        assertEquals(LAPIS_LAZULI, charged.getType());
        assertEquals(AMETHYST.material.getKey(), charged.getItemMeta().getItemModel());
        assertTrue(charged.getItemMeta().getEnchantmentGlintOverride());
        assertEquals(64, charged.getItemMeta().getMaxStackSize());
        // Only the second earn sends a message, the one that completes the charge.
        assertEquals(List.of("Your Soul Gem is now charged!"), player.messages);
    }

    @Test
    void xpIsUntouchedByTwoGemsBadChargeDataAChargedGemOrNoPermission() {
        // A stack of two is refused whole: all 5 XP reach the player and a warning is sent.
        ItemStack two = gems.create(AMETHYST, false);
        two.setAmount(2);
        player.getInventory().setItemInOffHand(two);
        assertEquals(5, earn(5));
        ItemStack bad = gems.create(AMETHYST, false);
        ItemMeta meta = bad.getItemMeta();
        // Writing progress straight into the data makes the plug-in reject the gem, as the second
        // message shows.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "progress"), PersistentDataType.INTEGER, 3);
        bad.setItemMeta(meta);
        player.getInventory().setItemInOffHand(bad);
        assertEquals(5, earn(5));
        assertEquals(List.of("Hold just one uncharged soul gem in your off-hand to charge it.",
                "This soul gem has invalid charge data and cannot absorb XP."), player.messages);

        // A charged gem and a missing permission both pass the XP through silently. The message
        // count stays 2 and progress stays 0.
        player.getInventory().setItemInOffHand(gems.create(AMETHYST, true));
        assertEquals(5, earn(5));
        player.getInventory().setItemInOffHand(gems.create(AMETHYST, false));
        player.permissions.clear();
        assertEquals(5, earn(5));
        assertEquals(2, player.messages.size());
        assertEquals(0, gems.progress(offHand()));
    }

    @Test
    void theTableRefusesLapisAndShowsOffersForChargedGems() {
        // Plain lapis as fuel cancels the prepare event and puts the refusal text on the action
        // bar.
        PrepareItemEnchantEvent lapis = prepare(table(new ItemStack(DIAMOND_SWORD), new ItemStack(LAPIS_LAZULI)));
        assertTrue(lapis.isCancelled());
        assertEquals(List.of(plain(EnchantingListener.LAPIS_REFUSED)), player.actionBar);

        // The event is cancelled in advance. A charged gem as fuel must make the handler un-cancel
        // it, even on an already enchanted sword.
        PrepareItemEnchantEvent enchanted = new PrepareItemEnchantEvent(player,
                table(sword(Map.of(SHARPNESS, 1)), gems.create(AMETHYST, true)),
                new EnchantmentOffer[] {new EnchantmentOffer(UNBREAKING, 1, 3)});
        enchanted.setCancelled(true);
        plugins.callEvent(enchanted);
        assertFalse(enchanted.isCancelled());

        // The prepare helper offers unbreaking 1 and sharpness 6. With a charged echo gem these
        // read 2 and 6.
        PrepareItemEnchantEvent echo = prepare(table(new ItemStack(DIAMOND_SWORD),
                gems.create(ECHO, true)));
        assertEquals(List.of(2, 6), List.of(echo.getOffers()[0].getEnchantmentLevel(),
                echo.getOffers()[1].getEnchantmentLevel()));
    }

    @Test
    void enchantingKeepsTheItemsEnchantmentsAndAddsOnlyImprovements() {
        // Sword sharpness 3, unbreaking 3. Smite 4 conflicts with sharpness and unbreaking 2 is no
        // higher than 3, so both are dropped. Sharpness 4 and the new mending 1 remain.
        EnchantingInventory table = table(sword(Map.of(SHARPNESS, 3, UNBREAKING, 3)),
                gems.create(AMETHYST, true));
        EnchantItemEvent improves = enchant(table, Map.of(SMITE, 4, UNBREAKING, 2, SHARPNESS, 4, MENDING, 1));
        assertEquals(Map.of(SHARPNESS, 4, MENDING, 1), improves.getEnchantsToAdd());

        // When no rolled enchantment survives, the event is cancelled and the player is told why.
        EnchantItemEvent nothing = enchant(table, Map.of(SMITE, 4, UNBREAKING, 2));
        assertTrue(nothing.isCancelled());
        assertTrue(player.messages.get(0).startsWith("That offer would not improve this item."));

        // With the fuel slot emptied, survival is refused while creative is allowed.
        table.setItem(1, null);
        assertTrue(enchant(table, Map.of(MENDING, 1)).isCancelled());
        player.gameMode = GameMode.CREATIVE;
        assertFalse(enchant(table, Map.of(MENDING, 1)).isCancelled());

        // An echo gem raises mending 1 to 2, above mending's maximum of 1.
        table.setItem(1, gems.create(ECHO, true));
        assertEquals(Map.of(MENDING, 2), enchant(table, Map.of(MENDING, 1)).getEnchantsToAdd());
    }

    @Test
    void phantomMenaceRepellentPassesOnlyWhilePhantomMenaceIsEnabled(@TempDir Path folder) throws Exception {
        // An item marked with a byte 1 under phantommenace:repellant is refused at the table while
        // no plug-in of that name is enabled.
        ItemStack repellent = new ItemStack(LAPIS_LAZULI);
        ItemMeta meta = repellent.getItemMeta();
        meta.getPersistentDataContainer().set(
                new NamespacedKey("phantommenace", "repellant"), PersistentDataType.BYTE, (byte) 1);
        repellent.setItemMeta(meta);
        EnchantingInventory table = table(new ItemStack(DIAMOND_SWORD), repellent);
        assertTrue(prepare(table).isCancelled());
        assertTrue(enchant(table, Map.of(SHARPNESS, 1)).isCancelled());

        // A minimal plugin.yml in a temp folder lets the manager load the nested PhantomMenace
        // class as a second plug-in.
        Files.writeString(folder.resolve("plugin.yml"), "name: phantommenace\nmain: " + PhantomMenace.class.getName());
        plugins.enablePlugin(plugins.loadPlugin(folder.toFile()));
        // Once it is enabled, the same table is accepted and the rolled enchantments pass through
        // unchanged.
        assertFalse(prepare(table).isCancelled());
        EnchantItemEvent enchant = enchant(table, Map.of(SHARPNESS, 1));
        assertFalse(enchant.isCancelled());
        assertEquals(Map.of(SHARPNESS, 1), enchant.getEnchantsToAdd());
    }

    @Test
    void legacyChargedGemsAreUpgradedOnJoinAndWhenAnInventoryOpens() {
        // A legacy gem is an uncharged gem with the old "charged" byte flag. Joining must convert
        // it to a charged lapis gem and keep all 5 items.
        player.getInventory().setItem(3, legacy());
        plugins.callEvent(new PlayerJoinEvent(player));
        ItemStack upgraded = player.getInventory().getItem(3);
        assertEquals(LAPIS_LAZULI, upgraded.getType());
        assertTrue(gems.charged(upgraded));
        assertEquals(5, upgraded.getAmount());

        Inventory chest = new Inventory(27);
        chest.setItem(0, legacy());
        player.getInventory().setItem(4, legacy());
        // Opening any inventory upgrades both that inventory and the player's own.
        plugins.callEvent(new InventoryOpenEvent(player, chest));
        assertTrue(gems.charged(chest.getItem(0)));
        assertTrue(gems.charged(player.getInventory().getItem(4)));
    }

    @Test
    void helpShowsTheAdminBlockOnlyWithItsPermissionAndTheLinks() {
        CommandSender console = new CommandSender();
        // Only this sender has soulgem.admin, so only its help text includes the operators block.
        console.permissions.add("soulgem.admin");
        server.dispatchCommand(console, "help SoulGem");
        server.dispatchCommand(player, "help SoulGem");
        String full = console.messages.get(0);
        assertTrue(full.startsWith("\u00a76\u00a7lSoulGem"));
        assertTrue(full.contains("\u00a7cOperators:"));
        assertTrue(full.endsWith("Report an issue: \u00a7f" + HelpGuide.REPOSITORY + "/issues"));
        assertFalse(player.messages.get(0).contains("Operators"));
        // The link line is not sent with the help text itself.
        assertEquals(1, player.messages.size());

        // The link line arrives after one scheduler tick.
        server.getScheduler().tick();
        assertEquals("SoulGem: [Full guide on GitHub] [Report an issue]", player.messages.get(1));
    }

    /**
     * Returns the XP left to the player after all handlers have run.
     */
    private int earn(int amount) {
        PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, amount);
        plugins.callEvent(event);
        return event.getAmount();
    }

    private ItemStack offHand() {
        return player.getInventory().getItemInOffHand();
    }

    /**
     * A stack of five uncharged amethyst gems carrying the old charged flag.
     */
    private ItemStack legacy() {
        ItemStack legacy = gems.create(AMETHYST, false);
        ItemMeta meta = legacy.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "charged"), PersistentDataType.BYTE, (byte) 1);
        legacy.setItemMeta(meta);
        legacy.setAmount(5);
        return legacy;
    }

    private static ItemStack sword(Map<Enchantment, Integer> enchantments) {
        ItemStack sword = new ItemStack(DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        // The true argument lets addEnchant accept levels above an enchantment's maximum.
        enchantments.forEach((enchantment, level) -> meta.addEnchant(enchantment, level, true));
        sword.setItemMeta(meta);
        return sword;
    }

    /**
     * Slot 0 is the item being enchanted and slot 1 the fuel.
     */
    private static EnchantingInventory table(ItemStack item, ItemStack fuel) {
        EnchantingInventory table = new EnchantingInventory();
        table.setItem(0, item);
        table.setItem(1, fuel);
        return table;
    }

    private PrepareItemEnchantEvent prepare(EnchantingInventory table) {
        // The third offer is null, as for an empty table slot, so the handlers must skip nulls.
        PrepareItemEnchantEvent event = new PrepareItemEnchantEvent(player, table, new EnchantmentOffer[] {
                new EnchantmentOffer(UNBREAKING, 1, 3), new EnchantmentOffer(SHARPNESS, 6, 20), null});
        plugins.callEvent(event);
        return event;
    }

    private EnchantItemEvent enchant(EnchantingInventory table, Map<Enchantment, Integer> rolled) {
        // The HashMap copy is needed because Map.of is immutable, while handlers remove or change
        // the rolled enchantments.
        EnchantItemEvent event = new EnchantItemEvent(player, table, new HashMap<>(rolled));
        plugins.callEvent(event);
        return event;
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
