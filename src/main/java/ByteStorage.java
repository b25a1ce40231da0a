/*
 * Keeps byte arrays in the MIDlet's record stores, one store for each kind of data, each holding
 * its latest array as record 1, so that saved data survives a restart.
 */
import javax.microedition.rms.RecordStore;

public class ByteStorage
{
    private static final String SHORTCUTS = "shortcuts";

    /**
     * The bytes saved last in the named store, or null when nothing was saved or the store can't
     * be read.
     */
    static byte[] load(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try { return store.getRecord(1); } finally { store.closeRecordStore(); }
        } catch (Exception ignored) { return null; }
    }

    public static byte[] loadShortcuts() { return load(SHORTCUTS); }

    /**
     * Replaces the shortcut bytes saved earlier; a store that can't be written keeps the old ones.
     */
    public static void saveShortcuts(byte[] codes) {
        try {
            RecordStore store = RecordStore.openRecordStore(SHORTCUTS, true);
            try {
                if (store.getNumRecords() == 0) { store.addRecord(codes, 0, codes.length); }
                else { store.setRecord(1, codes, 0, codes.length); }
            } finally { store.closeRecordStore(); }
        } catch (Exception ignored) {}
    }
}
