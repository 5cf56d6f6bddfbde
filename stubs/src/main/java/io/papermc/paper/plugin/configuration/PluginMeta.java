// Stand-in for the Paper API, not the real one.
package io.papermc.paper.plugin.configuration;

import java.util.Map;

/** A plug-in's plugin.yml. */
public final class PluginMeta {
    private final Map<String, Object> yaml;

    public PluginMeta(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMainClass() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        // A missing version gives "null" here; Bukkit rejects a plugin.yml without one.
        return String.valueOf(yaml.get("version"));
    }

    public String getDescription() {
        return (String) yaml.get("description");
    }
}
