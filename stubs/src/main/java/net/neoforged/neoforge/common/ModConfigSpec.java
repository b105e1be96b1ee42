/*
 * Stand-in for NeoForge's ModConfigSpec: defines config values under sections; load reads the TOML file with
 * night-config, putting a value that is missing or fails its type, range or validator back to its default,
 * and writes the file back; set changes a value in memory and save writes the whole file.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Before load, get returns the default here, while NeoForge throws until the config is loaded. An
 * int outside its range is reset to the default here, where NeoForge clamps it to the nearest
 * bound. Callers here must call load themselves, while NeoForge's config system loads each
 * registered file.
 */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> value : values) value.load(file.get(value.path));
        save();
    }

    private void save() {
        if (file == null) return;
        for (ConfigValue<?> value : values) file.set(value.path, value.value);
        file.save();
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(path), defaultValue, validator));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        private void load(Object stored) {
            value = stored != null && validator.test(stored) ? (T) stored : defaultValue;
        }

        @Override
        public T get() { return value; }

        public void set(T value) { this.value = value; }

        public void save() { spec.save(); }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }
}
