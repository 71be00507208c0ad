/*
 * Checks that both ways of quitting end the whole JVM with exit code 0. The test launches this
 * class's main in a child JVM with the same classpath, once for each way. There, a ball is
 * started, then the program is quit either through its quit menu item or by sending a
 * WINDOW_CLOSING event. The parent waits for the child to end and checks its exit code.
 */
package alrorix.lab3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 8: Avsluta, or closing the window, ends the program with exit code 0.
 */
class QuitTest
{
    /**
     * Runs in a child JVM: starts the program and a ball, then quits it by the way named in the argument.
     */
    public static void main(String[] arguments) throws Exception
    {
        BouncingBalls frame = Gui.start();
        // A running ball's thread would keep the JVM alive if the program did not end it.
        Gui.click(((JToggleButton[])Gui.field(frame, "buttonArray"))[0]);
        // Any argument other than Avsluta sends WINDOW_CLOSING, as the window's close button
        // would.
        if(arguments[0].equals("Avsluta"))
        {
            Gui.click((JMenuItem)Gui.field(frame, "quit"));
        }
        else
        {
            SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(
                    new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        }
    }

    @Test
    void avslutaAndClosingEndWithZero() throws Exception
    {
        // Uses the java launcher of the running JRE, so the child runs the same Java as the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for(String way : new String[] {"Avsluta", "St\u00e4ng"})
        {
            Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                                                 QuitTest.class.getName(), way).inheritIO().start();
            boolean ended = process.waitFor(60, TimeUnit.SECONDS);
            // Kills a child that did not end, so it never outlives the test.
            process.destroyForcibly();
            // The ended check comes first, so exitValue is only reached for a child that has
            // ended.
            assertTrue(ended, way);
            assertEquals(0, process.exitValue(), way);
        }
    }
}
