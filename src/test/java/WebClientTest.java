/*
 * Drives the MIDlet end to end inside MicroEmulator's headless host, which is started once for the
 * class. Helpers wait on the host's event queue (current), deliver soft-key commands (dispatch,
 * fire) and walk from the browser screen through the main menu into the shortcut editor
 * (openEditor). WebClient.instance, WebClient.mainMenu and ShortcutMenuCanvas.items are static and
 * live across tests, so each test begins with no saved shortcuts and freshly reloaded rows. Rows
 * are read straight from ShortcutMenuCanvas.items: index 0 holds the label, and element 1 of the
 * short array at index 1 holds the assigned code.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Drives the MIDlet as MicroEmulator runs it: started once, headless, record stores in memory.
 */
public class WebClientTest
{
    static void startMidlet() {
        System.setProperty("java.awt.headless", "true");
        // The "memory" option keeps record stores in memory. The "system" class loader makes the
        // MIDlet's classes the same ones the test sees, so their static fields are shared.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "WebClient"});
    }

    /** The screen the host shows once the MIDlet started. */
    static Displayable shownAtStart;

    @BeforeClass
    public static void start() throws Exception {
        startMidlet();
        // Taken before any test changes the screen, so it records what startApp showed.
        shownAtStart = current();
    }

    @Before
    public void forgetSavedShortcuts() throws Exception {
        // Deleting fails when nothing was saved, which is expected here. The reload then rebuilds
        // the rows without any saved bytes.
        try { RecordStore.deleteRecordStore("shortcuts"); } catch (Exception nothingSaved) {}
        WebClient.mainMenu.reloadShortcuts();
    }

    /** Waits until the host has handled the events queued so far, then returns the current screen. */
    static Displayable current() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs only after the events queued before it, so getCurrent then reflects
        // any pending setCurrent. The five-second wait makes a stuck host fail the test instead of
        // hanging it.
        WebClient.instance.display.callSerially(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return WebClient.instance.display.getCurrent();
    }

    /** Hands a command to its screen the way the host does for a soft key. */
    static void dispatch(Command command, Displayable screen) {
        // Going through the host's display access delivers the command to the screen's listener
        // the same way a soft key does.
        MIDletBridge.getMIDletAccess(WebClient.instance).getDisplayAccess().commandAction(command, screen);
    }

