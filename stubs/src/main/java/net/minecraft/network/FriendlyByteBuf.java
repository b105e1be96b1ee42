/* Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with var-ints, booleans and length-checked UTF-8 strings. */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads use a copy of what was written, refreshed once reading passes its end.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable = new byte[0];
    private int readIndex;

    public void writeBoolean(boolean value) { written.write(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /** Throws when the string has more than maxLength characters, rather than cutting it. */
    public void writeUtf(String value, int maxLength) {
        // The real class throws EncoderException here.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.writeBytes(bytes);
    }

    /**
     * The real class checks the encoded length before decoding and throws DecoderException.
     */
    public String readUtf(int maxLength) {
        int length = readVarInt();
        String value = new String(readable, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (value.length() > maxLength) throw new IllegalArgumentException("The received string is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    private byte readByte() {
        if (readIndex >= readable.length) {
            readable = written.toByteArray();
            if (readIndex >= readable.length) throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return readable[readIndex++];
    }
}
