/*
 * Moves one ball in its own thread: while the volatile running flag is set, the thread steps the
 * position by one pixel on each axis, asks the shared panel to repaint and sleeps 7 ms. start()
 * launches the thread only on first use and afterwards just sets the flag again, while stop() only
 * clears it. The bounce limits and the count of started threads are static, so they are shared by
 * every ball. The limits must be set through setMax before movement means anything.
 */
package alrorix.lab3;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

public class Ball implements Runnable
{
    /**
     * Volatile so that a change made by start or stop on the Swing event thread is seen by this
     * ball's own thread in run.
     */
    private volatile boolean running;
    private BallPanel myBallPanel;
    
    protected Color myColor;
    private int x;
    private int y;
    private int xStep = 1;
    private int yStep = 1;
    /**
     * Shared by every Ball; moveBall reverses direction at xMax-DIAMETER and yMax-DIAMETER, so
     * these must be the panel's width and height.
     */
    private static int xMax;
    private static int yMax;
    public static final int DIAMETER = 22;
    private Thread myThread;    // Tråden som kontrollerar bollen
    /**
     * Raised once per thread actually started, across all balls; getName reports it.
     */
    private static int instanceCounter;
    
    /**
     * Leaves the panel and thread unset, so start and run need one of the other constructors.
     */
    public Ball() {}
    
    public Ball(BallPanel aBallPanel)
    {
        myBallPanel = aBallPanel;
        // The thread is only created here; start() launches it.
        myThread = new Thread(this);
    }
    
    public Ball(int xCoord, int yCoord, BallPanel aBallPanel) 
    {
        x = xCoord;
        y = yCoord;
        myBallPanel = aBallPanel;
        myThread = new Thread(this);
    }
    
    public Ball(int xCoord, int yCoord, Color aColor,
                                        BallPanel aBallPanel) 
    {
        x = xCoord;
        y = yCoord;
        myColor = aColor;
        myBallPanel = aBallPanel;
        myThread = new Thread(this);
    }
    
    public static void setMax(int xMaxValue,int yMaxValue)
    {
        xMax = xMaxValue;
        yMax = yMaxValue;
    }
    
    public void setX(int xCoord)
    {
        x = xCoord;
    }
    
    public void setY(int yCoord)
    {
        y = yCoord;
    }
    
    public int getX()
    {
        return x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public Ellipse2D getBall()
    {
        return new Ellipse2D.Double(x, y, DIAMETER, DIAMETER);
    }
    
    public static String getName()
    {
        // Reports the total of threads started by all balls, not this ball's own number; after two
        // balls have been started it ends in 2.
        return "Ny tr\u00e5d nr: " + instanceCounter;
    }
    
    public void start() 
    {
        // A Java thread can be started only once, so a later start after stop skips this block,
        // leaves the counter unchanged and only sets running so the same thread resumes.
        if(!myThread.isAlive())
        {
           myThread.start();   // Starta tråden 
           instanceCounter++;
        }
        running = true;
    }
    
    public void stop() 
    {
        running = false;
    }
    
    @Override
    public void run()
    {
        // The loop never ends; stop only makes each pass skip the body.
        while(true) 
        {
            if ( running ) 
            {
                try 
                {
                  moveBall();
                  myBallPanel.repaint();
                  Thread.sleep(7);
                }
                
                catch (InterruptedException ie){ }
            }
        }
    }
    
    public void moveBall() 
    {
        x += xStep;
        y += yStep;
        
        // The position is moved first and then checked, so with a width of 560 the step flips once
        // x reaches 538 (560 - 22), and the next move goes back inward.
        if ( x <= 0 || x >= xMax-DIAMETER ) 
        {
            xStep *= -1;        // Ta motsatt tecken
        }
        
        if( y <= 0 || y >= yMax-DIAMETER ) 
        {
            yStep *= -1;        // Ta motsatt tecken
        }
    }
}
