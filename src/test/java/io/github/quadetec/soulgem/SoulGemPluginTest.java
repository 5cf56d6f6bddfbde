package io.github.quadetec.soulgem;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SoulGemPluginTest {
    private static final NamespacedKey AMETHYST = new NamespacedKey("soulgem", "amethyst_soul_gem");
    private static final NamespacedKey ECHO = new NamespacedKey("soulgem", "echo_soul_gem");

    private Server server;
    private PluginManager plugins;
    private Plugin plugin;

    @BeforeEach
    void enable() throws Exception {
        server = new Server();
        plugins = server.getPluginManager();
        plugin = plugins.loadPlugin(new File("target/classes"));
        plugins.enablePlugin(plugin);
    }

    @Test
    void enablingRegistersRecipesAndHelpAndDisablingRemovesTheRecipes() {
        assertNotNull(server.getRecipe(AMETHYST));
        assertNotNull(server.getRecipe(ECHO));
        assertNotNull(server.getHelpMap().getHelpTopic("SoulGem"));

        plugins.disablePlugin(plugin);
        assertNull(server.getRecipe(AMETHYST));
        assertNull(server.getRecipe(ECHO));
    }
}
