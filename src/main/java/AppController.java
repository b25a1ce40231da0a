/*
 * The controller and main menu. It takes the screen size from the browser screen, loads the
 * shortcuts for the static lookups, shows the browser screen on start and ends the MIDlet. Its
 * entries open the shortcut editor and exit; its back command returns to the browser screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

public class AppController extends List implements CommandListener
{
    /**
     * Position of the network flag in the stored settings.
     */
    public static final int NETWORK_READY_KEY = 0;
    public static int screenWidth;
    public static int screenHeight;
    public Font font = Font.getDefaultFont();
    private WebClient midlet;
    private Command back = new Command(WebClient.commandLabels[4], Command.BACK, 1);

    public AppController(WebClient midlet) {
        super(WebClient.commandLabels[0], List.IMPLICIT,
              new String[] {WebClient.menuItemLabels[43], WebClient.menuItemLabels[5]}, null);
        this.midlet = midlet;
        screenWidth = midlet.browserScreen.getWidth();
        screenHeight = midlet.browserScreen.getHeight();
        ShortcutMenuCanvas.reset();
        addCommand(back);
        setCommandListener(this);
    }

    public static boolean hasFileApi() {
        return System.getProperty("microedition.io.file.FileConnection.version") != null;
    }

    public void start(boolean networkReady) { midlet.display.setCurrent(midlet.browserScreen); }

    public void showMessage(String text, Displayable next) {
        midlet.display.setCurrent(new Alert(null, text, null, AlertType.INFO), next);
    }

    public void reloadShortcuts() { ShortcutMenuCanvas.reset(); }

    public void shutdown() { midlet.notifyDestroyed(); }

    /**
     * Entry 0 opens the shortcut editor and entry 1 exits.
     */
    public void commandAction(Command command, Displayable disp) {
        if (command == back) {
            midlet.display.setCurrent(midlet.browserScreen);
        } else if (getSelectedIndex() == 0) {
            midlet.display.setCurrent(new ShortcutMenuCanvas(midlet.display, this));
        } else {
            shutdown();
        }
    }
}
