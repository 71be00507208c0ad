/*
 * Unit tests with no window: they check that a ball moved many times reaches every edge of its
 * limits without passing them, and that the *.itk file filter accepts folders and .itk names in
 * any case.
 */
package alrorix.lab3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules under the jobs: a ball turning at the edges, and the *.itk filter (job 9).
 */
class RulesTest
{
    @TempDir
    File myFolder;

    @Test
    void moveBallTurnsAtEveryEdge()
    {
        // The limits are static on Ball, so they hold for every ball. The furthest places
        // expected, 478 and 278, are 500 and 300 less the ball's size, so the test holds when
        // DIAMETER is 22.
        Ball.setMax(500, 300);
        Ball ball = new Ball();
        ball.setX(30);
        ball.setY(35);
        int minX = 30, maxX = 30, minY = 35, maxY = 35;
        // 2000 moves are enough for the ball to reach and turn at all four edges.
        for(int i = 0; i < 2000; i++)
        {
            ball.moveBall();
            minX = Math.min(minX, ball.getX());
            maxX = Math.max(maxX, ball.getX());
            minY = Math.min(minY, ball.getY());
            maxY = Math.max(maxY, ball.getY());
        }
        assertEquals(0, minX);
        assertEquals(478, maxX);
        assertEquals(0, minY);
        assertEquals(278, maxY);
    }

    @Test
    void itkFilterListsFoldersAndItkFiles()
    {
        ItkFilter filter = new ItkFilter();
        assertEquals("*.itk", filter.getDescription());
        // Folders must be accepted, so the chooser can still move between them.
        assertTrue(filter.accept(myFolder));
        assertTrue(filter.accept(new File(myFolder, "pos.itk")));
        assertTrue(filter.accept(new File(myFolder, "POS.Itk")));
        assertFalse(filter.accept(new File(myFolder, "pos.txt")));
        // The name itk.txt shows that only the ending counts, not whether itk appears somewhere in
        // the name.
        assertFalse(filter.accept(new File(myFolder, "itk.txt")));
    }
}
