/*
 * Starts the LoveOMeter MIDlet headless in MicroEmulator before each test, waits for its form,
 * then presses its commands by label through the emulator's display and checks the form's fields
 * and any alert shown. Helpers share the form captured at start: enter writes its three text
 * fields, fire sends a command with the form as source, and go fires "Go!", keeps the result
 * alert, then puts the form back so later calls in the same test act on it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Drives LoveOMeter in MicroEmulator's headless mode, as the phone's soft keys do. */
public class LoveOMeterTest
{
    /**
     * Every helper reads and writes this one instance, so the tests rely on the MIDlet showing the
     * same Form again after each alert.
     */
    private Form form;

    @Before
    public void start() throws Exception
    {
        // The MIDlet is launched by class name and its form may appear later, hence the wait that
        // follows.
        Headless.main(new String[] {"LoveOMeter"});
        form = (Form) waitFor(Form.class);
    }

    private DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about five seconds, before failing; a null current
     * screen never matches, while a subclass of the type does.
     */
    private Displayable waitFor(Class type) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            Displayable current = display().getCurrent();
            if (type.isInstance(current))
            {
                return current;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " on screen");
    }

    private Command command(String label)
    {
        // Searches the commands of the UI now on screen, so a label is found only while its screen
        // is current; the first matching label wins.
        for (Enumeration e = display().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
        {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label))
            {
                return c;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private void fire(String label)
    {
        // Passing the form as the source makes this act like a soft key pressed on the form.
        display().commandAction(command(label), form);
    }

    private String field(int index)
    {
        return ((TextField) form.get(index)).getString();
    }

    private void enter(String name1, String relationShip, String name2)
    {
        ((TextField) form.get(0)).setString(name1);
        ((TextField) form.get(1)).setString(relationShip);
        ((TextField) form.get(2)).setString(name2);
    }

    private Alert go() throws InterruptedException
    {
        fire("Go!");
        Alert result = (Alert) waitFor(Alert.class);
        // Waiting for the form after switching back keeps the next enter from racing the alert.
        display().setCurrent(form);
        waitFor(Form.class);
        return result;
    }

    @Test
    public void startShowsTheFormWithItsFieldsAndCommands()
    {
        assertEquals("[ Love'O'Meter ]", form.getTitle());
        String[] labels = {"1st Name:", "Relationship:", "2nd Name:"};
        String[] values = {"Romeo", "loves", "Julia"};
        // Each item is cast to TextField by field, so a non-text item would fail with a
        // ClassCastException.
        assertEquals(3, form.size());
        for (int i = 0; i < 3; i++)
        {
            assertEquals(labels[i], form.get(i).getLabel());
            assertEquals(values[i], field(i));
        }
        String[] commands = {"Go!", "Clear", "Swap", "About", "Exit"};
        for (int i = 0; i < commands.length; i++)
        {
            command(commands[i]);
        }
    }

    @Test
    public void goShowsHowTrueTheRelationshipIs() throws Exception
    {
        Alert result = go();
        assertEquals("Result", result.getTitle());
        assertEquals("The given relationship is \n87 % true...", result.getString());
        assertEquals(5000, result.getTimeout());
    }

    @Test
    public void goDropsCaseAndNonLettersAndSplitsSumsAndHandlesFewLetters() throws Exception
    {
        // These differ from the defaults only in case, digits, punctuation and spaces, and the
        // expected 87 matches the default result.
        enter("ROMEO 2", "Loves!", " julia");
        assertEquals("The given relationship is \n87 % true...", go().getString());
        enter("abcdefghij", "klmnopqrs", "tuvwxyz");
        assertEquals("The given relationship is \n71 % true...", go().getString());
        enter("aa", "", "b");
        assertEquals("The given relationship is \n21 % true...", go().getString());
        enter("aaa", "", "");
        assertEquals("The given relationship is \n3 % true...", go().getString());
        // No letters in any field gives 0.
        enter("", "&", "2");
        assertEquals("The given relationship is \n0 % true...", go().getString());
    }

    @Test
    public void clearEmptiesAllFields()
    {
        fire("Clear");
        for (int i = 0; i < 3; i++)
        {
            assertEquals("", field(i));
        }
    }

    @Test
    public void swapExchangesTheNames()
    {
        fire("Swap");
        assertEquals("Julia", field(0));
        assertEquals("loves", field(1));
        assertEquals("Romeo", field(2));
    }

    @Test
    public void aboutShowsVersionUntilDismissed() throws Exception
    {
        fire("About");
        Alert about = (Alert) waitFor(Alert.class);
        assertEquals("Love'O'Meter", about.getTitle());
        assertTrue(about.getString().startsWith("Version 1.0 Freeware"));
        // Alert.FOREVER means the alert stays until the user dismisses it.
        assertEquals(Alert.FOREVER, about.getTimeout());
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception
    {
        fire("Exit");
        // Stops as soon as the current MIDlet is no longer LoveOMeter, or after about five
        // seconds.
        for (int i = 0; i < 100 && "LoveOMeter".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()); i++)
        {
            Thread.sleep(50);
        }
        assertTrue(!"LoveOMeter".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()));
    }
}
