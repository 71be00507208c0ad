/*
 * Checks the Spara and Öppna menu items end to end. It presses each item, waits for the modal file
 * chooser, checks it, and picks a file in it. Then it reads the saved object stream or the balls'
 * new places. Bad files must raise an error dialog that the test closes as a user would. Files are
 * written into a fresh temporary folder for each test.
 */
package alrorix.lab3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 6 and 7: Spara and \u00d6ppna through their file choosers, and their error dialogs.
 */
class FileTest
{
    /**
     * The x and y pairs of the four balls at start, in ball order, and also the list that Spara
     * writes.
     */
    private static final List<Integer> START = List.of(30, 35, 300, 170, 150, 100, 200, 80);

    /**
     * A new empty folder is made for each test, so files never leak from one test into the next.
     */
    @TempDir
    File myFolder;
    private BouncingBalls myFrame;

    @BeforeEach
    void startProgram()
    {
        myFrame = Gui.start();
    }

    @AfterEach
    void closeWindow()
    {
        myFrame.dispose();
    }

    /**
     * Presses the menu item, checks the chooser it opens, and picks aFile in it.
     */
    private void choose(String anItem, File aFile) throws Exception
    {
        // invokeLater, not invokeAndWait, because the modal chooser would block this thread until
        // it closed.
        SwingUtilities.invokeLater(((JMenuItem)Gui.field(myFrame, anItem))::doClick);
        JFileChooser chooser = Gui.waitFor(JFileChooser.class);
        // The chooser must open in the working directory, and canonical files are compared so that
        // differently written paths still match.
        assertEquals(new File(System.getProperty("user.dir")).getCanonicalFile(),
                     chooser.getCurrentDirectory().getCanonicalFile());
        assertTrue(chooser.getFileFilter() instanceof ItkFilter);
        // Both calls run on the event thread, and approving closes the chooser just as pressing
        // its approve button would.
        SwingUtilities.invokeAndWait(() ->
        {
            chooser.setSelectedFile(aFile);
            chooser.approveSelection();
        });
        // Runs once the menu item's work is done, or inside the error dialog it opened.
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Waits for the error dialog, closes it as a user would, and returns its title.
     */
    private String closeErrorDialog() throws Exception
    {
        JOptionPane pane = Gui.waitFor(JOptionPane.class);
        // Only the message type is checked here; callers check the title when it matters.
        assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
        String title = ((Dialog)SwingUtilities.getWindowAncestor(pane)).getTitle();
        // Setting the pane's value closes its dialog, as pressing OK does.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        return title;
    }

    private List<Integer> places() throws Exception
    {
        // The positions are flattened as x, y per ball in array order, the same layout as the
        // saved list.
        List<Integer> places = new ArrayList<Integer>();
        for(Ball ball : (Ball[])Gui.field(myFrame, "ballArray"))
        {
            places.add(ball.getX());
            places.add(ball.getY());
        }
        return places;
    }

    /**
     * Serializes one object into a named file in the temp folder, so that Öppna can be fed both
     * good and bad data.
     */
    private File write(String aName, Object anObject) throws Exception
    {
        File file = new File(myFolder, aName);
        try(ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file)))
        {
            oos.writeObject(anObject);
        }
        return file;
    }

    @Test
    void sparaWritesPositionsAddingItk() throws Exception
    {
        // Without an .itk ending, Spara must add one, so the file is read back as pos.itk.
        choose("save", new File(myFolder, "pos"));
        try(ObjectInputStream ois = new ObjectInputStream(
                new FileInputStream(new File(myFolder, "pos.itk"))))
        {
            assertEquals(START, ois.readObject());
        }
    }

    @Test
    void sparaKeepsNameEndingInItk() throws Exception
    {
        // The ending check ignores case, so pos.ITK is kept and no second ending is added.
        choose("save", new File(myFolder, "pos.ITK"));
        assertTrue(new File(myFolder, "pos.ITK").isFile());
        assertFalse(new File(myFolder, "pos.ITK.itk").exists());
    }

    @Test
    void sparaThatFailsShowsError() throws Exception
    {
        // The folder saknas does not exist, so writing must fail and an error dialog must be
        // shown.
        choose("save", new File(myFolder, "saknas/pos"));
        closeErrorDialog();
    }

    @Test
    void oppnaPutsBallsThere() throws Exception
    {
        List<Integer> saved = List.of(10, 20, 30, 40, 50, 60, 70, 80);
        // The file holds a serialized list of eight ints, and after opening it the balls must
        // stand at exactly those x, y pairs.
        choose("open", write("pos.itk", new ArrayList<Integer>(saved)));
        assertEquals(saved, places());
        // The stopped blue ball is drawn at once at its new place.
        Thread.sleep(300);
        Point corner = ((BallPanel)Gui.field(myFrame, "myBallPanel")).getLocationOnScreen();
        // The pixel at the blue ball's centre, 10 + DIAMETER / 2 across and 20 + DIAMETER / 2 down
        // from the panel corner, must be painted in blue's colour.
        assertEquals(new Color(41, 112, 255), new Robot().getPixelColor(
                corner.x + 10 + Ball.DIAMETER / 2, corner.y + 20 + Ball.DIAMETER / 2));
    }

    @Test
    void oppnaOfOtherDataShowsErrorAndKeepsBalls() throws Exception
    {
        File text = new File(myFolder, "text.itk");
        Files.writeString(text.toPath(), "30 35 300 170");
        // One file is a real object stream of the wrong type, and the other is plain text with no
        // stream header at all; both must be rejected.
        for(File file : new File[] {write("map.itk", new HashMap<String, Integer>()), text})
        {
            choose("open", file);
            assertEquals("Ol\u00e4slig data!", closeErrorDialog(), file.getName());
            // After each rejection, the balls must still stand at their start places.
            assertEquals(START, places());
        }
    }
}
