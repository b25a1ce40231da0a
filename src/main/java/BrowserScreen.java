/*
 * A plain stand-in for the browser's page view: the screen that WebClient builds first and shows
 * again on resume. It renders no pages; it paints the status text of its state, and the
 * lost-signal notice while offline, and its Menu command opens the main menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class BrowserScreen extends Canvas implements CommandListener
{
    public boolean networkReady = false;
    public boolean offline = false;
    /**
     * Index into WebClient.statusMessages of the text shown.
     */
    private int state = 0;
    private WebClient midlet;

    public BrowserScreen(WebClient midlet) {
        this.midlet = midlet;
        addCommand(new Command(WebClient.commandLabels[0], Command.SCREEN, 1));
        setCommandListener(this);
    }

    public void setState(int state) {
        this.state = state;
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xEEF4F8);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x2A303F);
        g.drawString(WebClient.statusMessages[state], 2, 2, Graphics.TOP | Graphics.LEFT);
        if (offline) {
            g.drawString(WebClient.aboutTexts[17], 2, 2 + g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public void commandAction(Command command, Displayable disp) { midlet.display.setCurrent(WebClient.mainMenu); }
}
