/*
 * Reads the stored settings, one flag a byte, and packs codes into byte arrays, two bytes a code
 * with the high byte first.
 */
import javax.microedition.midlet.MIDlet;

public class ByteCodec
{
    /**
     * The settings loaded by init; null while nothing is stored.
     */
    private static byte[] settings;

    public static void init(MIDlet midlet) { settings = ByteStorage.load("settings"); }

    public static boolean readFlag(int key) {
        return settings != null && key < settings.length && settings[key] != 0;
    }

    public static short readShort(byte[] b, int offset) {
        return (short)((b[offset] << 8) | (b[offset + 1] & 0xFF));
    }

    public static void writeShort(byte[] b, int offset, short value) {
        b[offset] = (byte)(value >> 8);
        b[offset + 1] = (byte)value;
    }
}
