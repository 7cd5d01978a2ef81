/*
 * Builds and runs the main window of a process editor as one Swing panel, reached everywhere
 * through the static instance that its constructor sets. main puts a Cpe in a JFrame and calls
 * showLogon, whose answers set sessionType before createMenuBar builds the menus. Menu actions
 * then call back into newProcess, openProcess, importProcess, saveAsProcess and closeProcess. On
 * its first call after logon, newProcess builds a vertical split with the process tabs above and
 * two status tabs below, then adds one tab for each process. Open processes are kept in
 * processPanelList, and tab titles in tabbedPane are matched by plain string equality. The Check
 * Process item sends a process's nodes and edges over a socket as text facts and shows the replies
 * in the CPA Output tab.
 */
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.RepaintManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class Cpe extends JPanel 
{
  // Cpe: public data.
  //
  public static JFrame frame;
  /**
   * Name of the look and feel last chosen from the Options menu; ToggleUIListener sets it to
   * Windows, Macintosh, Motif, Metal, Khaki or Emerald.
   */
  public String currentUI = "Metal";
  public String hostName = "www.process-lab.example";
  public String userName = "";
  public String fileName = "";
  public String password = "";
  public String slot = "00";
  /**
   * Address of the CPA server used by Check Process, together with cpaPort; the setup dialog shows
   * both and stores whatever is typed back here, so the last values are offered next time.
   */
  public String cpaURL = "???.process-lab.example";
  public int    cpaPort = 6792;
  /**
   * Role chosen at logon: showLogon sets 2 for Plan Editor and 3 for Task Assignor. Only a value
   * of 0 gives the Domain menu in createMenuBar and the domain path in newProcess.
   */
  public int    sessionType = 2;
  
  /**
   * Open process panels in the order addProcess added them; closeProcess removes them by label,
   * newLogon empties the list, and several menu actions return early or create a process when it
   * is empty.
   */
  Vector processPanelList = new Vector();
  
  /**
   * Size of the frame that main builds.
   */
  public static int WIDTH = 690, HEIGHT = 520;
  public static int INITIAL_WIDTH = 400, INITIAL_HEIGHT = 200;
  /**
   * Number of processes created since logon. newProcess treats 0 as the cue to build the split
   * pane and status tabs and uses the incremented value to name the next panel. Only newLogon
   * resets it, so closing a process does not free its number.
   */
  public int     processCount = 0;
  public boolean debugFlag = false;
  public boolean nodeKeysFlag = false;

	/**
	 * Holds one tab per process; it is shown only after newProcess places it in splitPane.
	 */
	public JTabbedPane   tabbedPane = null;
  /**
   * Set by showLogon to the bar that createMenuBar returns, and removed again by newLogon.
   */
  public JMenuBar      menuBar = null;
  public CpeDomainPane domainPane = null;
  public JSplitPane    splitPane = null;
  /**
   * Created by whichever of importProcess, openProcess or saveAsProcess runs first, with that
   * caller's title and mode letter, then reused by all three.
   */
  public CpeFileFTPDialog ftpDlg = null;
  /**
   * Rebuilt on each call of closeProcess() and set back to null when either of its buttons closes
   * it.
   */
  public Dialog        closeDlg = null;
  public Choice        closeChoice = null;
  public Dialog        logonDlg = null;
  public Choice        logonChoice = null;
  public TextField     logonName = null;
  
  /**
   * Built in createMenuBar, so it is null until the first logon has finished.
   */
  public TabPlacementChanger tabPlacement;
  public CpeMessageArea messageArea = null;
  public CpeMessageArea cpaMessageArea = null;
  /**
   * Created by newProcess together with messageArea and cpaMessageArea; cpaProcessCheck finds its
   * output tab by the title CPA Output, so the two titles must agree.
   */
  public JTabbedPane statusTabbedPane = null;
  
  /**
   * Cleared together with cpEdges and cpText by clearCopySpace.
   */
  public Vector cpNodes = new Vector();
  public Vector cpEdges = new Vector();
  public Vector cpText 	= new Vector();
  
  // Access to parsers...
  //
  cpl cplParse = null;
  /**
   * Both parsers are built only by the no-argument constructor; the applet constructor leaves them
   * null.
   */
  opo opoParse = null;
  
	// Cpe: applet variables.
	//
	Applet applet;
	/**
	 * Every constructor sets this to the new panel and sharedInstance returns it, so all static
	 * lookups reach the most recently built Cpe.
	 */
	static Cpe instance;
  
  /**
   * The about and help dialogs are built on first use and then reused; their OK buttons hide them
   * rather than dispose of them.
   */
  Dialog aboutBox;
  Dialog messageBox;
  Dialog helpBox;
  
  /**
   * Runs the applet constructor with no applet, so isApplet is false and getFrame returns the
   * static frame. It then makes both parsers read standard input, the second through the first's
   * jj_input_stream.
   */
  public Cpe() {
  	this(null);
  	// Setup parsers: create new and from stdin.
  	//
    cplParse = new cpl(System.in);
    opoParse = new opo(System.in, cplParse.jj_input_stream);
  }
  
  public Cpe(Applet applet) {
  	
  	// true asks JPanel for double buffering.
  	super(true);
  	
  	Cpe.instance = this;
  	this.applet = applet;
  	  	
  	// Set font.
		//
		setName("Main Cpe Panel");
		// defaultFont is declared at the end of the class, but instance initialisers run right
		// after the super call, so it is already set here.
		setFont(defaultFont);
		setLayout(new BorderLayout());
		
		// Setup tabbedPane.
		//
		tabbedPane = new JTabbedPane();
     
    // Alt plus the keypad separator key flips Swing Timer logging through ToggleLogging, from
    // anywhere in the focused window.
    tabbedPane.registerKeyboardAction(new ToggleLogging(), 
    		KeyStroke.getKeyStroke(KeyEvent.VK_SEPARATOR, 
    													 ActionEvent.ALT_MASK), 
													 JComponent.WHEN_IN_FOCUSED_WINDOW);
    
	}
  
  /**
   * The panel is constructed before showLogon because showLogon is reached through sharedInstance,
   * which only returns what a constructor stored.
   */
  public static void main(String[] args) {
  	frame = new JFrame("Common Process Editor");
  	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  	frame.setSize(WIDTH, HEIGHT);
  	frame.getContentPane().add(new Cpe(), BorderLayout.CENTER);
  	frame.show();
  	sharedInstance().showLogon();
  }

  /**
   * Adds a panel to the list that closeProcess, the Check items and the file dialogs work from; it
   * does not add a tab.
   */
  public void addProcess(CpeProcessPanel p) {
  	processPanelList.addElement(p);
}

  public void clearCopySpace() {
		cpNodes.removeAllElements();
		cpEdges.removeAllElements();
		cpText.removeAllElements();
  }
      
  /**
   * Asks which process to close in a modal AWT dialog listing every label in processPanelList, and
   * show blocks until OK or Cancel disposes of it. With no processes it returns before building
   * anything.
   */
  public void closeProcess() {
  	
  	Container closeButtonPane;
  	
  	if (processPanelList.size() == 0) return;
	
  	closeDlg = new Dialog(getFrame(), "Close Process...", true);
  	closeDlg.setLayout(new BorderLayout(15,15));
  	
  	Container choicePane = new JPanel();
  	choicePane.setLayout(new GridLayout(1,2));
  	
  	choicePane.add(new JLabel("Which process:"));
  	closeChoice = new Choice();
  	
  	CpeProcessPanel p = null;
		Enumeration enumeration = processPanelList.elements();
		while (enumeration.hasMoreElements()) {
			p = (CpeProcessPanel)enumeration.nextElement(); 
			closeChoice.addItem(p.process.label);
		}
		
		choicePane.add(closeChoice);
		
		closeDlg.add("Center", choicePane);
		
		closeButtonPane = new JPanel();
		
		JButton closeButton;
		
		closeButton = new JButton("OK");
		closeButtonPane.add(closeButton);
		
		// OK closes the label selected in the Choice; the null check keeps a second click from
		// acting after the dialog is gone.
		closeButton.addActionListener 
		(
			new ActionListener() {
	    
	    public void actionPerformed(ActionEvent e) 
	    {	
	    	if (closeDlg != null) { 
	    		closeProcess(closeChoice.getSelectedItem());
	    		closeDlg.dispose(); closeDlg = null; }
			}
	    
    });
    
    closeButton = new JButton("Cancel");
	  closeButtonPane.add(closeButton);
	  
		closeButton.addActionListener 
		(
			new ActionListener() {
	     
	    public void actionPerformed(ActionEvent e) 
	    {	
	    	if (closeDlg != null) { closeDlg.dispose(); closeDlg = null; }
			}
	    
    }); 
		
		closeDlg.add("South", closeButtonPane);
		closeDlg.pack();
		// The dialog is packed first so that getCenteringPoint sees its real size.
		closeDlg.setLocation(getCenteringPoint(closeDlg));
		closeDlg.show();
	}
	
	/**
	 * Removes the first tab whose title equals s and the first listed panel whose label equals s.
	 * Each search stops at its first match, and a side with no match is left alone, so tab titles
	 * and process labels must agree for both to go.
	 */
	public void closeProcess(String s) 
	{
		int nTabCount = tabbedPane.getTabCount();
		
    for (int i = 0; i < nTabCount; i++) 
    {
    	if (s.equals(tabbedPane.getTitleAt(i)))
    	{
    		tabbedPane.removeTabAt(i);
    		break;
    	}
    }
		
		CpeProcessPanel p = null;
		Enumeration enumeration = processPanelList.elements();
		while (enumeration.hasMoreElements()) {
			p = (CpeProcessPanel)enumeration.nextElement(); 
			
			if (p.process.label.equals(s)) {
				 // Breaking straight after removeElement stops the enumeration from stepping on
				 // through the changed vector.
				 processPanelList.removeElement(p);
				 break;
				}
		}
		
	}
	
	/**
	 * Talks to the CPA server in a fixed order: one add_node fact per node, one add_equal or
	 * add_before fact per edge, then check_process, then bye. After each fact, flushInput reads
	 * the reply up to its end line and drops it; only the replies to check_process are shown.
	 * Needs statusTabbedPane and cpaMessageArea, which newProcess builds. An IOException anywhere
	 * ends the exchange without a message.
	 */
	private void cpaProcessCheck(CpeProcessPanel p) 
	{	
	    
  	CpeNode node = null;
  	CpeEdge edge = null;
  	Socket cpaSocket = null;
    DataInputStream in = null;
    PrintStream out = null;
	
		// Brings the CPA Output tab to the front so its lines are seen as they arrive.
		statusTabbedPane.setSelectedIndex
		(statusTabbedPane.indexOfTab("CPA Output"));
		
    try 
    {
      cpaSocket = 
          new Socket( sharedInstance().cpaURL, sharedInstance().cpaPort);
      in = new DataInputStream(cpaSocket.getInputStream());
      out = new PrintStream(cpaSocket.getOutputStream());                 

			// Sends the nodes of p.process.m_nodes.
			//
    	Enumeration enumeration = p.process.m_nodes.elements();
    	while (enumeration.hasMoreElements()) {
    		node = (CpeNode)enumeration.nextElement();
    		
				out.println
				(
					new StringBuffer()
						.append("add_node(")
						.append(prologPrepStr(node.m_lbl))
						.append(").").toString()
				);
				
    		// Reads away this fact's reply so that the next read starts with the next reply.
    		flushInput(in);
    	    		
    	}

      	// Sends the edges of p.process.m_edges.
      	//
    	enumeration = p.process.m_edges.elements();
    	while (enumeration.hasMoreElements()) {
    	
    		edge = (CpeEdge)enumeration.nextElement();
    		
    		// Call to equal instead of LT if you have another type of link,
    		// ie EQ, other than the default i.e. LT...
    		//   		
    		if ("CpeEqEdge".equals(edge.getClass().getName())) {
						out.println
						(new StringBuffer()
							.append("add_equal(")
							.append(edge.fromPosition ? "begin_point(" : "end_point(")
							.append(prologPrepStr(edge.m_from.m_lbl))
							.append("),")
							.append(edge.toPosition ? "begin_point(" : "end_point(")
							.append(prologPrepStr(edge.m_to.m_lbl))
							.append(")).").toString()
						);
			} else {
						out.println
						(new StringBuffer()
							.append("add_before(")
							.append(edge.fromPosition ? "begin_point(" : "end_point(")
							.append(prologPrepStr(edge.m_from.m_lbl))
							.append("),")
							.append(edge.toPosition ? "begin_point(" : "end_point(")
							.append(prologPrepStr(edge.m_to.m_lbl))
							.append(")).").toString()
						);
				}
				
    		flushInput(in);
      	
      }
        
      	// Now tell the CPA to check the process.
      	
      out.println("check_process.");
      
      // Shows each reply line to check_process until the server sends end or closes the
      // connection.
      while(true) {
			  String line = in.readLine();
			  
			  if (line == null || line.equals("end"))
			  	
			  	// All the messages were sent - break out of the loop.
			  	//
			  	break;
			   
			  displayCPAMessage(line);
		 }
      
   		out.println("bye.");
      
      // Closing the socket's output stream also closes the socket, as Socket documents.
      if (out!=null) out.close();
      if (in!=null) in.close();
     
		} catch (IOException ie) {
    }

	}

	/**
	 * Builds a new menu bar from the current sessionType, so showLogon sets sessionType before
	 * calling it. The local menuBar shadows the field, which showLogon assigns from the result.
	 */
	JMenuBar createMenuBar() {
 
     JMenuBar menuBar;
     AbstractButton b;
     JMenu fileMenu, optionsMenu, toolsMenu, helpMenu;
     ActionListener debugActionListener, nodeKeyActionListener;
     
     menuBar = new JMenuBar();
     
     fileMenu = menuBar.add(new JMenu("File"));
     fileMenu.setMnemonic('F');
     // Only a sessionType of 0 gets the Domain submenu; its items reuse newDomain, saveAsProcess
     // and closeProcess.
     if (sessionType == 0) {
			
			JMenu domainSubMenu = (JMenu)fileMenu.add(new JMenu("Domain"));
			
			b = domainSubMenu.add(new JMenuItem("New Domain"));
		  b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	newDomain();
     	}});
			
			b = domainSubMenu.add(new JMenuItem("Open Domain...")); 
		  b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	newDomain();
     	}});
	 	
	 	b = domainSubMenu.add(new JMenuItem("Save Domain As..."));
			b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	saveAsProcess();
     	}});
			
			b = domainSubMenu.add(new JMenuItem("Close Domain"));
			b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	closeProcess();
     	}});
		
			fileMenu.add(new JSeparator());
	 }
     b = fileMenu.add(new JMenuItem("New Process"));
     b.setMnemonic('N');
		 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	newProcess();
     	}});
			      
     b = fileMenu.add(new JMenuItem("Open Process..."));
     b.setMnemonic('O');
		 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	openProcess();
     	}});
		   
     b = fileMenu.add(new JMenuItem("Save Process As..."));
     b.setMnemonic('S');
		 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	saveAsProcess();
			}});
					
		 b = fileMenu.add(new JMenuItem("Close Process..."));
	 	b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	closeProcess();
     	}});
		
		 fileMenu.add(new JSeparator());
		 
		 JMenu exportSubMenu = (JMenu)fileMenu.add(new JMenu("Export to..."));
		 JMenu importSubMenu = (JMenu)fileMenu.add(new JMenu("Import from..."));
		 
		 b = importSubMenu.add(new JMenuItem("O-Plan Output v2.3"));
		 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	importProcess();
     	}});
		   
		 fileMenu.add(new JSeparator());
		 
			 // Logoff ends the session through newLogon, which finishes by asking for a new logon.
			 b = fileMenu.add(new JMenuItem("Logoff"));
		 	 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        	newLogon();
     	}});
		
		 b = fileMenu.add(new JMenuItem("Exit"));
     b.setMnemonic('x');
		 b.addActionListener(
				new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
        		System.exit(0);
     	}});
		   
     optionsMenu = menuBar.add(new JMenu("Options"));
     optionsMenu.setMnemonic('p');
     // One group keeps the look-and-feel items mutually exclusive, and every item gets the same
     // ToggleUIListener.
     ButtonGroup group = new ButtonGroup();
     ItemListener optionItemListener = new ToggleUIListener();
         
     // Setup Look-and-Feel Menu Item Group
		 //
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Windows Style Look and Feel"));
     // Each item is marked from the current look and feel before its listener is added, so
     // building the menu does not itself switch the look and feel.
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("Windows"));
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Motif Look and Feel"));
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("CDE/Motif"));
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Macintosh Look and Feel"));
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("Macintosh"));
     // The Macintosh item stays in the group but cannot be chosen.
     radioButton.setEnabled(false);
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Java Look and Feel (Metal)"));
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("Metal"));
     radioButton.setSelected(true);
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
// COLOUR SCHEME 1 ***     
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Java Look and Feel (Khaki)"));
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("Khaki"));
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
// COLOUR SCHEME 2 ***     
     radioButton = (JRadioButtonMenuItem)optionsMenu.add
		 (new JRadioButtonMenuItem("Java Look and Feel (Emerald)"));
     radioButton.setSelected(UIManager.getLookAndFeel().getName().equals("Emerald"));
     group.add(radioButton);
     radioButton.addItemListener(optionItemListener);
		 optionsMenu.add(new JSeparator());
     // The placement submenu changes this panel's tabbedPane; ToggleUIListener enables or disables
     // it for each look and feel.
     tabPlacement = new TabPlacementChanger(this);
     tabPlacement.getAccessibleContext().setAccessibleDescription
		 (
			"Sub-menu containing options for placement of the TabbedPane"
		 );
     optionsMenu.add(tabPlacement);
     
		 optionsMenu.add(new JSeparator());
     // checkBox and radioButton are fields reused for each item in turn; after this method only
     // the menu and the listeners hold the items.
     checkBox = (JCheckBoxMenuItem)optionsMenu.add(new JCheckBoxMenuItem("Debugging"));
     checkBox.setSelected(false);
     debugActionListener = new ActionListener() {
     	
      public void actionPerformed(ActionEvent e) 
         {
             // By the time the action fires the item has already toggled, so its selected state is
             // the new setting.
             if (((AbstractButton)e.getSource()).isSelected() == true) {
              Cpe.sharedInstance().setDebug(true);
             }
            else  {
                Cpe.sharedInstance().setDebug(false);
        	}
        }
     };
     checkBox.addActionListener(debugActionListener);
     
     checkBox = (JCheckBoxMenuItem)optionsMenu.add(new JCheckBoxMenuItem("Show Node Keys"));
     checkBox.setSelected(false);
     nodeKeyActionListener = new ActionListener() {
     	
      public void actionPerformed(ActionEvent e) 
         {
             if (((AbstractButton)e.getSource()).isSelected() == true) 
             	Cpe.sharedInstance().showNodeKeys(true);
             			
             else  Cpe.sharedInstance().showNodeKeys(false);
           
        }
     };
     checkBox.addActionListener(nodeKeyActionListener);

     toolsMenu = menuBar.add(new JMenu("Tools"));
     JMenu toolsSubMenu = (JMenu)toolsMenu.add(new JMenu("Assistant"));
     // Check Process asks for the CPA address, port and process, then runs cpaProcessCheck on that
     // process with the wait cursor shown.
     b = toolsSubMenu.add(new JMenuItem("Check Process"));
     b.addActionListener(
    
     	new ActionListener() {
    
     		public void actionPerformed(ActionEvent e) {
    	
     			// Looks at the open processes; closeProcess removes them from the list.
     			if (processPanelList.size() == 0) {
     				JOptionPane.showMessageDialog(sharedInstance().getFrame(),
     													"There are no processes.", 
     													"CDE Message", JOptionPane.INFORMATION_MESSAGE);
     				return; 
     			}
   
     			// showOptionDialog lays the array out from top to bottom: the string as a label,
     			// then the two text fields and the process Choice as they are.
     			Object[] message = new Object[4];
     			message[0] = "Setup CPA address and port then click OK:";
     			message[1] = new JTextField(sharedInstance().cpaURL);
     			message[2] = new JTextField(String.valueOf(sharedInstance().cpaPort));
     			Choice plans = new Choice();
     			message[3] = plans;
	 			((JTextField)message[1]).setFont(defaultFont);
	 			((JTextField)message[2]).setFont(defaultFont);
	 
	 			CpeProcessPanel p = null;
	 			Enumeration enumeration = processPanelList.elements();
	 			while (enumeration.hasMoreElements()) {
				 	p = (CpeProcessPanel)enumeration.nextElement(); 
				 	plans.addItem(p.process.label);
				}
				// The list is not empty here, so index 0 is a real process.
				plans.select(0);

		String[] fieldModalOptions = {"OK", "Cancel"};
				// Only the Cancel button, index 1, stops here; closing the dialog returns -1 and
				// carries on with the values shown.
				if (
					JOptionPane.showOptionDialog
					(sharedInstance().getFrame(), message, "CPA Setup",
					JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE, 
					null, fieldModalOptions, fieldModalOptions[0]) == 1
					) return;

				sharedInstance().cpaURL = ((JTextField)message[1]).getText();
				// A port that is not a whole number makes parseInt throw here, leaving the new
				// address stored but running no check.
				sharedInstance().cpaPort = Integer.parseInt(((JTextField)message[2]).getText());

				setWait();

				// Finds the panel whose label matches the chosen item. The Choice was filled from
				// the same list, so a match is found, and if two processes share a label the first
				// one wins.
				p = null;
				enumeration = processPanelList.elements();
				while (enumeration.hasMoreElements()) {
					p = (CpeProcessPanel)enumeration.nextElement(); 
					if (p.process.label.equals( plans.getItem(plans.getSelectedIndex()) ))
						break;
				}
				
				if (p != null) {
					cpaProcessCheck(p);
				}
				
				setNormal();
			}
		});
     
     // Check Linear Path shows one modal dialog per open process, in list order, each holding the
     // text that process's getLinear returns; with no processes nothing appears.
     b = toolsSubMenu.add(new JMenuItem("Check Linear Path"));
     b.addActionListener(
    
     	new ActionListener() {
    
     		public void actionPerformed(ActionEvent e) {
    	
    	Object[] message;
    	    	    	
	  Enumeration enumeration = processPanelList.elements();

    while (enumeration.hasMoreElements()) {
   		String prologString = ((CpeProcessPanel)enumeration.nextElement()).process.getLinear();
    		
    	message = new Object[2];
    	message[0] = "The following path is possible:";
    	message[1] = new JScrollPane(new JTextArea(prologString),
    	JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
    	JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    		
    	String[] cpaResultsOptions = {"OK"};
    	JOptionPane.showOptionDialog(sharedInstance().getFrame(), message, "CPE Message",
			JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE, null, cpaResultsOptions, 
			cpaResultsOptions[0]);
		}
		}});
     
    
     helpMenu = menuBar.add(new JMenu("Help"));
     helpMenu.setMnemonic('H');
		 b = helpMenu.add(new JMenuItem("About"));
     b.setMnemonic('t');
		 b.addActionListener(new ActionListener() {
     	public void actionPerformed(ActionEvent e) {
     	// The dialog and its OK button are built only on the first press; later presses pack,
     	// centre and show the same dialog again.
     	if (aboutBox == null) {
     		aboutBox = new Dialog(sharedInstance().getFrame(), "About CPE", false);
     		JPanel pictureAndButtonPane = new JPanel(new BorderLayout());
     		// In an applet the picture is loaded from the code base; otherwise the path is a file
     		// path relative to the working directory.
     		ImageIcon icon = loadImageIcon("images/Copyright.gif", "Common Process Editor (CPE)");
				 	aboutBox.add(pictureAndButtonPane, BorderLayout.CENTER);
				 	JLabel label = new JLabel(icon);
					pictureAndButtonPane.add(label, BorderLayout.CENTER);
							
					JPanel buttonPane = new JPanel(true);
					pictureAndButtonPane.add(buttonPane, BorderLayout.SOUTH);
							
					JButton button = (JButton)buttonPane.add(new JButton("OK"));
							
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
											aboutBox.setVisible(false);
					}});
							}
						 	aboutBox.pack();
							Point location = getCenteringPoint(aboutBox);
							aboutBox.setLocation(location);
							aboutBox.show();
  				}});
     
     b = helpMenu.add(new JMenuItem("Contents"));
     b.setMnemonic('C');
		 b.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				// As with About, the help dialog is built once and afterwards only shown again.
				if (helpBox == null) {
					setWait();
					helpBox = new Dialog(sharedInstance().getFrame(), "CPE Help", false);
     				JPanel pictureAndButtonPane = new JPanel(new BorderLayout());
				 	helpBox.add(pictureAndButtonPane, BorderLayout.CENTER);
				 	JEditorPane editor = null;
				 	try {
						editor = new JEditorPane("http://www.process-lab.example/cpe/swing/help.html");
						// The page goes on loading after pack, so the editor gets its size here.
						editor.setPreferredSize(new Dimension(400, 400));
				 	} catch (IOException ie) {
				 		// No dialog is kept, so the next press tries the page again.
				 		helpBox = null;
				 		setNormal();
				 		JOptionPane.showMessageDialog(sharedInstance().getFrame(),
				 			"Unable to load the help page!", "CPE Message", JOptionPane.WARNING_MESSAGE);
				 		return;
				 	}
				
					pictureAndButtonPane.add(editor, BorderLayout.CENTER);
							
					JPanel buttonPane = new JPanel(true);
					pictureAndButtonPane.add(buttonPane, BorderLayout.SOUTH);
							
					JButton button = (JButton)buttonPane.add(new JButton("OK"));
							
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
												helpBox.setVisible(false);	
					}});
							}
						 	// Runs both after building and when reusing, so the setNormal below
						 	// also clears the wait cursor set while building.
						 	helpBox.pack();
							helpBox.setLocation(getCenteringPoint(helpBox));
							helpBox.show();
							setNormal();
  					}});     
	 
     return menuBar;
 }
 
   void createTabListener() {
   
      ChangeListener changeListener = new ChangeListener() 
     	{
   	  public void stateChanged(ChangeEvent changeEvent) {
       JTabbedPane sourceTabbedPane = (JTabbedPane)changeEvent.getSource();
       Component c = null;
       if (sourceTabbedPane.getTabCount() > 0) {
       	c = sourceTabbedPane.getComponentAt(sourceTabbedPane.getSelectedIndex());
       	RepaintManager r = RepaintManager.currentManager(Cpe.instance);
       	if (r.isDoubleBufferingEnabled())
       	{
   	}}}};
      tabbedPane.addChangeListener(changeListener);
	}
		
	/**
	 * cpaMessageArea stays null until newProcess builds the status tabs.
	 */
	public void displayCPAMessage(String message) {
		
  	cpaMessageArea.append(
  		new StringBuffer()
  		.append(message)
  		.append("\n").toString()
  	);
  	// Forces changes to be displayed immediately - otherwise the display
		// is done in an arbitrary manner, when the panel is redrawn etc.
		//
		updateRoot();
  	
	}

  /**
   * messageArea stays null until newProcess builds the status tabs.
   */
  public void displayMessage(String message) {
		
  	messageArea.append(
  		new StringBuffer()
  		.append(message)
  		.append("\n").toString()
  	);
  	// Forces changes to be displayed immediately - otherwise the display
		// is done in an arbitrary manner, when the panel is redrawn etc.
		//
		updateRoot();
  	
	}
  
  // Helper method: reads lines from the CPA until "end" is received.
  //
  private void flushInput(DataInputStream in) {
  	
  	// At the end of the stream readLine returns null, equals then throws, and the catch ends the
  	// wait, as it does for an IOException; the lines read are discarded.
  	String line = null;
  	
  	try {

		while(true) {
			line = in.readLine();
			if (line.equals("end")) break;
		}
		
		} catch (Exception e) {}
  }
		
	public Applet getApplet() {
		return applet;
  }

  /**
   * Returns the top-left point that puts d's centre on the parent frame's centre. d must already
   * have its size from pack, or its corner lands at the centre. Example: a frame at (100, 50)
   * sized 690 by 520 and a dialog of 200 by 100 give x = 100 + 345 - 100 = 345 and y = 50 + 260 -
   * 50 = 260.
   */
  public Point getCenteringPoint(Dialog d) 
   {
   	Point localLocation, location;
   	Dimension locationSize;
   	Dimension dialogSize;
 
   	// Get the size and location of the parent frame.
   	//
   	location = new Point();
   	Frame parentFrame = getFrame();
	    localLocation = parentFrame.getLocation();
	    locationSize = parentFrame.getSize();
    
    	dialogSize = d.getSize();
 
	// Set the position for the dialog that will center the
	// dialog to the location.
	//
	location.x = localLocation.x + (locationSize.width/2) - (dialogSize.width/2);
	location.y = localLocation.y + (locationSize.height/2) - (dialogSize.height/2);
	return location;
   }

	/**
	 * In an applet, walks up the parents from the applet to the first Frame and returns it, or
	 * null if there is none. Otherwise returns the static frame built by main, which is null if
	 * main did not run.
	 */
	public Frame getFrame() {
		if (isApplet()) {
			Component p = this.getApplet();
			while (p != null && !(p instanceof Frame)) {
			 	p = p.getParent();
			}
			if (p != null)
			 	return (Frame)p;
		}
		else
			return frame;
			return null;
		}
		
	/**
	 * The whole window whose cursor and layout setWait, setNormal and updateRoot change: the
	 * applet, or the main frame.
	 */
	public Container getRootComponent() {
		if (isApplet())
			return applet;
		else
			return frame;
	}
	
  public void importProcess() {
	// If no process panels then create a new one !
	//
	if (processPanelList.size() == 0) newProcess();
	
	// If no ftpDlg then create one, store it for later use ..
	//
	if (ftpDlg == null) ftpDlg 
		= new CpeFileFTPDialog("FTP/File Import...", 'I', processPanelList);		
	
	// ...always center on parent Frame/Applet...
	//
	ftpDlg.setLocation(getCenteringPoint(ftpDlg));
	// If openProcess or saveAsProcess built ftpDlg first, this shows that dialog with its title
	// and mode letter.
	ftpDlg.show();
}
	
	public boolean isApplet() {
		return (applet != null);
  }
  
	/**
	 * Without an applet the name is a file path. In an applet it is resolved against the applet's
	 * code base, and a name that does not form a URL gives null.
	 */
	public ImageIcon loadImageIcon(String filename, String description) {
		if (applet == null) {
	    return new ImageIcon(filename,description);
		}
		else {
			URL url = null;
			try {
				url = new URL(applet.getCodeBase(), filename);
			} catch (MalformedURLException u) {
				return null;
			}
	    return new ImageIcon(url, description);
		}
	}
					
  /**
   * Makes a new domainPane, fixes its preferred size and tabbedPane's, then lays out the root
   * again; the wait cursor covers the build.
   */
  public void newDomain() {
   	setWait();
  	  	
		domainPane = new CpeDomainPane(this);
		
		// Explicitly set the size of the tabbedPane panel before it is shown.
		//
		domainPane.setPreferredSize(new Dimension(216, 116));
		tabbedPane.setPreferredSize(new Dimension(434, 232));
		
		// Now we redraw.
		//
		updateRoot();
		
		setNormal();
  }
  
  /**
   * Returns the panel to its state before logon. Tabs, menu bar, process list, split pane and
   * domain pane are removed, and processCount goes back to 0 so the next newProcess rebuilds the
   * split pane and status tabs. The listed processes are only dropped; nothing is saved.
   */
  public void newLogon() {
  	
  	// Remove current tabs and menu...
  	//
  	int i;
  	// Counting down keeps the indices still to be removed valid as each tab goes.
  	for (i = tabbedPane.getTabCount() - 1; i > -1; i--) {
			tabbedPane.removeTabAt(i);
		}
	
		remove(menuBar);
		
		// Reset variables, except sharedInstance frame object reference, and Cpe object
		// reference.
		//
		if (processPanelList.size() > 0) {
			processPanelList.removeAllElements();
			remove(splitPane);
		} 
		if (splitPane != null) { 
			remove(splitPane);
			splitPane = null;
			domainPane = null;
		}
		processCount = 0;
		updateRoot();
  	
  	// Show the Logon dialog...
  	//
  	showLogon();
  	
  }
  
  public void newProcess() {
  	
  	// In a non-domain session, the first process after logon builds the status tabs and the split
  	// pane that holds tabbedPane; a domain session instead makes the domain pane once.
  	if (processCount == 0 && sessionType != 0) {
  		
  		statusTabbedPane = new JTabbedPane();
  		statusTabbedPane.setPreferredSize(new Dimension(100, 100));
  		
  		Container textPane;
		
  		textPane = new JPanel();
  		textPane.setLayout(new GridLayout(1,1));
  		
  		messageArea = new CpeMessageArea();
  		messageArea.setEditable(false);
  		messageArea.setFont(defaultFont);
  		JScrollPane scrollingArea = new JScrollPane(messageArea);
  		textPane.add(scrollingArea);
  		statusTabbedPane.addTab("General", null, textPane);
  		
  		textPane = new JPanel();
  		textPane.setLayout(new GridLayout(1,1));
  		
		cpaMessageArea = new CpeMessageArea();
  		cpaMessageArea.setEditable(false);
  		cpaMessageArea.setFont(defaultFont);
  		scrollingArea = new JScrollPane(cpaMessageArea);
  		textPane.add(scrollingArea);
  		statusTabbedPane.addTab("CPA Output", null, textPane);
  		
  		// Both tab rows start at the bottom, matching the Bottom item that TabPlacementChanger
  		// selects at the start.
  		statusTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
  		
  		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
  		tabbedPane.setPreferredSize(new Dimension(400, 400));
  		splitPane 
  		= new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, statusTabbedPane);
  		splitPane.setContinuousLayout(true);
  		splitPane.setOneTouchExpandable(true);
  		// The preferred heights do not fit under the menu bar; the space the status tabs leave
  		// goes to the processes, not the other way round.
  		splitPane.setResizeWeight(1);
  		splitPane.setPreferredSize(new Dimension(650, 348));
		add(splitPane, BorderLayout.CENTER);
		updateRoot();
  		 		
  	} else 
  			if (domainPane == null && sessionType == 0) newDomain();
  	
  	setWait();
  	  	
  	// The count goes up before naming, so the first panel is P1, the second P2, and so on.
  	processCount++; 
    Container p = null;
  	CpeMainPanel cpeMainPanel = new CpeMainPanel("P" + processCount);
  	
  	if (sessionType == 0)  	{
  		// There is no dialog to pack, so explicitly set the size of the
		// tabbedPane panel before it is shown.
		//
		cpeMainPanel.setPreferredSize(new Dimension(434, 232));
		p = new JPanel();
  		p.setLayout(new BorderLayout());
  		p.add(cpeMainPanel, BorderLayout.CENTER);
  				
  	}
  	else {
  	
  	
		// There is no dialog to pack, so explicitly set the size of the
		// tabbedPane panel before it is shown.
		//
		cpeMainPanel.setPreferredSize(new Dimension(434, 232));
  		p = new JPanel();
  		p.setLayout(new BorderLayout());
  		p.add(cpeMainPanel, BorderLayout.CENTER);
  		
  	}
  		
    // The tab title is the panel's key with _1 appended; closeProcess and renameTab find tabs by
    // this exact text.
    tabbedPane.addTab(cpeMainPanel.getKey() + "_1", null, p);
    
    setNormal();
    tabbedPane.repaint();
  
  }
  
  public void openProcess() {
	
	// If no process panels then create a new one !
	//
	if (processPanelList.size() == 0) newProcess();
	
	// If no ftpDlg then create one, store it for later use ..
	//
	if (ftpDlg == null) ftpDlg 
		= new CpeFileFTPDialog("FTP/File Open...", 'O', processPanelList);		
	
	// ...always center on parent Frame/Applet...
	//
	ftpDlg.setLocation(getCenteringPoint(ftpDlg));
	ftpDlg.show();
  }
  
  /**
   * Turns a label into a lower-case atom: newline, space, parentheses and hyphen become
   * underscores, and ? becomes v. Example: Drink? gives drinkv and Make Tea gives make_tea.
   * Different labels can give the same atom, since a b and a-b both give a_b. A null label throws.
   */
  private String prologPrepStr(String s) {
  	return s.toLowerCase().replace('\n','_').replace(' ','_').
		replace('?','v').replace('(','_').replace(')','_').replace('-','_');
  }
  
  /**
   * Renames only the first tab whose title equals fromTitle; with no match nothing changes.
   */
  public void renameTab(String fromTitle, String toTitle) {
   
  	int i = 0;
    int nTabCount = tabbedPane.getTabCount();
	
    for (i = 0; i < nTabCount; i++) 
    {
    	if (fromTitle.equals(tabbedPane.getTitleAt(i)))
    	{
    		// Bingo, this is the tab to rename.
    		//
    		tabbedPane.setTitleAt(i, toTitle);
    		break;
    	}
    }
  }

  /**
   * With no open processes nothing happens. Otherwise the shared ftpDlg is centred and shown; it
   * is built here with mode S only if no other caller built it first.
   */
  public void saveAsProcess() {
	
	if (processPanelList.size() > 0)
	{
		// If no ftpDlg then create one, store it for later use ..
		//
		if (ftpDlg == null) ftpDlg 
			= new CpeFileFTPDialog("FTP/File Save...", 'S', processPanelList);
	
		// ...always center on parent Frame/Applet...
		//
		ftpDlg.setLocation(getCenteringPoint(ftpDlg));
		ftpDlg.show();
	}
  }

  public void setDebug(boolean flag) {
			debugFlag = flag;                      
    }
  
  /**
   * Both cursor methods act on the whole root through sharedInstance, so they change the window of
   * the latest Cpe even when called on another one.
   */
  public void setNormal() {
    sharedInstance().getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  public void setWait() {
    // Wait cursor.
    //
    sharedInstance().getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
  
  public static Cpe sharedInstance()
{
    return Cpe.instance;
}
  
  /**
   * Blocks on a modal dialog for name and role, and its answer is ignored, so closing the dialog
   * still takes whatever the fields hold. The role index 0 or 1 becomes sessionType 2 or 3 before
   * createMenuBar runs, since the menus depend on it.
   */
  public void showLogon() {
  	
  	Object[] message = new Object[3];
		JComboBox roles = new JComboBox();
		roles.addItem("Plan Editor");
		roles.addItem("Task Assignor");
		message[0] = "Type in your name and select your role for this session:";
		try {
		// A security manager can refuse to read user.name, as in an applet sandbox; the field then
		// starts empty.
		message[2] = new JTextField(System.getProperty("user.name"));
		}catch(SecurityException se) {message[2] = new JTextField();}
		message[1] = roles;
		String[] logonOptions = {"OK"};
		getFrame().setTitle("Common Process Editor");
		JOptionPane.showOptionDialog(Cpe.sharedInstance().getFrame(), message, "CPE Logon",
			JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE, null, 
			logonOptions, logonOptions[0]);
		
		userName = ((JTextField)message[2]).getText();
		sessionType = roles.getSelectedIndex() + 2;
  	
  	menuBar = createMenuBar();
  	add(menuBar, BorderLayout.NORTH);
  	
  	updateRoot();
  	
  }
  
  /**
   * Stores the flag, then lays out and repaints the root so the change shows at once.
   */
  public void showNodeKeys(boolean flag) {
  	
  	nodeKeysFlag = flag;
  	sharedInstance().updateRoot();
  	
  }
   
  /**
   * invalidate first marks the root as needing layout, so validate lays it out again even when
   * nothing below it changed; repaint then schedules the redraw.
   */
  public void updateRoot() {
		
		Component c = sharedInstance().getRootComponent();
    c.invalidate();
		c.validate();
		c.repaint();
		
  }  
    
  JCheckBoxMenuItem checkBox;
  JRadioButtonMenuItem radioButton;

  
  /**
   * Reacts to the look-and-feel items in the Options menu. Choosing a radio item also deselects
   * the previous one and both fire, so the isSelected checks act only on the newly chosen item. A
   * look and feel that cannot be loaded disables its item and prints its name to standard error.
   */
  class ToggleUIListener implements ItemListener {
   
    public void itemStateChanged(ItemEvent e) 
     {
        
      // Set "wait" cursor.
      //
      setWait();
     
      JRadioButtonMenuItem rb = (JRadioButtonMenuItem)e.getSource();
      try {
       if (rb.isSelected() && rb.getText().equals("Windows Style Look and Feel")) {
      	currentUI = "Windows";
         UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
         tabPlacement.setEnabled(true);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
       
       } else if (rb.isSelected() && rb.getText().equals("Macintosh Look and Feel")) {
       	currentUI = "Macintosh";
         UIManager.setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
         // Disabling the placement menu also selects Top, which through TabPlacementChanger moves
         // the tabs to the top.
         tabPlacement.setEnabled(false);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
                  
      }  else if (rb.isSelected() && rb.getText().equals("Motif Look and Feel")) {
            currentUI = "Motif";
         UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
         tabPlacement.setEnabled(true);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
         
       }  else if (rb.isSelected() && rb.getText().equals("Java Look and Feel (Metal)")) {
         currentUI = "Metal";
         // The theme is set before the look and feel is installed because Metal takes its colours
         // from the current theme at that point.
         MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         tabPlacement.setEnabled(true);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
         
       }  else if (rb.isSelected() && rb.getText().equals("Java Look and Feel (Khaki)")) {
       	currentUI = "Khaki";
         MetalLookAndFeel.setCurrentTheme(new KhakiMetalTheme());
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         tabPlacement.setEnabled(true);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
         
       }  else if (rb.isSelected() && rb.getText().equals("Java Look and Feel (Emerald)")) {	
       	currentUI = "Emerald";
         MetalLookAndFeel.setCurrentTheme(new GreenMetalTheme());
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         tabPlacement.setEnabled(true);
         SwingUtilities.updateComponentTreeUI(getRootComponent());
        
              }
       
      } catch (Exception exc) {
      	rb.setEnabled(false);
       	System.err.println("Could not load LookAndFeel: " + rb.getText());
       	
               }
       
      updateRoot();
     // Clear "wait" cursor.
      //
     setNormal();
} 
}

  // Sub-menu used to toggle top/bottom/left/right placement of the TabbedPane tabs.
  static class TabPlacementChanger extends JMenu implements ItemListener 
  {
  	  /**
  	   * TabPlacementChanger is a static class, so it reaches the panel's tabbedPane through this
  	   * reference.
  	   */
  	  private final Cpe owner;
      JRadioButtonMenuItem topRb, leftRb, rightRb, bottomRb;
      public TabPlacementChanger(Cpe owner ) {
          super("Tab Placement");
          this.owner = owner;
          ButtonGroup group = new ButtonGroup();

          topRb = (JRadioButtonMenuItem) this.add
          (new JRadioButtonMenuItem("Top"));
          topRb.getAccessibleContext().setAccessibleDescription
          (
          	"Position the TabbedPane on the top of the window"
          );
          topRb.addItemListener(this);
          group.add(topRb);

          leftRb = (JRadioButtonMenuItem) this.add
          (new JRadioButtonMenuItem("Left"));
          leftRb.getAccessibleContext().setAccessibleDescription
          (
          	"Position the TabbedPane on the left of the window"
          );
          leftRb.addItemListener(this);
          group.add(leftRb);

          bottomRb = (JRadioButtonMenuItem) this.add
          (new JRadioButtonMenuItem("Bottom"));
          bottomRb.getAccessibleContext().setAccessibleDescription
          (
          	"Position the TabbedPane on the bottom of the window"
          );
          // Bottom is selected before the listener is added, matching the placement that
          // newProcess sets, so building the menu does not touch tabbedPane.
          bottomRb.setSelected(true);
          bottomRb.addItemListener(this);
          group.add(bottomRb);

          rightRb = (JRadioButtonMenuItem) this.add
          (new JRadioButtonMenuItem("Right"));
          rightRb.getAccessibleContext().setAccessibleDescription
          (
          	"Position the TabbedPane on the right of the window"
          );
          rightRb.addItemListener(this);
          group.add(rightRb);
      }
      
      /**
       * Deselection events are ignored; for the chosen item, its text picks the placement, which
       * is applied to the owner's tabbedPane and laid out again.
       */
      public void itemStateChanged(ItemEvent e) {
          JRadioButtonMenuItem rb = (JRadioButtonMenuItem)e.getSource();
          if (rb.isSelected()) {
              String tabPosition = rb.getText();
              // Any text other than Top, Left or Bottom is treated as Right.
              int placement = JTabbedPane.BOTTOM;

              if (tabPosition.equals("Top")) {
                  placement = JTabbedPane.TOP;
              } else if (tabPosition.equals("Left")) {
                  placement = JTabbedPane.LEFT;
              } else if (tabPosition.equals("Bottom")) {
                  placement = JTabbedPane.BOTTOM;
              } else { // Right
                  placement = JTabbedPane.RIGHT;
              }
              owner.tabbedPane.setTabPlacement(placement);
              owner.tabbedPane.validate();
          }
      }

      /**
       * Enables or disables the menu. When disabled, "Top" is selected;
       * when enabled, the choice matching the current tab placement is selected.
       */
      public void setEnabled(boolean enabled) {
           // Selecting an item here fires itemStateChanged like a user choice. Disabling therefore
           // moves the tabs to the top, while enabling reselects the current placement and leaves
           // it unchanged.
           super.setEnabled(enabled);
           if (!enabled) topRb.setSelected(true);
           else {
              switch (owner.tabbedPane.getTabPlacement()) {
                 case JTabbedPane.TOP:
                    topRb.setSelected(true);
                    break;
                 case JTabbedPane.LEFT:
                    leftRb.setSelected(true);
                    break;
                 case JTabbedPane.BOTTOM:
                    bottomRb.setSelected(true);
                    break;
                 case JTabbedPane.RIGHT:
                    rightRb.setSelected(true);
                    break;
              }
           }
        }
     }

	// "Emerald" colour theme.
	//
    public static class GreenMetalTheme extends DefaultMetalTheme {
    	
        /**
         * Replaces the three primary colours with greens, darkest first; the secondary colours
         * stay those of DefaultMetalTheme.
         */
        public GreenMetalTheme() {
        	this.primary1 = new ColorUIResource(51, 102, 51);
       		this.primary2 = new ColorUIResource(102, 153, 102);
    		this.primary3 = new ColorUIResource(153, 204, 153);
        }
        public String getName() { return "Emerald"; }
        private final ColorUIResource primary1;
		private final ColorUIResource primary2;
		private final ColorUIResource primary3;

        protected ColorUIResource getPrimary1() { return primary1; }
        protected ColorUIResource getPrimary2() { return primary2; }
        protected ColorUIResource getPrimary3() { return primary3; }
    }
		/**
		 * Flips Swing Timer logging each time it runs; isEnabled always returns true, so the key
		 * binding always fires.
		 */
		static class ToggleLogging extends AbstractAction {
			
			public void actionPerformed(ActionEvent e) {
				Timer.setLogTimers(!Timer.getLogTimers());
			}
			
            public boolean isEnabled() {
                return true;
            }
		}
		
    // "Sandstone" colour theme.
	//
		public static class KhakiMetalTheme extends DefaultMetalTheme {
    	
        /**
         * Replaces both the primary and secondary colour sets with browns and greys, darkest
         * first. getName reports Sandstone, not the Khaki used on the menu item and in currentUI.
         */
        public KhakiMetalTheme() {
        	
        	this.primary1 = new ColorUIResource(87, 87, 47);
       		this.primary2 = new ColorUIResource(159, 151, 111);
    		this.primary3 = new ColorUIResource(199, 183, 143);
    	
    		this.secondary1 = new ColorUIResource(111, 111, 111);
       		this.secondary2 = new ColorUIResource(159, 159, 159);
    		this.secondary3 = new ColorUIResource(231, 215, 183);
    		
        }
        public String getName() { return "Sandstone"; }
        
        private final ColorUIResource primary1;
		private final ColorUIResource primary2;
		private final ColorUIResource primary3;
		
		private final ColorUIResource secondary1;
		private final ColorUIResource secondary2;
		private final ColorUIResource secondary3;

        protected ColorUIResource getPrimary1() { return primary1; }
        protected ColorUIResource getPrimary2() { return primary2; }
        protected ColorUIResource getPrimary3() { return primary3; }
    
		protected ColorUIResource getSecondary1() { return secondary1; }
        protected ColorUIResource getSecondary2() { return secondary2; }
        protected ColorUIResource getSecondary3() { return secondary3; }
     
	}
	
  /**
   * Used for the panel, the message areas and the CPA setup fields; as an instance field with an
   * initialiser, it is set before any constructor body runs.
   */
  public Font    defaultFont = new Font("Dialog", Font.PLAIN, 12);

}
// class Cpe
