// Stand-in for Minecraft 1.20.1's MutableComponent (not the game): a Component that keeps its styles in a list.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(styles, formats);
        return this;
    }

    /** host-internal: the styles in the order they were added. */
    public List<ChatFormatting> styles() { return Collections.unmodifiableList(styles); }

    /** host-internal: the translation key, or null for literal text. */
    public String translationKey() { return key; }

    /** host-internal: the translation arguments. */
    public List<Object> args() { return List.of(args); }

    @Override
    public String getString() {
        if (key == null) return text;
        return format(Language.get(key), args);
    }

    @Override
    public String toString() { return getString(); }

    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    // "%s" takes the next argument, "%2$s" the second, "%%" is a percent sign.
    private static String format(String template, Object[] args) {
        Matcher matcher = ARG.matcher(template);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) return template;
                Object arg = args[index];
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** host-internal: the en_us.json files found under assets/<ns>/lang/ on the class path, merged. */
    private static final class Language {
        private static Map<String, String> table;

        static synchronized String get(String key) {
            if (table == null) table = load();
            return table.getOrDefault(key, key);
        }

        private static Map<String, String> load() {
            Map<String, String> all = new HashMap<>();
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                if (loader == null) loader = MutableComponent.class.getClassLoader();
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("file")) {
                        try (Stream<Path> spaces = Files.list(Path.of(root.toURI()))) {
                            for (Path space : spaces.toList()) {
                                Path file = space.resolve("lang/en_us.json");
                                if (Files.isRegularFile(file)) all.putAll(parse(Files.readString(file)));
                            }
                        }
                    } else if (root.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    all.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                                }
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Cannot read language files", e);
            }
            return all;
        }

        // A flat JSON object of string keys and string values.
        private static Map<String, String> parse(String json) {
            Map<String, String> map = new HashMap<>();
            int[] at = {skip(json, 0)};
            expect(json, at, '{');
            if (json.charAt(skip(json, at[0])) == '}') return map;
            while (true) {
                String key = string(json, at);
                expect(json, at, ':');
                map.put(key, string(json, at));
                at[0] = skip(json, at[0]);
                char c = json.charAt(at[0]++);
                if (c == '}') return map;
                if (c != ',') throw new IllegalArgumentException("Expected , or } at " + (at[0] - 1));
            }
        }

        private static int skip(String json, int i) {
            while (i < json.length() && Character.isWhitespace(json.charAt(i))) i++;
            return i;
        }

        private static void expect(String json, int[] at, char c) {
            at[0] = skip(json, at[0]);
            if (json.charAt(at[0]) != c) throw new IllegalArgumentException("Expected " + c + " at " + at[0]);
            at[0]++;
        }

        private static String string(String json, int[] at) {
            expect(json, at, '"');
            StringBuilder out = new StringBuilder();
            int i = at[0];
            while (json.charAt(i) != '"') {
                char c = json.charAt(i++);
                if (c == '\\') {
                    char e = json.charAt(i++);
                    switch (e) {
                        case 'n' -> out.append('\n');
                        case 't' -> out.append('\t');
                        case 'r' -> out.append('\r');
                        case 'b' -> out.append('\b');
                        case 'f' -> out.append('\f');
                        case 'u' -> { out.append((char) Integer.parseInt(json.substring(i, i + 4), 16)); i += 4; }
                        default -> out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            at[0] = i + 1;
            return out.toString();
        }
    }
}
