// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.help.HelpMap;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server: plug-ins, recipes by key, the help map, the help command and the scheduler. */
public class Server {
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<NamespacedKey, ShapelessRecipe> recipes = new HashMap<>();
    private final HelpMap helpMap = new HelpMap();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean addRecipe(ShapelessRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ShapelessRecipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public HelpMap getHelpMap() {
        return helpMap;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Runs the host's own command "help <topic>", the only one this stand-in knows. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", 2);
        if (!words[0].equals("help") || words.length < 2) return false;
        HelpTopic topic = helpMap.getHelpTopic(words[1]);
        sender.sendMessage(topic != null && topic.canSee(sender)
                ? topic.getFullText(sender) : "No help for " + words[1]);
        return true;
    }
}
