// Stand-in for Minecraft 1.20.1's MutableComponent (not the game): a literal or translated text; styles are not kept.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(?:u([0-9a-fA-F]{4})|(.))");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");

    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * The format is ignored here and the component comes back unchanged, unlike the game, where
     * withStyle applies the formatting to the component's style.
     */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    // "%s" takes the next argument, "%2$s" the second.
    @Override
    public String getString() {
        if (key == null) return text;
        String[] parts = key.split("\\.");
        // Only en_us.json of the namespace named by the key's second part is searched, or
        // minecraft's for a one-part key, unlike the game, where a key's parts do not pick the
        // language file.
        String template = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", MutableComponent::load).getOrDefault(key, key);
        int[] next = {0};
        return ARG.matcher(template).replaceAll(m -> {
            Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next[0]++];
            return Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        });
    }

    // A key's second part is its namespace (block.creepyhorse.x): its entries are in assets/<namespace>/lang/en_us.json.
    private static Map<String, String> load(String namespace) {
        Map<String, String> table = new HashMap<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) table.put(unescape(m.group(1)), unescape(m.group(2)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return table;
    }

    private static String unescape(String json) {
        return ESCAPE.matcher(json).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null
                ? String.valueOf((char) Integer.parseInt(m.group(1), 16)) : m.group(2).equals("n") ? "\n" : m.group(2)));
    }
}
