/*
 * Shows a form where the user types a vibration pattern as space-separated millisecond values plus
 * a repeat count, and plays that pattern on the device vibrator. The constructor builds the form
 * through lazy getters and makes it current. The getters create each item and command once and
 * return the same instance afterwards. Item commands on the pattern field replace its text with a
 * preset. The screen's OK command starts a thread whose run method reads both fields, parses them
 * and alternates vibration and pause durations.
 */
package vibrator;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Vibrator extends MIDlet implements CommandListener, ItemCommandListener, Runnable {
    private Form form;
    private Command okCommand;
    private Command cancelCommand;
    private Command exitCommand;
    private StringItem helpItem;
    private TextField vibPattern;
    private TextField repeats;
    private Command vib1;
    private Command vib2;
    public Vibrator() {
        initialize();
    }
    /**
     * Only commands attached to the pattern field are handled. Either preset overwrites whatever
     * the user typed there.
     */
    public void commandAction(Command command ,Item item) {
       if (item == vibPattern) {
           if (command == vib2) {
               vibPattern.setString("50 50 50 50 50 50 50 50 50 50 50 50 50 50 50 50 100");
           } else if (command == vib1) {
               vibPattern.setString("325 25 325 350 325 25 325 350 325 25 325 350 325 25 325 350 325 25 325 25 325 25 325 25");
           }
       }
    }
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == form) {
            if (command == okCommand) {
                // Vibration runs on its own thread so the sleeps in run do not block the event
                // thread. Each press starts a separate thread.
                new Thread(this).start();
            }
            else if (command == exitCommand) {
                exitMIDlet();
            }
        }
    }
    private void initialize() {
        getDisplay().setCurrent(get_form());
    }
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    public void exitMIDlet() {
        // Clears the screen, then calls destroyApp, which is empty here, before telling the
        // platform the MIDlet has ended.
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }
    public Form get_form() {
        if (form == null) {
            // Items are fetched through their getters, so the fields exist before run reads them.
            form = new Form(null, new Item[] { get_helpItem(), get_vibPattern(), get_repeats()});
            form.addCommand(get_okCommand());
            form.addCommand(get_exitCommand());
            form.setCommandListener(this);
        }
        return form;
    }
    public Command get_okCommand() {
        if (okCommand == null) {
            okCommand = new Command("Vibruj", Command.OK, 1);
        }
        return okCommand;
    }
    public Command get_cancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        }
        return cancelCommand;
    }
    public Command get_exitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Konec", Command.EXIT, 1);
        }
        return exitCommand;
    }
    public StringItem get_helpItem() {
        if (helpItem == null) {
            helpItem = new StringItem("Vibrátor\n", "Nápověda na:\nhttp://napoveda.example");
        }
        return helpItem;
    }
    public TextField get_vibPattern() {
        if (vibPattern == null) {
            vibPattern = new TextField("Vibrační vzorek", "1000 500 500 500 1000", 120, TextField.ANY);
            vibPattern.addCommand(get_vib1());
            vibPattern.addCommand(get_vib2());
            vibPattern.setItemCommandListener(this);
        }
        return vibPattern;
    }
    public TextField get_repeats() {
        if (repeats == null) {
            repeats = new TextField("Počet opakování", "1", 120, TextField.ANY);
        }
        return repeats;
    }
    public Command get_vib1() {
        if (vib1 == null) {
            vib1 = new Command("Vzorek 1", "Vzorek 1", Command.ITEM, 1);
        }
        return vib1;
    }
    public Command get_vib2() {
        if (vib2 == null) {
            vib2 = new Command("Vzorek 2", "Vzorek 2", Command.ITEM, 1);
        }
        return vib2;
    }
    public void startApp() {
    }
    public void pauseApp() {
    }
    public void destroyApp(boolean unconditional) {
    }
    public void run() {
        Display disp = Display.getDisplay(this);
        // The fields are read when the thread starts, not when OK is pressed. The default "1000
        // 500 500 500 1000" gives five values.
        String[] strPattern = split(vibPattern.getString(), " ");
        int[] pattern = new int[strPattern.length];
        int intRepeat = 1;
        try {
            for (int i = 0; i < strPattern.length; i++) {
                pattern[i] = Integer.parseInt(strPattern[i]);
            }
            // Any non-numeric token aborts the whole run silently, including the empty token
            // produced by a double or trailing space.
            intRepeat = Integer.parseInt(repeats.getString());
        } catch (NumberFormatException ex) {
            return;
        }
        // A repeat count of zero or less plays nothing.
        for (int i = 0; i < intRepeat; i++) {
            // Even positions are vibration lengths and odd positions are pauses. For the default
            // pattern the sequence is: vibrate 1000, pause 500, vibrate 500, pause 500, vibrate
            // 1000, with no trailing pause.
            for (int j = 0; j < pattern.length; j += 2) {
                disp.vibrate(pattern[j]);
                try {
                    // vibrate returns immediately, so the thread sleeps for the vibration time
                    // before sleeping for the pause.
                    Thread.sleep(pattern[j]);
                    if (j+1 < pattern.length) {
                        Thread.sleep(pattern[j+1]);
                    }
                } catch (InterruptedException ex) {
                    // An interrupt is only printed, and playback continues with the next pair.
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Splits on every occurrence of separator and always returns at least one element. Adjacent
     * separators yield empty strings, so "50  50" gives "50", "" and "50".
     */
    private String[] split(String original, String separator) {
        Vector nodes = new Vector();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);
        // Create splitted string array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);
            }
        }
        return result;
    }
 }
