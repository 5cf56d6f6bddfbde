// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'), WHITE('f');

    private static final char SECTION = '\u00a7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns altColorChar followed by a colour or format code into the section-sign code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])",
                        Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(match -> SECTION + match.group(1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return String.valueOf(SECTION) + code;
    }
}
