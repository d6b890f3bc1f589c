// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (not the game): a growable byte buffer with var-ints.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    /** host-internal: an empty buffer. */
    public FriendlyByteBuf() {
    }

    private void put(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes)");
        return bytes[readerIndex++] & 0xFF;
    }

    /** host-internal: bytes written and not yet read. */
    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeBoolean(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return take() != 0; }

    // Seven bits per byte, low bits first, the high bit set while more follow.
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            int b = take();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    // A var-int count of UTF-8 bytes, then the bytes.
    public FriendlyByteBuf m_130070_(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        if (utf.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + utf.length + " bytes encoded)");
        m_130130_(utf.length);
        for (byte b : utf) put(b);
        return this;
    }

    public String m_130277_() {
        int length = m_130242_();
        if (length < 0 || length > 32767 * 3 || length > readableBytes()) throw new IllegalStateException("Bad string length " + length);
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > 32767) throw new IllegalStateException("String too long (" + text.length() + " > 32767)");
        return text;
    }
}
