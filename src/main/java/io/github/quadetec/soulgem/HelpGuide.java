/*
 * Adds a server help topic named after the plugin, with text read from a help.txt resource in the
 * jar. Passages wrapped in admin blocks are dropped, each time the text is requested, for senders
 * lacking the named permission. Players get the filtered text plus a separate clickable link
 * message on the next tick; other senders get the links appended as plain text.
 */
package io.github.quadetec.soulgem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpTopic;
import org.bukkit.plugin.Plugin;

final class HelpGuide extends HelpTopic {
    static final String REPOSITORY = "https://code.example/plugin-dev/server-plugins";
    /**
     * Group 1 is the permission and group 2 the lazily matched body up to the closing tag; a line
     * break after either tag is consumed so removed blocks leave no blank line.
     */
    private static final Pattern ADMIN_BLOCK =
            Pattern.compile("(?s)\\[admin:([^\\]]+)]\\R?(.*?)\\[/admin]\\R?");

    private final Plugin plugin;
    private final String guideUrl;
    private final String text;

    private HelpGuide(Plugin plugin, String folder, String text) {
        this.plugin = plugin;
        this.guideUrl = REPOSITORY + "/tree/main/" + folder;
        this.text = text;
        this.name = plugin.getName();
        // A missing description falls back to an empty short text.
        this.shortText = Objects.requireNonNullElse(plugin.getPluginMeta().getDescription(), "");
        this.fullText = text;
    }

    static HelpGuide register(Plugin plugin, String folder) {
        HelpGuide guide = new HelpGuide(plugin, folder, load(plugin));
        plugin.getServer().getHelpMap().addTopic(guide);
        return guide;
    }

    private static String load(Plugin plugin) {
        try (InputStream stream = plugin.getResource("help.txt")) {
            if (stream == null) throw new IllegalStateException("Missing help.txt in plugin jar");
            // Line endings become plain newlines and the ends are trimmed before color codes are
            // translated.
            String raw = new String(stream.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\r\n", "\n").strip();
            // Translate '&' color codes into chat color codes.
            return ChatColor.translateAlternateColorCodes('&', raw);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read help.txt", exception);
        }
    }

    String guideUrl() {
        return guideUrl;
    }

    @Override
    public boolean canSee(CommandSender sender) {
        // amendedPermission stays null unless set by amendTopic, and then every sender can see the
        // topic.
        return amendedPermission == null || sender.hasPermission(amendedPermission);
    }

    @Override
    public String getFullText(CommandSender sender) {
        String visible = textFor(sender);
        if (sender instanceof Player player) {
            // A disabled plugin cannot schedule tasks, so the link message is skipped then.
            if (plugin.isEnabled()) {
                // Send the clickable links on the next tick, after the help text.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // The player may have left before the next tick.
                    if (player.isOnline()) player.sendMessage(links());
                });
            }
            return visible;
        }
        // Other senders get the links as plain text.
        return visible
                + "\n" + ChatColor.GOLD + "Full guide: " + ChatColor.WHITE + guideUrl
                + "\n" + ChatColor.GOLD + "Report an issue: " + ChatColor.WHITE
                + REPOSITORY + "/issues";
    }

    String textFor(CommandSender sender) {
        Matcher matcher = ADMIN_BLOCK.matcher(text);
        StringBuilder result = new StringBuilder();
        // Example: for A, then an admin block for x.y holding B, then C, a sender without x.y gets
        // A and C on two lines; one with it gets A, B and C.
        while (matcher.find()) {
            // Admin blocks are shown only to senders holding the named permission.
            matcher.appendReplacement(result,
                    sender.hasPermission(matcher.group(1).strip()) ? Matcher.quoteReplacement(matcher.group(2)) : "");
        }
        matcher.appendTail(result);
        return result.toString().strip();
    }

    Component links() {
        return Component.text(plugin.getName() + ": ", NamedTextColor.GOLD)
                .append(link("[Full guide on GitHub]", guideUrl, NamedTextColor.AQUA))
                .append(Component.text(" "))
                .append(link("[Report an issue]", REPOSITORY + "/issues", NamedTextColor.YELLOW));
    }

    private static Component link(String label, String url, NamedTextColor color) {
        return Component.text(label, color)
                .decorate(TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.openUrl(url))
                .hoverEvent(Component.text(url));
    }
}
