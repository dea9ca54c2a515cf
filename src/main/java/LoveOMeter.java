/*
 * Runs a MIDP phone app that scores how "true" a relationship between two names is. startApp
 * builds one form with three text fields and five commands, and commandAction handles each
 * command. Go! joins the first name, the relationship word and the second name in that order and
 * passes them to evaluate, whose percentage is shown in a timed alert before the form returns.
 * evaluate turns the letters into a list of per-letter counts and repeatedly folds that list end
 * to end until at most three entries remain and they read as a number no greater than 100. The
 * form and fields are shared instance state, so Clear and Swap change exactly what Go! reads.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class LoveOMeter extends MIDlet implements CommandListener 
{
    private Display display = Display.getDisplay(this);
    private Form form;
    
    /**
     * Lower priority numbers rank higher, so Go! comes first, the three item commands share
     * priority 1 and Exit comes last.
     */
    private Command evalCommand = new Command("Go!", Command.OK, 0);
    private Command clearCommand = new Command("Clear", Command.ITEM, 1);
    private Command swapCommand = new Command("Swap", Command.ITEM, 1);
    private Command aboutCommand = new Command("About", Command.ITEM, 1);
    private Command exitCommand = new Command("Exit", Command.ITEM, 2);
    
    private TextField name1 = new TextField("1st Name:", "Romeo", 30, TextField.ANY);
    private TextField name2 = new TextField("2nd Name:", "Julia", 30, TextField.ANY);
    private TextField relationShip = new TextField("Relationship:", "loves", 30, TextField.ANY);
    
    /**
     * Returns 0 when the input has no letters a to z, because the count list stays empty and the
     * folding loop never runs.
     */
    private int evaluate(String input)  
    {
    	// 1. Clean input string
        StringBuffer cleaned = new StringBuffer(input.toLowerCase()); 
        for (int i=0; i<cleaned.length(); i++)
        {
            // Only a to z survive after lowercasing, so digits, spaces, punctuation and accented
            // letters are dropped.
            if (cleaned.charAt(i) < 'a' || cleaned.charAt(i) > 'z')
            {
                cleaned.deleteCharAt(i);
                // Steps back so the character shifted into position i by the deletion is checked
                // as well.
                i--;
            }
        }
      
        // 2. Count occurrences of each letter, in order of first appearance
        Vector letterArray = new Vector();
        // Each pass removes every copy of the first remaining letter, so the loop ends once the
        // buffer is empty; "romeolovesjulia" yields the counts 1,3,1,2,2,1,1,1,1,1,1.
        while (cleaned.length()>0)
        {
            char current = cleaned.charAt(0);
            int count = 0;
            for (int i=0; i<cleaned.length(); i++)
            {
                if (cleaned.charAt(i) == current)
                {
                    count++;
                    cleaned.deleteCharAt(i);
                    i--;
                }
            }
            letterArray.addElement(new Integer(count));
        }
        
        // 3. Prepare workspace buffer
        Vector inner = new Vector();
        int evaluated = 0;
                
        // 4. Initial evaluation  
        if (letterArray.size()>=3)
        {
            // Only the first three counts are read, weighted as hundreds, tens and units, and a
            // count above 9 is not split here; the example gives 131.
            evaluated = 100*Integer.parseInt(letterArray.elementAt(0).toString()) + 
                        10*Integer.parseInt(letterArray.elementAt(1).toString()) +
                        Integer.parseInt(letterArray.elementAt(2).toString());
        }
        else
        if (letterArray.size()==2)
        {
            evaluated = 10*Integer.parseInt(letterArray.elementAt(0).toString()) + 
                        Integer.parseInt(letterArray.elementAt(1).toString());
        }
        else
        if (letterArray.size()==1)
        {
            evaluated = Integer.parseInt(letterArray.elementAt(0).toString()); 
        }
        // 5. Add outer pairs together until at most three digits remain and the value is at most 100
        while (letterArray.size()>3 || evaluated>100)
        {
            int additions = letterArray.size();
            boolean isOdd = false;
            if (letterArray.size()%2 != 0) { isOdd = true; }
            for (int i=0; i<additions/2; i++)
            {
                // Pairs entry i with the current last entry, which is then removed, so the i-th
                // entry from the front meets the i-th entry from the back.
                int newElement = Integer.parseInt(letterArray.elementAt(i).toString()) + 
                                 Integer.parseInt(letterArray.elementAt(letterArray.size()-1).toString());           
                letterArray.removeElementAt(letterArray.size()-1);
                if (newElement < 10)
                { 
                    inner.addElement(new Integer(newElement)); 
                }
                else
                {
                    // A two-digit sum such as 12 adds two entries, 1 and 2, so a pass can leave
                    // the list as long as it was.
                    inner.addElement(new Integer(newElement/10));
                    inner.addElement(new Integer(newElement%10));
                }
            }
            // With an odd length, the middle entry is last once all pairs are removed, and it is
            // carried over unpaired.
            if (isOdd) { inner.addElement(letterArray.elementAt(letterArray.size()-1)); }
            letterArray.removeAllElements();
            for (int i=0; i<inner.size(); i++)
            {
                letterArray.addElement(inner.elementAt(i));
            }
            inner.removeAllElements();
            if (letterArray.size()>=3)
            {
                evaluated = 100*Integer.parseInt(letterArray.elementAt(0).toString()) + 
                            10*Integer.parseInt(letterArray.elementAt(1).toString()) +
                            Integer.parseInt(letterArray.elementAt(2).toString());
            }
            else
            if (letterArray.size()==2)
            {
                evaluated = 10*Integer.parseInt(letterArray.elementAt(0).toString()) + 
                            Integer.parseInt(letterArray.elementAt(1).toString());
            }
            else
            {
                evaluated = Integer.parseInt(letterArray.elementAt(0).toString()); 
            }
        }        
        return evaluated;
    }
    
    public void startApp() 
    {
        form = new Form("[ Love'O'Meter ]");
        form.addCommand(evalCommand); 
        form.addCommand(clearCommand);
        form.addCommand(swapCommand);
        form.addCommand(aboutCommand);
        form.addCommand(exitCommand);
        form.append(name1);
        form.append(relationShip);
        form.append(name2);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}

    public void commandAction(Command c, Displayable d) 
    {
        if (c == evalCommand) 
        {
            // The order of the joined text decides the score, so Swap can change the result.
            int result = evaluate(name1.getString() + relationShip.getString() + name2.getString());
            Alert showResult = new Alert("Result", 
            	"The given relationship is \n"+Integer.toString(result)+" % true...", 
            	null, AlertType.INFO);
            showResult.setTimeout(5000);
            // Passing the form as the next screen brings it back after the 5000 ms timeout or
            // after the alert is dismissed.
            display.setCurrent(showResult, form);
        } 
        else
        if (c == clearCommand) 
        {
            name1.setString("");
            name2.setString("");
            relationShip.setString("");
        }   
        else 
        if (c == swapCommand) 
        {
            // Only the two names trade places, and the relationship word stays in the middle.
            String tmp = name1.getString();
            name1.setString(name2.getString());
            name2.setString(tmp);
        } 
        else 
        if (c == aboutCommand) 
        {
            Alert about = new Alert("Love'O'Meter", 
            	"Version 1.0 Freeware\n"+
            	"by Jan Example 2003\n"+
            	"Bugs and Comments to:\n"+
                "JanExample\n"+
                "@\n"+
                "mail.example",
                null, AlertType.INFO);
            // Stays up until the user dismisses it, and then the form returns.
            about.setTimeout(Alert.FOREVER);
            display.setCurrent(about, form);
        } 
        else 
        if (c == exitCommand) 
        {
            // destroyApp does nothing here, and notifyDestroyed then tells the application manager
            // that the app has ended.
            destroyApp(false);
            notifyDestroyed();
        }
    }
}
