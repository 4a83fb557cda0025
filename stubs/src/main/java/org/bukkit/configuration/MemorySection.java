package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Bukkit API: a section of settings in memory, reached by dotted paths such as
 * enchantments.sharpness.limit.
 */
public class MemorySection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected MemorySection() {
    }

    public Object get(String path) {
        String[] keys = path.split("\\.");
        MemorySection section = sectionOf(keys, false);
        return section == null ? null : section.values.get(keys[keys.length - 1]);
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    /**
     * @return the number at the path, or 0 when there is none.
     */
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    /**
     * @return the boolean at the path, or false when there is none.
     */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /**
     * @return the value at the path as text, or null when there is none.
     */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Sections along a dotted path are made as needed; null removes the value.
     */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        MemorySection section = sectionOf(keys, value != null);
        if (section == null) {
            return;
        }
        if (value == null) {
            section.values.remove(keys[keys.length - 1]);
        } else {
            section.values.put(keys[keys.length - 1], value);
        }
    }

    /**
     * @return the direct children, sections among them as MemorySection; deep listing is not stood in.
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(values);
    }

    /**
     * Fills this section from maps as YAML reads them, nested maps becoming sections.
     */
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                MemorySection section = new MemorySection();
                section.load(child);
                values.put(String.valueOf(key), section);
            } else {
                values.put(String.valueOf(key), value);
            }
        });
    }

    /**
     * @return this section as plain nested maps, as YAML writes them.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return map;
    }

    private MemorySection sectionOf(String[] keys, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.values.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (!create) {
                    return null;
                }
                child = new MemorySection();
                section.values.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        return section;
    }
}