    /** Fires the screen's own command of the given type. */
    static void fire(Displayable screen, int type) throws Exception {
        // The MIDP API has no public way to list a screen's commands, so reflection reads the
        // emulator's own list; the first command of the given type wins.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(screen)) {
            if (((Command) command).getCommandType() == type) {
                dispatch((Command) command, screen);
                return;
            }
        }
        throw new AssertionError("no command of type " + type);
    }

    static ShortcutMenuCanvas openEditor() throws Exception {
        WebClient.instance.display.setCurrent(WebClient.instance.browserScreen);
        fire(current(), Command.SCREEN);
        AppController menu = (AppController) current();
        // The main menu is an IMPLICIT list, so selecting entry 0 and sending SELECT_COMMAND is
        // how the host reports a pick. Entry 0 opens the editor.
        menu.setSelectedIndex(0, true);
        dispatch(List.SELECT_COMMAND, menu);
        return (ShortcutMenuCanvas) current();
    }

    /** Moves '2' onto the first row in the editor and saves with its OK command. */
    static void saveAnEdit() throws Exception {
        ShortcutMenuCanvas editor = openEditor();
        editor.keyPressed('2');
        fire(editor, Command.OK);
    }

    static short code(int row) { return ((short[]) ((Object[]) ShortcutMenuCanvas.items[row])[1])[1]; }

    static String label(int row) { return (String) ((Object[]) ShortcutMenuCanvas.items[row])[0]; }

    /** Presses a key that another row holds: the selected row must take it. */
    static void assertSelected(ShortcutMenuCanvas editor, int row) {
        // Finds the first row other than the target that holds a positive code. Pressing that key
        // swaps it onto the selected row. Each call changes the codes, so callers reopen the
        // editor before relying on the rows again.
        int other = 0;
        while (other == row || code(other) <= 0) { other++; }
        short key = code(other);
        editor.keyPressed(key);
        // Labels stay with their rows while codes move, so the key now names the selected row only
        // if that row was selected.
        assertEquals(label(row), ShortcutMenuCanvas.labelFor(key));
    }

    @Test
    public void startShowsTheOfflineBrowserScreenAndANewStartWithTheFlagIsOnline() throws Exception {
        assertSame(WebClient.instance.browserScreen, shownAtStart);
        // No settings store exists at the first start, so the network flag reads false.
        assertTrue(WebClient.instance.browserScreen.offline);

        byte[] settings = new byte[AppController.NETWORK_READY_KEY + 1];
        // readFlag treats any nonzero byte as set. The array only needs to reach
        // NETWORK_READY_KEY.
        settings[AppController.NETWORK_READY_KEY] = 1;
        RecordStore store = RecordStore.openRecordStore("settings", true);
        store.addRecord(settings, 0, settings.length);
        store.closeRecordStore();
        WebClient first = WebClient.instance;
        AppController firstMenu = WebClient.mainMenu;
        // Clearing the rows means the final lookup can pass only if the new controller's
        // constructor reloads them.
        ShortcutMenuCanvas.items = null;
        Thread restart = new Thread(() -> new WebClient().startApp());
        restart.start();
        restart.join();
        WebClient second = WebClient.instance;
        // Puts the first MIDlet and its menu back and drops the settings, so later tests drive the
        // offline instance again.
        WebClient.instance = first;
        WebClient.mainMenu = firstMenu;
        RecordStore.deleteRecordStore("settings");
        assertTrue(second.networkReady);
        assertFalse(second.browserScreen.offline);
        // the new controller loads the shortcuts before any editor opens
        assertEquals(48, ShortcutMenuCanvas.codeForKey('0', false));
    }

    @Test
    public void resumeShowsTheBrowserScreenAgain() throws Exception {
        WebClient.instance.pauseApp();
        WebClient.instance.display.setCurrent(WebClient.mainMenu);
        assertSame(WebClient.mainMenu, current());
        WebClient.instance.startApp();
        assertSame(WebClient.instance.browserScreen, current());
    }

    @Test
    public void menuOpensTheMainMenuWhichOpensTheEditorAndGoesBack() throws Exception {
        WebClient.instance.display.setCurrent(WebClient.instance.browserScreen);
        fire(current(), Command.SCREEN);
        assertSame(WebClient.mainMenu, current());
        assertTrue(openEditor() instanceof ShortcutMenuCanvas);
        WebClient.instance.display.setCurrent(WebClient.mainMenu);
        fire(current(), Command.BACK);
        assertSame(WebClient.instance.browserScreen, current());
    }

    @Test
    public void browsingWrapsPagesAndSelectsTheTappedRow() throws Exception {
        ShortcutMenuCanvas editor = openEditor();
        int last = ShortcutMenuCanvas.items.length - 1;
        // Assumes the editor lays out rows one pixel taller than the menu font, with a page
        // holding height / rowHeight rows. From row 0, UP wraps to the last row, DOWN wraps back
        // to 0, and RIGHT jumps one page to row `rows`.
        int rowHeight = WebClient.mainMenu.font.getHeight() + 1;
        int rows = editor.getHeight() / rowHeight;
        editor.keyPressed(editor.getKeyCode(Canvas.UP));
        assertSelected(editor, last);
        editor.keyPressed(editor.getKeyCode(Canvas.DOWN));
        assertSelected(editor, 0);
        editor.keyPressed(editor.getKeyCode(Canvas.RIGHT));
        assertSelected(editor, rows);

        editor = openEditor();
        // y = 3 * rowHeight + 2 falls inside the fourth row. For example, with a 15-pixel font
        // rowHeight is 16, y is 50, and 50 / 16 gives row 3.
        editor.pointerPressed(5, 3 * rowHeight + 2);
        editor.pointerReleased(5, 3 * rowHeight + 2);
        assertSelected(editor, 3);
        editor.pointerPressed(5, 10);
        // A downward drag of 30 pixels is expected to land on row `rows`, the first row of the
        // next page, not on a tapped row.
        editor.pointerDragged(5, 40);
        editor.pointerReleased(5, 40);
        assertSelected(editor, rows);
    }

    @Test
    public void aKeySwapsWithTheItemHoldingIt() throws Exception {
        ShortcutMenuCanvas editor = openEditor();
        editor.keyPressed('2');
        // Row 0 takes '2', and the row that held '2' takes row 0's old key '0'.
        assertEquals("Hal Awal", ShortcutMenuCanvas.labelFor((short) '2'));
        assertEquals("Menduwur", ShortcutMenuCanvas.labelFor((short) '0'));

        editor.keyPressed(Canvas.KEY_POUND);
        editor.keyPressed('1');
        assertEquals(48, ShortcutMenuCanvas.codeForKey('1', true));
        assertEquals("Buka ng bakgron", ShortcutMenuCanvas.labelFor((short) '2'));

        short[] before = new short[ShortcutMenuCanvas.items.length];
        for (int row = 0; row < before.length; row++) { before[row] = code(row); }
        // 'a' is not an assignable key, so every code must stay as it was.
        editor.keyPressed('a');
        for (int row = 0; row < before.length; row++) { assertEquals(before[row], code(row)); }
    }

    @Test
    public void okSavesTheCodesAndShowsTheMessageThenTheMainMenu() throws Exception {
        saveAnEdit();
        // reset reloads from the record store, so the lookup proves the edit was written.
        ShortcutMenuCanvas.reset();
        assertEquals(48, ShortcutMenuCanvas.codeForKey('2', false));
        Alert message = (Alert) current();
        assertEquals(WebClient.restoreLabels[3], message.getString());
        dispatch(Alert.DISMISS_COMMAND, message);
        assertSame(WebClient.mainMenu, current());
    }

    @Test
    public void helpRestoresTheDefaultsAndSavesThem() throws Exception {
        saveAnEdit();
        ShortcutMenuCanvas editor = openEditor();
        assertEquals("Hal Awal", ShortcutMenuCanvas.labelFor((short) '2'));
        fire(editor, Command.HELP);
        assertEquals("Menduwur", ShortcutMenuCanvas.labelFor((short) '2'));
        // The reload shows the restored defaults were also saved, not just applied in memory.
        ShortcutMenuCanvas.reset();
        assertEquals("Menduwur", ShortcutMenuCanvas.labelFor((short) '2'));
    }

    @Test
    public void cancelThrowsAwayEditsAndShowsTheMainMenu() throws Exception {
        ShortcutMenuCanvas editor = openEditor();
        editor.keyPressed('2');
        fire(editor, Command.CANCEL);
        assertEquals("Menduwur", ShortcutMenuCanvas.labelFor((short) '2'));

        saveAnEdit();
        editor = openEditor();
        editor.keyPressed('3');
        fire(editor, Command.CANCEL);
        // Cancel goes back to the last saved codes, not to the defaults: '2' keeps the saved edit
        // and '3' drops the unsaved one.
        assertEquals("Hal Awal", ShortcutMenuCanvas.labelFor((short) '2'));
        assertEquals("Pindah Tab", ShortcutMenuCanvas.labelFor((short) '3'));
        assertSame(WebClient.mainMenu, current());
    }

    @Test
    public void lookupsAnswerForKeysActionsAndCodes() {
        assertEquals(48, ShortcutMenuCanvas.codeForKey('0', false));
        assertEquals(-1001, ShortcutMenuCanvas.codeForKey('0', true));
        assertEquals(-9999, ShortcutMenuCanvas.codeForKey('a', false));
        assertArrayEquals(new char[] {'#', '0'}, ShortcutMenuCanvas.charsFor((short) 2));
        assertNull(ShortcutMenuCanvas.charsFor((short) 99));
        assertNull(ShortcutMenuCanvas.charsFor((short) -100));
        assertEquals("Atur Sistem", ShortcutMenuCanvas.labelFor((short) -1111));
    }

    @Test
    public void theFileApiAddsThreeItems() {
        // hasFileApi only checks that this property exists, so setting it before the reload adds
        // three rows (29 to 32).
        System.setProperty("microedition.io.file.FileConnection.version", "1.0");
        WebClient.mainMenu.reloadShortcuts();
        assertEquals(32, ShortcutMenuCanvas.items.length);
        // Cleared and reloaded so later tests see the usual 29 rows.
        System.clearProperty("microedition.io.file.FileConnection.version");
        WebClient.mainMenu.reloadShortcuts();
        assertEquals(29, ShortcutMenuCanvas.items.length);
    }

    @Test
    public void negativeCodesRoundTripThroughTheCodec() {
        byte[] bytes = new byte[4];
        // -1111 is 0xFBA9, so the bytes are 0xFB then 0xA9. On reading, the byte 0xFB sign-extends
        // to -5, and shifting gives -1280. ORing in the masked 169 gives -1111 again.
        ByteCodec.writeShort(bytes, 0, (short) -1111);
        ByteCodec.writeShort(bytes, 2, (short) -1048);
        assertEquals(-1111, ByteCodec.readShort(bytes, 0));
        assertEquals(-1048, ByteCodec.readShort(bytes, 2));
    }
}
