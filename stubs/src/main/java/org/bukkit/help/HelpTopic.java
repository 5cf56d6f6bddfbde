// Stand-in for the Paper API, not the real one.
package org.bukkit.help;

import org.bukkit.command.CommandSender;

public abstract class HelpTopic {
    /**
     * Name and texts start empty here, unlike Paper, where they start as null.
     */
    protected String name = "";
    protected String shortText = "";
    protected String fullText = "";
    protected String amendedPermission;

    public abstract boolean canSee(CommandSender player);

    public String getName() {
        return name;
    }

    public String getFullText(CommandSender forWho) {
        return fullText;
    }
}
