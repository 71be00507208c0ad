/*
 * Drives the running window through its buttons and menu bar and checks what a user would see: the
 * layout, the colours, the starting places, the thread label, and balls that move, stop and
 * resume. Each test starts a fresh program with Gui.start and disposes it afterwards. The balls
 * and buttons are read from the frame's private fields by reflection, and clicks run on the event
 * thread. Timing is checked with Thread.sleep gaps, so a ball counts as stopped when its place
 * stays the same over a few hundred milliseconds.
 */
package alrorix.lab3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 to 5: the window, and starting, stopping and resuming balls.
 */
class BouncingBallsTest
{
    private BouncingBalls myFrame;
    /**
     * Ball i is driven by the Starta button at index i and the Stoppa button at index i + 4, as
     * the layout test checks.
     */
    private Ball[] myBalls;
    private JToggleButton[] myButtons;

    @BeforeEach
    void startProgram() throws Exception
    {
        // Runs main and takes the showing frame, so every test gets its own balls and buttons.
        myFrame = Gui.start();
        myBalls = Gui.field(myFrame, "ballArray");
        myButtons = Gui.field(myFrame, "buttonArray");
    }

    @AfterEach
    void closeWindow()
    {
        // Disposing stops the old window from showing, so the next Gui.start cannot pick it up in
        // place of the new frame.
        myFrame.dispose();
    }

    /**
     * Packs the position into a Point so that two places can be compared with a single
     * assertEquals.
     */
    private Point place(Ball aBall)
    {
        return new Point(aBall.getX(), aBall.getY());
    }

    @Test
    void startShowsWindowBallsButtonsAndMenu() throws Exception
    {
        // After start, the default locale must be sv-SE.
        assertEquals(new Locale("sv", "SE"), Locale.getDefault());
        assertEquals("Bollplank med multitr\u00e5dning", myFrame.getTitle());
        Color[] colours = {new Color(41, 112, 255), new Color(245, 68, 67),
                           new Color(65, 241, 89), Color.BLACK};
        Point[] places = {new Point(30, 35), new Point(300, 170),
                          new Point(150, 100), new Point(200, 80)};
        // The buttons are checked through their parents, so each row must sit in its own container
        // placed at NORTH or SOUTH of the content pane.
        BorderLayout layout = (BorderLayout)myFrame.getContentPane().getLayout();
        for(int i = 0; i < 4; i++)
        {
            assertEquals("Starta", myButtons[i].getText());
            assertEquals("Stoppa", myButtons[i + 4].getText());
            assertEquals(BorderLayout.NORTH, layout.getConstraints(myButtons[i].getParent()));
            assertEquals(BorderLayout.SOUTH, layout.getConstraints(myButtons[i + 4].getParent()));
            assertEquals(colours[i], myButtons[i].getBackground());
            assertEquals(colours[i], myButtons[i + 4].getBackground());
            assertEquals(colours[i], myBalls[i].myColor);
            assertEquals(places[i], place(myBalls[i]));
        }
        JMenu menu = myFrame.getJMenuBar().getMenu(0);
        assertEquals("Arkiv", menu.getText());
        assertEquals("\u00d6ppna", menu.getItem(0).getText());
        assertEquals("Spara", menu.getItem(1).getText());
        assertEquals("Avsluta", menu.getItem(2).getText());
        BallPanel panel = Gui.field(myFrame, "myBallPanel");
        assertTrue(panel.getWidth() > 0);
        // Ball's static limits must equal the panel's size once the window is shown, so that balls
        // turn at the visible edges.
        assertEquals(panel.getWidth(), (int)Gui.field(Ball.class, "xMax"));
        assertEquals(panel.getHeight(), (int)Gui.field(Ball.class, "yMax"));
    }

    @Test
    void startaMovesBallInsidePanelAndCountsThread() throws Exception
    {
        // The counter is read before the click, and the label must then show one more, so a first
        // Starta creates exactly one thread.
        int started = Gui.field(Ball.class, "instanceCounter");
        Gui.click(myButtons[1]);
        assertEquals("Ny tr\u00e5d nr: " + (started + 1),
                     ((JLabel)Gui.field(myFrame, "myInfo")).getText());
        BallPanel panel = Gui.field(myFrame, "myBallPanel");
        int maxY = 0;
        // Red starts at (300, 170) going down: within about a second it turns at the bottom.
        for(int i = 0; i < 400; i++)
        {
            Point place = place(myBalls[1]);
            // A ball's place is its top-left corner, so the valid range on each axis runs from 0
            // to the panel size minus DIAMETER.
            assertTrue(place.x >= 0 && place.x <= panel.getWidth() - Ball.DIAMETER, "x " + place.x);
            assertTrue(place.y >= 0 && place.y <= panel.getHeight() - Ball.DIAMETER, "y " + place.y);
            maxY = Math.max(maxY, place.y);
            Thread.sleep(5);
        }
        // 400 samples at 5 ms or more take at least two seconds, and a final y below the largest y
        // seen shows that the ball came back up.
        assertTrue(myBalls[1].getY() < maxY, "ingen studs");
    }

    @Test
    void stoppaHaltsOnlyItsBall() throws Exception
    {
        Gui.click(myButtons[0]);
        Gui.click(myButtons[1]);
        // Both balls get time to move before blue is stopped.
        Thread.sleep(100);
        Gui.click(myButtons[4]);
        // The 50 ms gap lets blue's thread notice the stop before its place is taken.
        Thread.sleep(50);
        Point blue = place(myBalls[0]);
        Point red = place(myBalls[1]);
        Thread.sleep(300);
        // Blue must not have moved in 300 ms, while red, still running, must have moved.
        assertEquals(blue, place(myBalls[0]));
        assertNotEquals(red, place(myBalls[1]));
    }

    @Test
    void startaAgainResumesWithoutNewThread() throws Exception
    {
        JLabel info = Gui.field(myFrame, "myInfo");
        Gui.click(myButtons[0]);
        String text = info.getText();
        Thread.sleep(100);
        Gui.click(myButtons[4]);
        // A long pause makes sure blue is fully stopped before Starta is pressed again.
        Thread.sleep(1000);
        Point stopped = place(myBalls[0]);
        Gui.click(myButtons[0]);
        Thread.sleep(300);
        assertNotEquals(stopped, place(myBalls[0]));
        // An unchanged label shows that the second Starta resumed the old thread and did not start
        // a new one.
        assertEquals(text, info.getText());
    }

    @Test
    void mouseOverMenuBarStopsEveryBall() throws Exception
    {
        Gui.click(myButtons[2]);
        Thread.sleep(100);
        JMenuBar bar = myFrame.getJMenuBar();
        // A synthetic move near the right end of the menu bar is dispatched on the event thread
        // and waited for, so its listener has run before the toggles are checked.
        SwingUtilities.invokeAndWait(() -> bar.dispatchEvent(new MouseEvent(
                bar, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                bar.getWidth() - 10, bar.getHeight() / 2, 0, false)));
        for(int i = 4; i < 8; i++)
        {
            // Every Stoppa toggle must be selected, including those whose balls were never
            // started.
            assertTrue(myButtons[i].isSelected(), "Stoppa " + (i - 3));
        }
        Thread.sleep(50);
        Point green = place(myBalls[2]);
        Thread.sleep(300);
        // Green was running, so an unchanged place shows that the move over the menu bar stopped
        // it.
        assertEquals(green, place(myBalls[2]));
    }
}
