/*
 * Builds a window with four Start toggles above, four Stop toggles below, the ball panel in
 * between and a file menu. The constructor creates the interface, then the four balls, then the
 * listeners. actionPerformed maps Start button i to ball i and Stop button i+4 to the same ball,
 * and also handles open, save and quit. Saving writes the eight ball coordinates as a serialized
 * list, and opening reads such a list back through a class filter and moves the balls. Moving the
 * mouse over the menu bar stops every ball.
 */
package alrorix.lab3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class BouncingBalls extends JFrame implements      ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Ball i belongs to Start button i and Stop button i+4, and the button colours set in makeGUI
     * match the ball colours in setBalls.
     */
    private Ball[] ballArray = new Ball[4];
    private BallPanel myBallPanel = new BallPanel();
    /**
     * Each group joins one Start toggle with its Stop toggle, so selecting one deselects the
     * other.
     */
    private ButtonGroup[] myButtonGroup = new ButtonGroup[4];
    private JLabel myFiller;
    private JLabel myInfo;
    private JMenuBar myMenuBar;
    private JMenu myMenu;
    private JMenuItem open, save, quit;
    private JPanel myUpperPanel = new JPanel();
    private JPanel myLowerPanel = new JPanel();
    private JToggleButton[] buttonArray = new JToggleButton[8];
    
    public BouncingBalls()
    {
        makeGUI();
        // Runs after makeGUI because setBalls reads the panel's size for the bounce limits, and a
        // component's size stays 0 by 0 until its frame has laid it out.
        setBalls();
        // Comes last, so no button or menu event can reach actionPerformed before ballArray is
        // filled.
        addListeners();
    }

    public void makeGUI()
    {
        try
        {
            // If the system look and feel cannot be set, the exception is ignored and the default
            // stays.
            UIManager.setLookAndFeel(UIManager.
                                   getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch(Exception e) {}

        myFiller = new JLabel();
        myUpperPanel.add(myFiller);
        myInfo = new JLabel(); 
        myLowerPanel.add(myInfo);
        
        for(int i = 0; i < buttonArray.length; i++)
        {
            // With eight buttons the halves are indexes 0 to 3, which become Start buttons in the
            // upper panel, and 4 to 7, which become Stop buttons in the lower panel.
            if(i < (buttonArray.length / 2))
            {
                buttonArray[i] = new JToggleButton("Starta");
                myUpperPanel.add(buttonArray[i]);
            }
            else
            {
                buttonArray[i] = new JToggleButton("Stoppa");
                myLowerPanel.add(buttonArray[i]);
            }
        }
        
        	// j runs from 4 to 7 alongside i from 0 to 3, so group 0 holds buttons 0 and 4, and so
        	// on.
        	for(int i = 0, j = 4; i < myButtonGroup.length; i++, j++)
        {
            myButtonGroup[i] = new ButtonGroup();
            myButtonGroup[i].add(buttonArray[i]);   // Start
            myButtonGroup[i].add(buttonArray[j]);   // Stop
        }
        
        buttonArray[0].setBackground(new Color(41, 112, 255));
        buttonArray[1].setBackground(new Color(245, 68, 67));
        buttonArray[2].setBackground(new Color(65, 241, 89));
        buttonArray[3].setBackground(Color.BLACK);
        
        buttonArray[4].setBackground(new Color(41, 112, 255));
        buttonArray[5].setBackground(new Color(245, 68, 67));
        buttonArray[6].setBackground(new Color(65, 241, 89));
        buttonArray[7].setBackground(Color.BLACK);
        
        myUpperPanel.setBackground(Color.WHITE);
        myLowerPanel.setBackground(Color.WHITE);
        myBallPanel.setBackground(new Color(255, 255, 218));
        myUpperPanel.setLayout(new GridLayout());
        myLowerPanel.setLayout(new GridLayout());
        add(myUpperPanel, BorderLayout.NORTH);
        add(myLowerPanel, BorderLayout.SOUTH);
        add(myBallPanel);
        myMenuBar = makeMenu();
        setJMenuBar(myMenuBar);
        setTitle("Bollplank med multitr\u00e5dning");
        setSize(575, 390);
        setVisible(true);
        setResizable(false);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public JMenuBar makeMenu()
    {
        JMenuBar menuBar = new JMenuBar();
        myMenu = new JMenu("Arkiv");
        myMenu.setMnemonic(KeyEvent.VK_A);
        open = new JMenuItem("\u00d6ppna", KeyEvent.VK_O);
        save = new JMenuItem("Spara", KeyEvent.VK_S);
        quit = new JMenuItem("Avsluta", KeyEvent.VK_A);
        myMenu.add(open);
        myMenu.add(save);
        myMenu.add(quit);
        menuBar.add(myMenu);
        menuBar.setBorder(new CompoundBorder(new 
                    LineBorder(Color.BLACK,1),new EtchedBorder()));
        return menuBar;
    }

    public void addListeners()
    {
        for(int i = 0; i < buttonArray.length; i++)
        {
            buttonArray[i].addActionListener(this);
        }
        
        open.addActionListener(this);
        save.addActionListener(this);
        quit.addActionListener(this);
        myMenuBar.addMouseMotionListener(menuMove);
    }

    public void setBalls()
    {
        ballArray[0] = new Ball(30,35,new Color(41,112,255),myBallPanel);
        ballArray[1] = new Ball(300,170,new Color(245,68,67),myBallPanel);
        ballArray[2] = new Ball(150,100,new Color(65,241,89),myBallPanel);
        ballArray[3] = new Ball(200,80,Color.BLACK,myBallPanel);
        for(int i = 0; i < ballArray.length; i++)
        {
            myBallPanel.add(ballArray[i]);
        }
        // The limits are taken once from the panel's current size; the frame is made
        // non-resizable, so they stay valid.
        Ball.setMax(myBallPanel.getSize().width,myBallPanel.getSize().height);
    }

    public void reCreateBalls()
    {
        List<Integer> coordList = new ArrayList<Integer>();
        // Opens in the working directory and shows only folders and .itk files.
        JFileChooser jfc = new JFileChooser(
                                        System.getProperty("user.dir"));
        jfc.setFileFilter(new ItkFilter());
        // A cancelled dialog leaves the balls where they are.
        if(jfc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            try(FileInputStream fis = new FileInputStream(jfc.
                                     getSelectedFile().getAbsolutePath());
                ObjectInputStream ois = new ObjectInputStream(fis))
            {
                // Only ArrayList, Integer and its superclasses Number and Object pass; the final
                // !* rejects every other class, and a rejected class surfaces as an
                // InvalidClassException, which the IOException handler below catches.
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "java.util.ArrayList;java.lang.Integer;"
                        + "java.lang.Number;java.lang.Object;!*"));
                // The cast is unchecked; the list is expected in prepareForSave's layout x0, y0,
                // x1, y1, and so on.
                coordList = (ArrayList<Integer>)ois.readObject();
            }
            catch(ClassNotFoundException cne)
            {
                JOptionPane.showMessageDialog(null, null,
                                         "Ol\u00e4slig data!",
                                         JOptionPane.ERROR_MESSAGE);
                cne.printStackTrace();
                return;
            }
            catch(IOException ioe)
            {
                JOptionPane.showMessageDialog(null, null,
                                         "Ol\u00e4slig data!",
                                         JOptionPane.ERROR_MESSAGE);
                ioe.printStackTrace();
                return;
            }
            // j walks the even indexes (x) and k the odd ones (y), so ball 2 gets elements 4 and
            // 5; a list shorter than eight makes get throw IndexOutOfBoundsException, which is not
            // caught here.
            for(int i = 0,j = 0,k = 1; i <ballArray.length; i++,j += 2,
                                                                 k += 2)
            {
                ballArray[i].setX(coordList.get(j));
                ballArray[i].setY(coordList.get(k));

            }
            // Redraws so that stopped balls appear at the loaded positions; running balls continue
            // from there.
            repaint();
        }
    }

    public void prepareForSave()
    {
        // Produces eight Integers, ball 0 first and x before y, which is the order reCreateBalls
        // reads back.
        List<Integer> coordList = new ArrayList<Integer>();
        for(int i = 0; i < ballArray.length; i++)
        {
            coordList.add(ballArray[i].getX());
            coordList.add(ballArray[i].getY());
        }
        saveFile(coordList);
    }

    public void saveFile(List<Integer> aList)
    {
        JFileChooser jfc = new JFileChooser(System.getProperty("user.dir"));
        jfc.setFileFilter(new ItkFilter());
        if(jfc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            String fileName = jfc.getSelectedFile().getAbsolutePath();
            try
            {
                ObjectOutputStream oos;
                // The check is case-insensitive and has no dot, so "spel.ITK" and "spelitk" are
                // kept as they are, while "spel" is saved as "spel.itk".
                if(fileName.toLowerCase().endsWith("itk"))
                {
                    oos = new ObjectOutputStream(
                                               new FileOutputStream(
                                               fileName));
                }
                else
                {
                    oos = new ObjectOutputStream(
                                     new FileOutputStream( fileName
                                                           + ".itk" ));
                }
                oos.writeObject(aList);
                oos.flush();
                oos.close();
            }
            catch (IOException ioe)
            {
                // The message argument is null, so the exception text appears as the dialog's
                // title.
                JOptionPane.showMessageDialog(null, null, 
                                               ioe.getMessage(),
                                               JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Dispatch compares the event source by identity; each Start branch also shows the running
        // total of started threads.
        if ( ae.getSource() == quit ) 
        {
            System.exit(0);
        }
        
        else if ( ae.getSource() == buttonArray[0] ) 
        {
            ballArray[0].start();
            myInfo.setText(Ball.getName());
        }
        
        else if ( ae.getSource() == buttonArray[4] ) 
        {
            ballArray[0].stop();
        }
        else if ( ae.getSource() == buttonArray[1] ) 
        {
            ballArray[1].start();
            myInfo.setText(Ball.getName());
        }
        
        else if ( ae.getSource() == buttonArray[5] ) 
        {
            ballArray[1].stop();
        }
        else if ( ae.getSource() == buttonArray[2] ) 
        {
            ballArray[2].start();
            myInfo.setText(Ball.getName());
        }
        
        else if ( ae.getSource() == buttonArray[6] ) 
        {
            ballArray[2].stop();
        }
        else if ( ae.getSource() == buttonArray[3] ) 
        {
            ballArray[3].start();
            myInfo.setText(Ball.getName());
        }
        
        else if ( ae.getSource() == buttonArray[7] ) 
        {
            ballArray[3].stop();
        }
        else if ( ae.getSource() == open )
        {
            reCreateBalls();
        }
        else if ( ae.getSource() == save )
        {
            prepareForSave();
        }
    }
    
    /**
     * Any mouse movement over the menu bar stops all four balls. doClick selects each Stop toggle,
     * which deselects its Start partner in the group, and it also fires actionPerformed, which
     * calls stop a second time.
     */
    MouseMotionListener menuMove = new MouseMotionAdapter()
    {
        @Override
        public void mouseMoved(MouseEvent me)
        {
            ballArray[0].stop();
            buttonArray[4].doClick();
            ballArray[1].stop();
            buttonArray[5].doClick();
            ballArray[2].stop();
            buttonArray[6].doClick();
            ballArray[3].stop();
            buttonArray[7].doClick();
        }
    };
    
    public static void main(String[] arguments)
    {
        Locale sweden = new Locale("sv","SE");
        // The default is set before the frame exists, so components created afterwards, such as
        // the file choosers, read this locale.
        Locale.setDefault(sweden);
        new BouncingBalls();
    }
}
