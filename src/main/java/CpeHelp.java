/*
 * Shows help as an internal frame that can be resized, closed, maximized and iconified, with an
 * HtmlPane filling the center of a BorderLayout panel. buildToolBar returns a toolbar holding
 * buttons labelled << and >>, with no listeners attached.
 */
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * A root panel for help pages.
 */
public class CpeHelp extends JInternalFrame {
  public CpeHelp() {
    super("Help", true, true, true, true); //resizable,closable,maximizable,iconifiable
    setIconifiable(true);
    setFrameIcon((Icon) UIManager.get("Tree.openIcon"));
    setBounds(200, 25, 400, 400);
    JPanel help = new JPanel();
    help.setOpaque(true);
    help.setBackground(UIManager.getColor("window"));
    help.setLayout(new BorderLayout());
    help.add(new HtmlPane(), "Center");
    getContentPane().add(help);
  }

  protected JToolBar buildToolBar() {
    JToolBar tools = new JToolBar();
      tools.add(new JButton("<<"));
      tools.add(new JButton(">>"));
    return tools;
  }

  /**
   * Sets the frame size straight from its preferred size.
   */
  public void pack() {
      Dimension size = getPreferredSize();
      setSize(size.width,size.height);
  }

}
