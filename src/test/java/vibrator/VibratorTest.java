/*
 * Runs the Vibrator MIDlet inside a headless MicroEmulator whose device prints each requested
 * vibration. The tests then drive the MIDlet through its commands and form fields. Each test
 * starts the MIDlet afresh in the @Before method. The playing tests redirect System.out into a
 * buffer, so the printed vibrations become the text they compare.
 */
package vibrator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class VibratorTest {
    private Vibrator vibrator;

    @Before
    public void startInEmulator() throws InterruptedException {
        // The named device prints "vibrate N ms" for each vibration, which is what vibruj
        // captures.
        Headless.main(new String[] {"--device", "vibrator.stubs.VibratingDevice", "--usesystemclassloader", "vibrator.Vibrator"});
        vibrator = (Vibrator) MIDletBridge.getCurrentMIDlet();
        // Polls at most 100 times, 50 ms apart (about 5 seconds), for the MIDlet to show its first
        // screen; it does not fail when time runs out.
        for (int i = 0; i < 100 && vibrator.getDisplay().getCurrent() == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void startShowsFormWithDefaults() {
        Form form = (Form) vibrator.getDisplay().getCurrent();
        assertSame(vibrator.get_form(), form);
        // Item 1 holds the default pattern and item 2 the default repeat count.
        assertEquals("1000 500 500 500 1000", ((TextField) form.get(1)).getString());
        assertEquals("1", ((TextField) form.get(2)).getString());
    }

    @Test
    public void presetsFillPattern() {
        TextField pattern = vibrator.get_vibPattern();
        vibrator.commandAction(vibrator.get_vib1(), pattern);
        assertEquals("325 25 325 350 325 25 325 350 325 25 325 350 325 25 325 350 325 25 325 25 325 25 325 25", pattern.getString());
        vibrator.commandAction(vibrator.get_vib2(), pattern);
        assertEquals("50 50 50 50 50 50 50 50 50 50 50 50 50 50 50 50 100", pattern.getString());
    }

    @Test
    public void vibrujPlaysPatternRepeatedly() throws InterruptedException {
        // With "30 10 20" and count 2, each round prints only 30 and 20, so the middle value is
        // not played as a vibration.
        assertEquals("vibrate 30 ms\nvibrate 20 ms\nvibrate 30 ms\nvibrate 20 ms\n", vibruj("30 10 20", "2"));
    }

    @Test
    public void vibrujPlaysNothingWhenCountIsNotNumber() throws InterruptedException {
        // An empty count plays nothing and throws nothing.
        assertEquals("", vibruj("30 10 20", ""));
    }

    @Test
    public void konecHandsPhoneBackToLauncher() {
        vibrator.commandAction(vibrator.get_exitCommand(), vibrator.get_form());
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    private String vibruj(String pattern, String repeats) throws InterruptedException {
        vibrator.get_vibPattern().setString(pattern);
        vibrator.get_repeats().setString(repeats);
        PrintStream out = System.out;
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        System.setOut(new PrintStream(played, true));
        try {
            // Threads are listed before the command so any thread it starts can be found
            // afterwards.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            vibrator.commandAction(vibrator.get_okCommand(), vibrator.get_form());
            // the pattern plays on the MIDlet's own thread: wait for it to end
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    // Each new thread is awaited at most 5 seconds.
                    thread.join(5000);
                }
            }
        } finally {
            // Restored in finally so a failing command cannot leave later output captured.
            System.setOut(out);
        }
        return played.toString();
    }
}
