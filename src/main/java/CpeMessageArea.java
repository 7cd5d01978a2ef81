import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The CpeMessageArea class includes code for the client message area, which
 * presents status and progress messages to the user.
 */
public class CpeMessageArea extends JTextArea implements MouseListener {
  /**
   * The listener and the popup handler use area to reach this text area.
   */
  public CpeMessageArea() {
    super();
    addMouseListener(this);
    area = this;
  } 

/**
 * The createPopup method creates and assigns the response for each
 * menu popup.
 *
 * @return the popup menu
 */
  public JPopupMenu createPopup() {
    // popupText and popupCmd are parallel arrays and must have the same length. An entry of "-"
    // becomes a separator.
    String[] popupText = {
        "Clear Window"};
    String[] popupCmd = {
        "clearcpa"};
    JMenuItem item;
    JPopupMenu menu = new JPopupMenu();
    int i;
    for (i = 0; i < popupText.length; i++) {
      if (popupText[i].equals("-")) {
        menu.addSeparator();
      }
      else {
        item = new JMenuItem(popupText[i]);
        item.setActionCommand(popupCmd[i]);
        item.addActionListener(new ActionListener() {
          // Every item clears the whole area, whatever its command is.
          public void actionPerformed(ActionEvent event) {
            area.setText("");
            Cpe.sharedInstance().updateRoot();
          } 
        });
        menu.add(item);
      } 
    } 
    return menu;
  } 

  public void mouseClicked(MouseEvent event) {
    // isMetaDown is true for the right mouse button. A fresh popup is built on each such click.
    if (event.isMetaDown()) { //right mouse button
      popup = createPopup(); //returns the specific popup for the text
      add(popup);
      popup.show(this, event.getX(), event.getY());
    } 
  } 

  public void mouseEntered(MouseEvent event) {} 

  public void mouseExited(MouseEvent event) {} 

  public void mousePressed(MouseEvent event) {} 

  public void mouseReleased(MouseEvent event) {} 
  public JPopupMenu popup = null;
  public JTextArea area = null;
}
