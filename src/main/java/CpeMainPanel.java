import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Main panel that holds one internal frame per process inside a desktop pane. It also keeps the
 * vector of their process panels.
 */
public class CpeMainPanel extends JPanel {
  /**
   * The desktop pane holding the process frames.
   */
  JLayeredPane lc;

  int makeCount = 0;

  int processCount = 0;

  private String key = "";

  Vector processPanels = null;

  /**
   * The class constructor establishes a panel for the main display;
   * the layout is a border layout with the center occupied by a
   * layered pane.
   */
  public CpeMainPanel(String key) {
    processPanels = new Vector();
    // The key must be set before the root frame is made, because frame titles are built from it.
    setKey(key); //KEY
    setLayout(new BorderLayout());
    lc = new JDesktopPane();
    lc.setOpaque(true);
    // The first frame created gets count 1, and that is what marks it as the root.
    createNewFrame(""); //ROOT-PROCESS
    add("Center", lc);
  } 
  
  public String createExpansion(String key) {
    return createNewFrame(key).getTitle();
  }

  /**
   * Creates a process frame, registers its panel and returns the frame. The frame title also
   * becomes the process key, which locatePanel searches by.
   */
  protected JInternalFrame createNewFrame(String expands) {
    JInternalFrame frame = new JInternalFrame();
    frame.setClosable(false);
    frame.setMaximizable(true);
    frame.setIconifiable(true);
    // The count goes up before it is used. For example, key "P" gives "P_1" for the root and "P_2"
    // for the next frame.
    frame.setTitle(getKey() + "_" + (++processCount)); //title
    frame.setResizable(true);
    // Each step of makeCount moves the frame 20 px down and right; makeCount 3 places it at 60,60.
    // The count goes back to 0 once it passes 10.
    frame.setBounds(20 * makeCount, 20 * makeCount, 620, 300);
    makeCount++;
    if (makeCount > 10) {
      makeCount = 0;
    }
//set pane class
    CpeChildPane defaultPane = null;
    if (processCount == 1) {
      defaultPane = new CpeChildPane(this, 0, true); //is the root (autoupdate)
    }
    else {
      defaultPane = new CpeChildPane(this, 0, false); //not the root (not autoupdate)
    }
    frame.setContentPane(defaultPane);
    defaultPane.scroll.panel.process.setKey(frame.getTitle());
    defaultPane.scroll.panel.process.expands = expands;
    defaultPane.scroll.panel.frame = frame; //add frame to process panel
    processPanels.addElement(defaultPane.scroll.panel); //add to vector
    frame.setVisible(true); //internal frames start hidden
    lc.add(frame, JLayeredPane.DEFAULT_LAYER); //default layer
    try {
      frame.setSelected(true);
    }
    catch (java.beans.PropertyVetoException e) {};
    return frame;
  } 

  /**
   * Same as createNewFrame but uses a rationale pane and a smaller 300 by 200 frame. Its title
   * uses "-" and the same shared counter.
   */
  protected JInternalFrame createNewRationaleFrame(String key) {
    JInternalFrame frame = new JInternalFrame();
    frame.setClosable(false);
    frame.setMaximizable(true);
    frame.setIconifiable(true);
    frame.setTitle(getKey() + "-" + (++processCount)); //title
    frame.setResizable(true);
    frame.setBounds(20 * makeCount, 20 * makeCount, 300, 200);
    makeCount++;
    if (makeCount > 10) {
      makeCount = 0;
    }
//set pane class
    CpeRationPane defaultPane = null;
    if (processCount == 1) {
      defaultPane = new CpeRationPane(this, 0, true); //is the root (autoupdate)
    }
    else {
      defaultPane = new CpeRationPane(this, 0, false); //not the root (not autoupdate)
    }
    frame.setContentPane(defaultPane);
    defaultPane.scroll.panel.process.setKey(frame.getTitle());
    defaultPane.scroll.panel.frame = frame; //add frame to process panel
    processPanels.addElement(defaultPane.scroll.panel); //add to vector
    frame.setVisible(true); //internal frames start hidden
    lc.add(frame, JLayeredPane.DEFAULT_LAYER); //default layer
    try {
      frame.setSelected(true);
    }
    catch (java.beans.PropertyVetoException e) {};
    return frame;
  } 
  
  /**
   * Returns the title of the new rationale frame.
   */
  public String createRationale(String key) {
    return createNewRationaleFrame("ration" +
                                   key).getTitle();
  } 

  public String createRationale(String key, String suffix) {
    return createNewRationaleFrame("ration" +
                                   key + suffix).getTitle();
  } 

  public String getKey() {
    return key;
  }

  /**
   * Linear search by process key. It returns the first match, or null if no panel matches.
   */
  public CpeProcessPanel locatePanel(String key) {
    CpeProcessPanel p = null;
    CpeProcessPanel result = null;
    Enumeration enumeration = processPanels.elements();
    while (enumeration.hasMoreElements()) {
      Object o = enumeration.nextElement();
      // Rationale panels share the vector; they are skipped.
      if (!(o instanceof CpeProcessPanel)) continue;
      p = (CpeProcessPanel) o;
      if (p.process.key.equals(key)) {
        result = p;
        break;
      }
    }
    return result;
  }

  /**
   * Changes only the frame title, plus the tab when asked. The root view is refreshed every time.
   */
  public void renameProcess(CpeProcessPanel expander, String oldKey, String newKey, boolean refreshTab) {
    expander.frame.setTitle(newKey);
    if (refreshTab) {
      Cpe.sharedInstance().renameTab(oldKey, newKey);
    }
    Cpe.sharedInstance().updateRoot(); //force root update
  }

  public void renameProcess(CpeRationPanel expander, String oldKey, String newKey, boolean refreshTab) {
    expander.frame.setTitle(newKey);
    if (refreshTab) {
      Cpe.sharedInstance().renameTab(oldKey, newKey);
    }
    Cpe.sharedInstance().updateRoot(); //force root update
  }

  public void setKey(String title) {
    this.key = title; //KEY
  }

  /**
   * Brings the frame named by the node's expansion key to the front, on top of the requesting
   * panel's frame, while keeping its own size. If no panel has that key, nothing happens.
   */
  public void showExpansion(CpeNode node, CpeProcessPanel panel) {
    JInternalFrame jif = null;
    CpeProcessPanel p = locatePanel(node.expansion); //(key)
    if (p != null) {
      jif = p.frame;
    }
    if (jif != null) {
      //ensure visible
      if (jif.isIcon()) {
        try {
          jif.setIcon(false); //restore if iconified
        }
        catch (PropertyVetoException e) {
          //allow empty case...
        }
      }
      jif.setBounds(panel.frame.getX(), panel.frame.getY(),
                    jif.getBounds().width, jif.getBounds().height);

      lc.moveToFront(jif);
      Cpe.sharedInstance().updateRoot(); //force root update
    }
  }

  /**
   * Same as the node version, but takes the key directly.
   */
  public void showExpansion(String expandsKey, CpeProcessPanel panel) {
    JInternalFrame jif = null;
    CpeProcessPanel p = locatePanel(expandsKey); //(key)
    if (p != null) {
      jif = p.frame;
    }
    if (jif != null) {
      //ensure visible
      if (jif.isIcon()) {
        try {
          jif.setIcon(false); //restore if iconified
        }
        catch (PropertyVetoException e) {
          //allow empty case...
        }
      }
      jif.setBounds(panel.frame.getX(), panel.frame.getY(),
                    jif.getBounds().width, jif.getBounds().height);

      lc.moveToFront(jif);
      Cpe.sharedInstance().updateRoot(); //force root update
    }
  }

}
