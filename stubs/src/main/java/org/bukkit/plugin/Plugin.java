// Stand-in for the Paper API, not the real one.
package org.bukkit.plugin;

import java.io.InputStream;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    PluginMeta getPluginMeta();

    Server getServer();

    InputStream getResource(String filename);

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
