package net.minecraft;

import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a byte buffer with a read index, as netty's. */
public class class_2540 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] bytes;
    private int readerIndex;

    public class_2540 writeByte(int b) {
        out.write(b);
        bytes = null;
        return this;
    }

    public byte readByte() {
        if (bytes == null) bytes = out.toByteArray();
        if (readerIndex >= bytes.length) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past " + bytes.length);
        return bytes[readerIndex++];
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public class_2540 method_52941(float value) { return writeInt(Float.floatToIntBits(value)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 method_52964(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    /** readableBytes */
    public int readableBytes() { return out.size() - readerIndex; }
}
