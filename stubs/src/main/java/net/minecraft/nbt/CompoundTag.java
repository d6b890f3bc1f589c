// Stand-in for Minecraft 1.20.1's CompoundTag (not the game): named NBT values with the typed puts and gets the mod uses.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    // Values are Byte, Integer, Long, Double, String, int[], long[] or CompoundTag; booleans are bytes.
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static int typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof CompoundTag) return 10;
        if (value instanceof int[]) return 11;
        if (value instanceof long[]) return 12;
        throw new IllegalArgumentException("Not an NBT value: " + value);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public void m_128405_(String key, int value) { values.put(key, value); }
    public int m_128451_(String key) { return number(key).intValue(); }

    public void m_128356_(String key, long value) { values.put(key, value); }
    public long m_128454_(String key) { return number(key).longValue(); }

    public void m_128347_(String key, double value) { values.put(key, value); }
    public double m_128459_(String key) { return number(key).doubleValue(); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public void m_128359_(String key, String value) { values.put(key, Objects.requireNonNull(value)); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID m_128342_(String key) {
        if (!(values.get(key) instanceof int[] a) || a.length != 4) throw new IllegalArgumentException("No UUID under " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag m_128365_(String key, Tag tag) {
        Object previous = values.put(key, Objects.requireNonNull(tag));
        return previous instanceof Tag t ? t : null;
    }

    /** The stored compound (changes show in this tag), or a new detached empty one. */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public void m_128388_(String key, long[] value) { values.put(key, Objects.requireNonNull(value)); }
    public long[] m_128467_(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }

    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** Whether key holds a value of the type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        int actual = typeOf(value);
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    public boolean m_128456_() { return values.isEmpty(); }

    public Set<String> m_128431_() { return values.keySet(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof CompoundTag c ? c.m_6426_()
                        : value instanceof int[] a ? a.clone()
                        : value instanceof long[] a ? a.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag other) || !other.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!Objects.deepEquals(entry.getValue(), other.values.get(entry.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, Object> entry : values.entrySet()) hash += entry.getKey().hashCode() ^ Arrays.deepHashCode(new Object[]{entry.getValue()});
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> {
            if (out.length() > 1) out.append(',');
            out.append(key).append(':');
            if (value instanceof String s) out.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            else if (value instanceof int[] a) out.append("[I;").append(Arrays.toString(a), 1, Arrays.toString(a).length());
            else if (value instanceof long[] a) out.append("[L;").append(Arrays.toString(a), 1, Arrays.toString(a).length());
            else out.append(value).append(value instanceof Byte ? "b" : value instanceof Long ? "L" : value instanceof Double ? "d" : "");
        });
        return out.append('}').toString();
    }
}
