// Stand-in for the Paper API, not the real one.
package org.bukkit.help;

import java.util.Map;
import java.util.TreeMap;

public class HelpMap {
    private final Map<String, HelpTopic> topics = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public HelpTopic getHelpTopic(String topicName) {
        return topics.get(topicName);
    }

    public void addTopic(HelpTopic topic) {
        topics.putIfAbsent(topic.getName(), topic);
    }
}
