// Stand-in for the Paper API, not the real one.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginMeta meta;
    private URLClassLoader loader;
    private boolean enabled;

    /** Stand-in only: what the server's plug-in loader hands a plug-in that it has created. */
    public final void init(Server server, PluginMeta meta, URLClassLoader loader) {
        this.server = server;
        this.meta = meta;
        this.loader = loader;
    }

    @Override
    public String getName() {
        return meta.getName();
    }

    @Override
    public PluginMeta getPluginMeta() {
        return meta;
    }

    @Override
    public Server getServer() {
        return server;
    }

    /** Reads a file from the plug-in's own jar or folder. */
    @Override
    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException exception) {
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}
}
