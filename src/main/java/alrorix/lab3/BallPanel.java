/*
 * Holds the balls registered with it and paints them: each repaint clears the panel and fills
 * every ball's current circle in that ball's colour. Ball threads call repaint, and painting reads
 * each position through getBall.
 */
package alrorix.lab3;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

class BallPanel extends JPanel
{
    private static final long serialVersionUID = -6195498011104167064L;
    private ArrayList<Ball> ballList = new ArrayList<Ball>();
    
    public void add(Ball aBall)
    {
        ballList.add(aBall);
    }
	
    @Override
    public void paintComponent(Graphics graph)
    {
        // Clearing with the background colour first keeps earlier positions from leaving trails.
        super.paintComponent(graph);
        Graphics2D graph2D = (Graphics2D)graph;
        
        for(Ball element : ballList)
        {
            graph2D.setColor(element.myColor);
            graph2D.fill(element.getBall());
        }
    }
}
