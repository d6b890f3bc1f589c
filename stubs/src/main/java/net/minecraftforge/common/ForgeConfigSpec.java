// Stand-in for Forge 47's ForgeConfigSpec (not Forge): values in sections, kept in a small TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, List<String>> sections;
    private final List<EnumValue<?>> values;
    private Path file;

    private ForgeConfigSpec(Map<String, List<String>> sections, List<EnumValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        sections.forEach((path, comments) -> {
            if (values.stream().noneMatch(v -> v.section.equals(path))) return;
            String indent = path.isEmpty() ? "" : "\t";
            comment(out, "", comments);
            if (!path.isEmpty()) out.append('[').append(path).append("]\n");
            for (EnumValue<?> value : values) {
                if (!value.section.equals(path)) continue;
                comment(out, indent, value.comments);
                out.append(indent).append(value.key).append(" = \"").append(value.value.name()).append("\"\n");
            }
            out.append('\n');
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void comment(StringBuilder out, String indent, List<String> comments) {
        for (String comment : comments) out.append(indent).append('#').append(comment).append('\n');
    }

    /** host-internal: reads the file's values (unknown keys and bad values are ignored), or creates it with the values. */
    public void load(Path file) {
        this.file = file;
        if (!Files.exists(file)) {
            save();
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            int eq = line.indexOf('=');
            if (line.startsWith("[")) {
                section = line.substring(1, line.length() - 1).strip();
            } else if (!line.startsWith("#") && eq > 0) {
                String key = line.substring(0, eq).strip();
                String text = line.substring(eq + 1).strip().replace("\"", "");
                for (EnumValue<?> value : values) {
                    if (value.section.equals(section) && value.key.equals(key)) value.read(text);
                }
            }
        }
    }

    public static class Builder {
        private final Map<String, List<String>> sections = new LinkedHashMap<>(Map.of("", List.of()));
        private final List<EnumValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            sections.computeIfAbsent(String.join(".", path), k -> new ArrayList<>()).addAll(comment);
            comment = List.of();
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * The only value type this stub defines; Forge's Builder also defines booleans, numbers,
         * strings and lists.
         */
        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V defaultValue) {
            EnumValue<V> value = new EnumValue<>(String.join(".", path), key, comment, defaultValue);
            comment = List.of();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(sections, values);
        }
    }

    public static class EnumValue<T extends Enum<T>> {
        final String section;
        final String key;
        final List<String> comments;
        T value;

        EnumValue(String section, String key, List<String> comments, T defaultValue) {
            this.section = section;
            this.key = key;
            this.comments = comments;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        void read(String text) {
            for (T constant : value.getDeclaringClass().getEnumConstants()) {
                // Names match case-sensitively here, unlike Forge's defineEnum default, which
                // ignores case; an unmatched name keeps the current value, where Forge corrects it
                // to the default and rewrites the file.
                if (constant.name().equals(text)) value = constant;
            }
        }
    }
}
