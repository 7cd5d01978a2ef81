/*
 * Builds a non-modal dialog for choosing a process panel, an FTP host with user and password, a
 * file name, and whether that file is read or written over FTP or on the local disk. The OK
 * listener first finds the panel whose process label matches the combo box selection and stores it
 * in m_panel. It then picks one of six transfer methods from m_type and the radio selection, and
 * each one creates an FtpModule bound to m_panel. Field defaults come from Cpe.sharedInstance(),
 * and OK writes the edited values back there before it disposes the dialog and clears ftpDlg.
 */
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The shared instance's frame owns the dialog, and the shared instance holds the remembered host,
 * user, password and file name that prefill the text fields.
 */
public class CpeFileFTPDialog extends JDialog {
  /**
   * The CpeFileFTPDialog class includes the dialog for the FTP/local file
   * access parameters.
   */
  protected JButton btnOK;

  protected JButton btnCancel;

  protected JTextField m_userName = null;

  protected JTextField hostName = null;

  protected JTextField m_fileName = null;

  protected JPasswordField m_password = null;

  /**
   * Null until OK is pressed; the OK listener sets it before it calls any transfer method, and
   * each transfer method passes it to its FtpModule.
   */
  protected CpeProcessPanel m_panel = null;

  /**
   * Elements are cast to CpeProcessPanel both when the combo box is filled and when OK searches
   * for the chosen label.
   */
  protected Vector processPanels = null;

  protected char m_type; //'O' open, 'S' save, otherwise import

  protected JRadioButton m_ftp = null;

  protected JRadioButton m_local = null;

  /**
   * The action command of the selected button, "ftp" or "local", decides which transfer method
   * runs.
   */
  protected ButtonGroup m_radGroup = null;

  /**
   * Alias for this, so the anonymous listeners can hide and dispose the dialog.
   */
  protected JDialog dialog = null;

  public CpeFileFTPDialog(String title, char type, Vector processPanels) {
    // Passing false makes the dialog non-modal, so the main frame stays usable while it is open.
    super(Cpe.sharedInstance().getFrame(), title, false/* non-modal */);

    dialog = this;

    this.processPanels = processPanels;

    m_type = type;


    //Using BoxLayout requires wrapping each component in a
    //container, such as a panel with a default FlowLayout,
    //unless the component is to be as wide as the container
    //and span the vertical extent of the container, and/or
    //it's height meets it's minimum height (which it never
    //would for a JTextArea or JList).
    //The 'wrapping' forces the components to sit vertically
    //adjacent to each other.
    getContentPane().setLayout
        (new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));


    JPanel processRow = new JPanel();
    processRow.setLayout(new BoxLayout(processRow,
                                       BoxLayout.X_AXIS));
    JLabel processLabel = new JLabel("Select Process: ");
    // Every row label gets the same 90-pixel width so that the fields in all rows start at the
    // same horizontal position.
    processLabel.setPreferredSize(new Dimension(90, 10));
    processLabel.setMinimumSize(new Dimension(90, 10));
    processRow.add(processLabel);
    processList = new JComboBox();
    CpeProcessPanel p = null;
    Enumeration enumeration = processPanels.elements();
    while (enumeration.hasMoreElements()) {
      p = (CpeProcessPanel) enumeration.nextElement();
      // The combo box holds only labels, in vector order, so OK must search the vector again to
      // map the chosen label back to its panel.
      processList.addItem(p.process.label);
    }
    processRow.add(processList);
    JPanel hostRow = new JPanel();
    hostRow.setLayout(new BoxLayout(hostRow, BoxLayout.X_AXIS));
    JLabel hostLabel = new JLabel("Host Name: ");
    hostLabel.setPreferredSize(new Dimension(90, 10));
    hostLabel.setMinimumSize(new Dimension(90, 10));
    hostRow.add(hostLabel);
    // The text starts with the value stored on the shared instance, which is the value the last OK
    // press saved.
    hostName = new JTextField(Cpe.sharedInstance().hostName, 32);
    hostRow.add(hostName);
    JPanel userRow = new JPanel();
    userRow.setLayout(new BoxLayout(userRow, BoxLayout.X_AXIS));
    JLabel userLabel = new JLabel("User ID: ");
    userLabel.setPreferredSize(new Dimension(90, 10));
    userLabel.setMinimumSize(new Dimension(90, 10));
    userRow.add(userLabel);
    m_userName = new JTextField(Cpe.sharedInstance().userName, 15);
    userRow.add(m_userName);
    JPanel passwordRow = new JPanel();
    passwordRow.setLayout(new BoxLayout(passwordRow, BoxLayout.X_AXIS));
    JLabel passwordLabel = new JLabel("Password: ");
    passwordLabel.setPreferredSize(new Dimension(90, 10));
    passwordLabel.setMinimumSize(new Dimension(90, 10));
    passwordRow.add(passwordLabel);
    m_password = new JPasswordField(Cpe.sharedInstance().password, 15);
    passwordRow.add(m_password);
    //row for file name
    JPanel fileRow = new JPanel();
    fileRow.setLayout(new BoxLayout(fileRow,
                                    BoxLayout.X_AXIS));
    JLabel fileLabel = new JLabel("File Name: ");
    fileLabel.setPreferredSize(new Dimension(90, 10));
    fileLabel.setMinimumSize(new Dimension(90, 10));
    fileRow.add(fileLabel);

