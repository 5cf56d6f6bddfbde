/*
 * Plugin entry point: builds one GemItems shared by the recipe, charging and enchanting listeners,
 * then registers the help topic.
 */
package io.github.quadetec.soulgem;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public class SoulGemPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        GemItems gems = new GemItems(this);
        GemRecipes recipes = new GemRecipes(this, gems);
        // Recipes are registered before any listener; a refused recipe throws and stops the
        // enable.
        recipes.register();
        getServer().getPluginManager().registerEvents(recipes, this);
        getServer().getPluginManager().registerEvents(new GemCharging(gems), this);
        getServer().getPluginManager().registerEvents(new EnchantingListener(gems), this);
        HelpGuide.register(this, "soulgem");
    }

    @Override
    public void onDisable() {
        // Remove the recipes registered in onEnable.
        getServer().removeRecipe(new NamespacedKey(this, "amethyst_soul_gem"));
        getServer().removeRecipe(new NamespacedKey(this, "echo_soul_gem"));
    }
}
