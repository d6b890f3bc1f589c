// Stand-in for Forge 47's ForgeConfigSpec (not Forge): values in sections, kept in a small TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    /** Section path ("" for the top) -> its comment lines, in the order the sections were pushed. */
    private final Map<String, List<String>> sections;
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(Map<String, List<String>> sections, List<ConfigValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    /** Writes every value to the file this spec was loaded from; does nothing before loading. */
    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, List<String>> section : sections.entrySet()) {
            String path = section.getKey();
            if (path.isEmpty() && values.stream().noneMatch(v -> v.section.isEmpty())) continue;
            String indent = path.isEmpty() ? "" : "\t".repeat(path.split("\\.").length - 1);
            comment(out, indent, section.getValue());
            if (!path.isEmpty()) out.append(indent).append('[').append(path).append("]\n");
            String valueIndent = path.isEmpty() ? "" : indent + "\t";
            for (ConfigValue<?> value : values) {
                if (!value.section.equals(path)) continue;
                comment(out, valueIndent, value.comments);
                out.append(valueIndent).append(value.key).append(" = ").append(value.write()).append('\n');
            }
            out.append('\n');
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void comment(StringBuilder out, String indent, List<String> comments) {
        for (String comment : comments) {
            for (String line : comment.split("\n", -1)) out.append(indent).append('#').append(line).append('\n');
        }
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
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).strip();
            String text = line.substring(eq + 1).strip();
            if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length() - 1);
            }
            for (ConfigValue<?> value : values) {
                if (value.section.equals(section) && value.key.equals(key)) value.read(text);
            }
        }
    }

    public static class Builder {
        private final Map<String, List<String>> sections = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private List<String> comment = new ArrayList<>();

        public Builder() {
            sections.put("", new ArrayList<>());
        }

        public Builder comment(String... lines) {
            comment = new ArrayList<>(List.of(lines));
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            List<String> sectionComment = sections.computeIfAbsent(String.join(".", path), k -> new ArrayList<>());
            sectionComment.addAll(comment);
            comment = new ArrayList<>();
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            path.remove(path.size() - 1);
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V defaultValue) {
            EnumValue<V> value = new EnumValue<>(String.join(".", path), key, comment, defaultValue);
            comment = new ArrayList<>();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Missing pop() for " + String.join(".", path));
            return new ForgeConfigSpec(new LinkedHashMap<>(sections), new ArrayList<>(values));
        }
    }

    public abstract static class ConfigValue<T> {
        final String section;
        final String key;
        final List<String> comments;
        T value;

        ConfigValue(String section, String key, List<String> comments, T defaultValue) {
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

        abstract String write();

        abstract void read(String text);
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String section, String key, List<String> comments, T defaultValue) {
            super(section, key, comments, defaultValue);
        }

        @Override
        String write() {
            return "\"" + value.name() + "\"";
        }

        @Override
        void read(String text) {
            for (T constant : value.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equals(text)) value = constant;
            }
        }
    }
}