    JPanel fileChooserPanel = new JPanel();
    fileChooserPanel.setLayout(new FlowLayout());
    m_fileName = new JTextField(Cpe.sharedInstance().fileName, 32);
    JButton fileButton = new JButton("...");
    fileButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Select File...");
        // The file name field is changed only when the user approves a selection; cancelling the
        // chooser leaves it as it was.
        int returnVal = fc.showDialog(Cpe.sharedInstance(), "OK");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          if (fc.getSelectedFile() != null) {
            m_fileName.setText(fc.getSelectedFile().getAbsolutePath());
            //force to local
            ButtonModel selected = m_radGroup.getSelection();
            // A path chosen here is an absolute path on this machine, so an FTP selection is
            // switched to Local to match it.
            if (selected.getActionCommand().equals("ftp")) {
              m_local.setSelected(true);
            }
          }
        }
      }
    });
    fileChooserPanel.add(m_fileName);
    fileChooserPanel.add(fileButton);
    fileRow.add(fileChooserPanel);
    //row for file system
    JPanel fileSystemRow = new JPanel();
    fileSystemRow.setLayout(new BoxLayout(fileSystemRow,
                                          BoxLayout.X_AXIS));
    JLabel fileSystemLabel = new JLabel("File System: ");
    fileSystemLabel.setPreferredSize(new Dimension(90, 10));
    fileSystemLabel.setMinimumSize(new Dimension(90, 10));
    fileSystemRow.add(fileSystemLabel);
    m_ftp = new JRadioButton("FTP", false);
    m_ftp.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_ftp.setActionCommand("ftp");
    // Local starts selected, and clicking a button in a ButtonGroup cannot deselect it, so the
    // listeners always find a selected model.
    m_local = new JRadioButton("Local", true);
    m_local.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_local.setActionCommand("local");
    m_radGroup = new ButtonGroup();
    m_radGroup.add(m_ftp);
    m_radGroup.add(m_local);
    fileSystemRow.add(m_ftp);
    fileSystemRow.add(m_local);
    fileSystemRow.add(Box.createHorizontalGlue());
    //row for buttons
    JPanel buttonRow = new JPanel();
    buttonRow.setLayout(new BoxLayout(buttonRow,
                                      BoxLayout.X_AXIS));
    btnOK = new JButton("OK");
    buttonRow.add(btnOK);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // If no panel's label equals the choice, the loop makes no change and m_panel keeps its
        // earlier value.
        String choice = (String) processList.getSelectedItem();
        //find associated panel...
        CpeProcessPanel p = null;
        Enumeration enumeration = CpeFileFTPDialog.this.processPanels.elements();
        while (enumeration.hasMoreElements()) {
          p = (CpeProcessPanel) enumeration.nextElement();
          // The loop stops at the first match, so with duplicate labels the panel that comes
          // earliest in the vector is used.
          if (p.process.label.equals(choice)) {
            m_panel = p;
            break;
          }
        }
        //request the proper I/O operation...
        if (m_type == 'O') {
          if (m_radGroup.getSelection().getActionCommand()
              .equals("ftp")) {
            fileOpen();
          }
          else {
            fileOpenLocal();
          }
        }
        else if (m_type == 'S') {
          if (m_radGroup.getSelection().getActionCommand()
              .equals("ftp")) {
            fileSave();
          }
          else {
            fileSaveLocal();
          }
        }
        else if (m_radGroup.getSelection().getActionCommand()
                 .equals("ftp")) {
          fileImport();
        }
        else {
          fileImportLocal();
        }
        //set class data
        Cpe.sharedInstance().userName = m_userName.getText();
        Cpe.sharedInstance().hostName = hostName.getText();
        Cpe.sharedInstance().password = m_password.getText();
        Cpe.sharedInstance().fileName = m_fileName.getText();
        // Clearing ftpDlg on the shared instance after disposal lets it know that no FTP dialog is
        // open any more.
        dialog.hide();
        dialog.dispose();
        Cpe.sharedInstance().ftpDlg = null;
      }
    });
    btnCancel = new JButton("Cancel");
    buttonRow.add(btnCancel);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Cancel closes the dialog the same way as OK but runs no transfer and leaves the shared
        // values unchanged.
        dialog.hide();
        dialog.dispose();
        Cpe.sharedInstance().ftpDlg = null;
      }
    });
    //add rows to dialog...
    getContentPane().add(processRow);
    getContentPane().add(hostRow);
    getContentPane().add(userRow);
    getContentPane().add(passwordRow);
    getContentPane().add(fileRow);
    getContentPane().add(fileSystemRow);
    //Add some space between the button row and the
    //text field row.
    getContentPane().add(Box.createRigidArea
                         (new Dimension(0, 5)));
    getContentPane().add(buttonRow);
    // pack sizes the dialog to the preferred sizes of its rows; no explicit bounds are set.
    pack();
  }

  /**
   * Steps are connect, login, getFile, disconnect, and the remote path is DATADIR plus a slash
   * plus the typed name, so "a.txt" becomes "cpedata/a.txt". A failed login still disconnects,
   * while a failed connect only shows a warning.
   */
  private void fileImport() {
    //cursor
    Cpe.sharedInstance().setWait();
    // Both the main application and this dialog show a wait cursor, and both are reset at the end
    // of the method.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    if (ftpModule.connect(hostName.getText())) {
      if (ftpModule.login(m_userName.getText(),
                          m_password.getText())) {
        //read file and copy to store
        ftpModule.getFile(m_type, DATADIR + "/" + m_fileName.getText());
        //end session
        ftpModule.disconnect();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "Unable to login to FTP server!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
        //disconnect without logging out
        ftpModule.disconnect();
      }
    }
    else {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to connect!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Opens the typed path as a FileInputStream and hands the stream, the name and m_type to
   * FtpModule.getFileLocal. An empty name gives the "No file name given!" warning, and any
   * exception from opening or reading gives an "Unable to import" warning.
   */
  private void fileImportLocal() {
    //cursor
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    InputStream in = null;
    try {
      // Checking for an empty name first stops FileInputStream from being asked to open an empty
      // path.
      if (m_fileName.getText() != null && m_fileName.getText().length() > 0) {
        in = new FileInputStream(m_fileName.getText());
        //read local file and copy to store
        ftpModule.getFileLocal(m_type, m_fileName.getText(), in);
        //close file
        in.close();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "No file name given!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to import " + m_fileName.getText() + "!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    // The cursors are reset after both the success path and the catch block, because the try
    // statement does not end the method early.
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Runs the same connect, login, getFile and disconnect sequence as fileImport; m_type is 'O'
   * here and is passed on to getFile.
   */
  private void fileOpen() {
    //cursor
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    if (ftpModule.connect(hostName.getText())) {
      if (ftpModule.login(m_userName.getText(),
                          m_password.getText())) {
        //read file and copy to store
        ftpModule.getFile(m_type, DATADIR + "/" + m_fileName.getText());
        //end session
        ftpModule.disconnect();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "Unable to login to FTP server!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
        //disconnect without logging out
        ftpModule.disconnect();
      }
    }
    else {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to connect!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Reads a local file through getFileLocal in the same way as fileImportLocal, except that its
   * error message says "open".
   */
  private void fileOpenLocal() {
    //cursor
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    InputStream in = null;
    try {
      if (m_fileName.getText() != null && m_fileName.getText().length() > 0) {
        in = new FileInputStream(m_fileName.getText());
        //read local file and copy to store
        ftpModule.getFileLocal(m_type, m_fileName.getText(), in);
        //close file
        in.close();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "No file name given!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to open " + m_fileName.getText() + "!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Connects and logs in, then calls sendFile with m_type, true and the DATADIR-prefixed remote
   * path, and disconnects afterwards; login and connect failures are handled as in fileImport.
   */
  private void fileSave() {
    //cursor
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    if (ftpModule.connect(hostName.getText())) {
      if (ftpModule.login(m_userName.getText(),
                          m_password.getText())) {

        //send store contents to remote file
        ftpModule.sendFile(m_type, true, DATADIR + "/" + m_fileName.getText());
        //end session
        ftpModule.disconnect();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "Unable to login to FTP server!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
        //disconnect without logging out
        ftpModule.disconnect();
      }
    }
    else {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to connect!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Writes the panel's contents to the typed local path through sendFileLocal; an empty name only
   * shows a warning.
   */
  private void fileSaveLocal() {
    //cursor
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FtpModule ftpModule = new FtpModule(m_panel);
    OutputStream out = null;
    try {
      if (m_fileName.getText() != null && m_fileName.getText().length() > 0) {
        // FileOutputStream creates the file, or truncates it if it already exists, before any
        // content is written.
        out = new FileOutputStream(m_fileName.getText());
        //write store contents to local file
        ftpModule.sendFileLocal(m_type, m_fileName.getText(), out);
        //close file
        out.close();
      }
      else {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                      "No file name given!",
                                      "CPE Message",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                                    "Unable to save " + m_fileName.getText() + "!",
                                    "CPE Message",
                                    JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    //cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * The constructor fills this from processPanels, and the OK listener reads its selected item.
   */
  protected JComboBox processList = null;

  static final String DATAID = "cpe";

  static final String DATAEXT = "txt";

  /**
   * This is prepended, with a slash, to the file name in every FTP transfer.
   */
  static final String DATADIR = "cpedata";

}
