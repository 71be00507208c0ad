/*
 * Helpers shared by the GUI tests: start the program and find its window, read private or static
 * fields by reflection, click buttons on the event thread, and wait for a modal dialog's component
 * to show. Clicks wait until their listeners have run, while waitFor polls the open windows from
 * the test thread.
 */
package alrorix.lab3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program as main does, and reads and presses its parts as a user would.
 */
final class Gui
{
    /**
     * A holder of static helpers only; it is never instantiated.
     */
    private Gui() {}

    static BouncingBalls start()
    {
        BouncingBalls.main(new String[0]);
        // The first showing BouncingBalls frame is returned; disposed frames from earlier tests no
        // longer show.
        for(Frame frame : Frame.getFrames())
        {
            if(frame instanceof BouncingBalls && frame.isShowing())
            {
                return (BouncingBalls)frame;
            }
        }
        throw new AssertionError("Inget f\u00f6nster");
    }

    /**
     * Reads a private field of an object, or a static one when anOwner is a class.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object anOwner, String aName) throws ReflectiveOperationException
    {
        // getDeclaredField finds only fields declared in that exact class, not in its
        // superclasses.
        boolean isClass = anOwner instanceof Class;
        Field field = (isClass ? (Class<?>)anOwner : anOwner.getClass()).getDeclaredField(aName);
        field.setAccessible(true);
        // The cast is unchecked, so a wrong type fails with a ClassCastException at the caller's
        // assignment.
        return (T)field.get(isClass ? null : anOwner);
    }

    static void click(AbstractButton aButton) throws Exception
    {
        // Waits until doClick and its listeners have finished on the event thread.
        SwingUtilities.invokeAndWait(aButton::doClick);
    }

    /**
     * Waits for a showing window that holds a component of the given type, such as a modal
     * dialog's JFileChooser or JOptionPane.
     */
    static <T extends Component> T waitFor(Class<T> aType) throws InterruptedException
    {
        // 200 polls with 50 ms pauses give about ten seconds before failing.
        for(int i = 0; i < 200; i++)
        {
            for(Window window : Window.getWindows())
            {
                T found = window.isShowing() ? find(window, aType) : null;
                if(found != null)
                {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Ingen " + aType.getSimpleName());
    }

    /**
     * Searches depth first and returns the first match in component order, or null when none is
     * found.
     */
    private static <T extends Component> T find(Container aContainer, Class<T> aType)
    {
        for(Component child : aContainer.getComponents())
        {
            if(aType.isInstance(child))
            {
                return aType.cast(child);
            }
            T found = child instanceof Container ? find((Container)child, aType) : null;
            if(found != null)
            {
                return found;
            }
        }
        return null;
    }
}
