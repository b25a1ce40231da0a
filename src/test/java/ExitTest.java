import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Runs in a JVM of its own, since the MIDlet it ends can't be started again there.
 */
public class ExitTest
{
    @Test
    public void destroyAppEndsTheMidlet() {
        WebClientTest.startMidlet();
        assertSame(WebClient.instance, MIDletBridge.getCurrentMIDlet());
        WebClient.instance.destroyApp(true);
        assertNotSame(WebClient.instance, MIDletBridge.getCurrentMIDlet());
    }
}
