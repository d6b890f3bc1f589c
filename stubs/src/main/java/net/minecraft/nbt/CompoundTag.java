// Stand-in for Minecraft 1.20.1's CompoundTag (not the game): named NBT values with the typed puts and gets the mod uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    // Values are Byte, Integer, Long, Double, String, long[], int[] (UUIDs) or CompoundTag; booleans are bytes.
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public void m_128405_(String key, int value) { values.put(key, value); }
    public int m_128451_(String key) { return number(key).intValue(); }

    public void m_128356_(String key, long value) { values.put(key, value); }
    public long m_128454_(String key) { return number(key).longValue(); }

    public void m_128347_(String key, double value) { values.put(key, value); }
    public double m_128459_(String key) { return number(key).doubleValue(); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public void m_128359_(String key, String value) { values.put(key, value); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID m_128342_(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag m_128365_(String key, Tag tag) { return (Tag) values.put(key, tag); }

    // The stored compound (changes show in this tag), or a new detached empty one.
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public void m_128388_(String key, long[] value) { values.put(key, value); }
    public long[] m_128467_(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }

    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    // Whether key holds a value of the NBT type id (1 byte, 3 int, 4 long, 6 double, 8 string, 10 compound, 11 int[], 12 long[]).
    public boolean m_128425_(String key, int type) {
        Object v = values.get(key);
        return v != null && type == (v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof Double ? 6
                : v instanceof String ? 8 : v instanceof CompoundTag ? 10 : v instanceof int[] ? 11 : 12);
    }

    public boolean m_128456_() { return values.isEmpty(); }

    public Set<String> m_128431_() { return values.keySet(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag c ? c.m_6426_()
                : value instanceof int[] a ? a.clone() : value instanceof long[] a ? a.clone() : value));
        return copy;
    }
}
