/*
 * Builds a modeless property sheet for the process held by a CpeProcessPanel. It has a General tab
 * with the label, the expands text and a Start-Finish/Begin-End radio pair, plus tabs that each
 * pair a text field with a string list. The constructor copies the process's six vectors into
 * per-list DefaultListModels through importLists, and the user edits only those models. action()
 * either writes everything back through setLabel, setStartFinishFlag and updateLists, or skips
 * that on Cancel. Either way it then hides and disposes the dialog and clears process.m_sheet.
 */
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Modeless dialog for one process's label, expands key, bounding-node choice and six string
 * lists. Edits stay in the dialog's own list models and reach the process only when action()
 * commits.
 */
public class CpeProcPropertyDialog extends JDialog {
	
	/**
	 * Written back to the process label through setLabel on commit; it starts out holding the
	 * label read at construction.
	 */
	protected JTextField 	txtName = null;
	protected JTextField	expands = null;
	protected CpeProcessPanel		m_panel = null;
	protected Button 		btnOK, btnCancel;
	/**
	 * Label and key as they were when the dialog was built; action() takes the new values from the
	 * text fields, not from these.
	 */
	protected String 		m_oldText = "";
	protected String 		m_oldKey = "";

	/**
	 * Holds the two bounding-node radio buttons. Their initial states are flag and !flag, so
	 * exactly one is selected from the start, and a radio in a group cannot be clicked off, so
	 * getSelection() in action() has a button to read.
	 */
	protected ButtonGroup group;

	/**
	 * Tabs are added in the order General (index 0), Variables, Resources, Conditions, Effects;
	 * show() relies on index 0 being General.
	 */
	protected JTabbedPane tab;
	
	/**
	 * Every input/model pair below behaves the same: Add appends the field's current text to the
	 * model and clears the field, and Delete empties the whole model.
	 */
	protected JTextField reqInput;
	protected DefaultListModel reqList;
	
	protected JTextField prefInput;
	protected DefaultListModel prefList;
	
	protected JTextField varInput;
	protected DefaultListModel varList;
	
	protected JTextField condInput;
	protected DefaultListModel condList;
	
	protected JTextField effInput;
	protected DefaultListModel effList;
	
	protected JTextField resInput;
	protected DefaultListModel resList;

	/**
	 * Every list model must exist before importLists runs at the end, because it fills all six;
	 * calling it earlier would dereference a null model.
	 */
	CpeProcPropertyDialog( CpeProcessPanel panel, String title) {
		// Superclass modeless construction
		super( Cpe.sharedInstance().getFrame(), title, false);
		
		// Save the object
		m_panel = panel;
		
		// The tabbed pane for the dialog
		tab = new JTabbedPane();
		// Default Tab for general information
		getContentPane().setLayout( new BorderLayout( 25, 5));
		
		JPanel generalPanel = new JPanel();
		// Three rows of label/control pairs: name, expands, bounding nodes.
		generalPanel.setLayout( new GridLayout( 3, 2));
		generalPanel.add( new Label( "Process Name:"));
		// m_panel.process must already be set, since its label, key, expands and startFinishFlag
		// are all read while building this tab.
		m_oldText = m_panel.process.label;
		m_oldKey = m_panel.process.key;
		txtName = new JTextField( m_oldText);
		generalPanel.add( txtName);
		
		generalPanel.add( new Label( "Expands:"));
		expands = new JTextField( m_panel.process.expands);
		generalPanel.add( expands);
		
		generalPanel.add( new Label( "Bounding Nodes:"));
		JPanel partPanel = new JPanel();
		partPanel.setLayout( new GridLayout( 1, 2));
		
		//Create the radio buttons.
	   group = new ButtonGroup();
	        
	   // The action commands "sf" and "be" are what action() compares to choose the flag; the
	   // visible captions play no part in that.
	   JRadioButton startButton = new JRadioButton("Start-Finish", panel.process.startFinishFlag);
	   startButton.setActionCommand( "sf");
	   group.add(startButton);
	   partPanel.add( startButton);

	   JRadioButton endButton = new JRadioButton("Begin-End", !panel.process.startFinishFlag);
	   endButton.setActionCommand( "be");
	   group.add(endButton);
	   partPanel.add( endButton);
	   
	   generalPanel.add( partPanel);
		
		tab.addTab("General", null, generalPanel);
		
		// Requirements panel (built but not shown as a tab)
		JPanel reqPanel = new JPanel();
		reqPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel reqCenterPanel = new JPanel();
		// Two rows: the input field on top and the scrolling list below. Every list tab uses this
		// same layout.
		reqCenterPanel.setLayout( new GridLayout( 2, 1));
		reqInput = new JTextField();
		reqCenterPanel.add( reqInput);
		
		// reqList is filled by importLists and written back by updateLists even though reqPanel is
		// never added to the tab pane, so the process's requirements go through a commit
		// unchanged.
		reqList = new DefaultListModel();
		reqCenterPanel.add( new JScrollPane(
			new JList( reqList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		reqPanel.add("Center", reqCenterPanel);
		
		JPanel reqSouthPanel = new JPanel();
		JButton reqAddButton = new JButton("Add");
		reqAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				reqList.addElement( reqInput.getText());
				reqInput.setText("");
			}
		});
		reqSouthPanel.add( reqAddButton);
		JButton reqDelButton = new JButton("Delete");
		reqDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				reqList.removeAllElements();
			}
		});
		reqSouthPanel.add( reqDelButton);
		
		reqPanel.add("South", reqSouthPanel);
		
		// Preferences panel (built but not shown as a tab)
		JPanel prefPanel = new JPanel();
		prefPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel prefCenterPanel = new JPanel();
		prefCenterPanel.setLayout( new GridLayout( 2, 1));
		prefInput = new JTextField();
		prefCenterPanel.add( prefInput);
		
		// As with reqList, the preferences are imported and written back untouched because no tab
		// shows prefPanel.
		prefList = new DefaultListModel();
		prefCenterPanel.add( new JScrollPane(
			new JList( prefList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		prefPanel.add("Center", prefCenterPanel);
		
		JPanel prefSouthPanel = new JPanel();
		JButton prefAddButton = new JButton("Add");
		prefAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				prefList.addElement( prefInput.getText());
				prefInput.setText("");
			}
		});
		prefSouthPanel.add( prefAddButton);
		JButton prefDelButton = new JButton("Delete");
		prefDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				prefList.removeAllElements();
			}
		});
		prefSouthPanel.add( prefDelButton);
		
		prefPanel.add("South", prefSouthPanel);
		
		JPanel varPanel = new JPanel();
		varPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel varCenterPanel = new JPanel();
		varCenterPanel.setLayout( new GridLayout( 2, 1));
		varInput = new JTextField();
		varCenterPanel.add( varInput);
		
		varList = new DefaultListModel();
		varCenterPanel.add( new JScrollPane(
			new JList( varList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		varPanel.add("Center", varCenterPanel);
		
		JPanel varSouthPanel = new JPanel();
		JButton varAddButton = new JButton("Add");
		varAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				varList.addElement( varInput.getText());
				varInput.setText("");
			}
		});
		varSouthPanel.add( varAddButton);
		JButton varDelButton = new JButton("Delete");
		varDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				varList.removeAllElements();
			}
		});
		varSouthPanel.add( varDelButton);
		
		varPanel.add("South", varSouthPanel);
		
		tab.addTab("Variables", null, varPanel);
		
		JPanel resPanel = new JPanel();
		resPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel resCenterPanel = new JPanel();
		resCenterPanel.setLayout( new GridLayout( 2, 1));
		resInput = new JTextField();
		resCenterPanel.add( resInput);
		
		resList = new DefaultListModel();
		resCenterPanel.add( new JScrollPane(
			new JList( resList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		resPanel.add("Center", resCenterPanel);
		
		JPanel resSouthPanel = new JPanel();
		JButton resAddButton = new JButton("Add");
		resAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				resList.addElement( resInput.getText());
				resInput.setText("");
			}
		});
		resSouthPanel.add( resAddButton);
		JButton resDelButton = new JButton("Delete");
		resDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				resList.removeAllElements();
			}
		});
		resSouthPanel.add( resDelButton);
		
		resPanel.add("South", resSouthPanel);
		
		tab.addTab("Resources", null, resPanel);
		
		JPanel condPanel = new JPanel();
		condPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel condCenterPanel = new JPanel();
		condCenterPanel.setLayout( new GridLayout( 2, 1));
		condInput = new JTextField();
		condCenterPanel.add( condInput);
		
		// condList pairs with process.preconditions in both importLists and updateLists, although
		// the tab is titled "Conditions".
		condList = new DefaultListModel();
		condCenterPanel.add( new JScrollPane(
			new JList( condList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		condPanel.add("Center", condCenterPanel);
		
		JPanel condSouthPanel = new JPanel();
		JButton condAddButton = new JButton("Add");
		condAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				condList.addElement( condInput.getText());
				condInput.setText("");
			}
		});
		condSouthPanel.add( condAddButton);
		JButton condDelButton = new JButton("Delete");
		condDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				condList.removeAllElements();
			}
		});
		condSouthPanel.add( condDelButton);
		
		condPanel.add("South", condSouthPanel);
		
		tab.addTab("Conditions", null, condPanel);
		
		JPanel effPanel = new JPanel();
		effPanel.setLayout( new BorderLayout( 25, 5));
		
		JPanel effCenterPanel = new JPanel();
		effCenterPanel.setLayout( new GridLayout( 2, 1));
		effInput = new JTextField();
		effCenterPanel.add( effInput);
		
		effList = new DefaultListModel();
		effCenterPanel.add( new JScrollPane(
			new JList( effList), 
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		effPanel.add("Center", effCenterPanel);
		
		JPanel effSouthPanel = new JPanel();
		JButton effAddButton = new JButton("Add");
		effAddButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				effList.addElement( effInput.getText());
				effInput.setText("");
			}
		});
		effSouthPanel.add( effAddButton);
		JButton effDelButton = new JButton("Delete");
		effDelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Execute when button is pressed
				effList.removeAllElements();
			}
		});
		effSouthPanel.add( effDelButton);
		
		effPanel.add("South", effSouthPanel);
		
		tab.addTab("Effects", null, effPanel);
		
		getContentPane().add("Center", tab);
		
		JPanel buttonPanel = new JPanel();
		// These are AWT Buttons with no listeners attached, so their clicks reach action(Event,
		// Object) through the older AWT event model, where arg carries the button's label.
		btnOK = new Button( "OK");
		buttonPanel.add( btnOK);
		btnCancel = new Button( "Cancel");
		buttonPanel.add( btnCancel);
		
		getContentPane().add("South", buttonPanel);

		// Set the lists
		importLists();
		
		// Set the size
		setBounds( 0,0,385, 290);
	}

	/**
	 * Any action whose arg is not the string "Cancel" commits the fields and lists. Commit or not,
	 * the dialog is then hidden and disposed, process.m_sheet is set to null and the panel is
	 * repainted. Returning true marks the event as handled so it is not passed further up.
	 */
	public boolean action( Event ev, Object arg) {
				
		// Cancel skips only the write-back; the teardown after this block runs for both buttons.
		if ( "Cancel".equals( arg) == false) {
			// Set the process name
			String result = txtName.getText();
			// The label goes through setLabel, while expands is assigned directly with the field's
			// raw text.
			m_panel.process.setLabel( result);
			m_panel.process.expands = expands.getText();
			// "sf" sets the flag to true; any other command, which here can only be "be", sets it
			// to false.
			String key = group.getSelection().getActionCommand();
			if ( key.equals( "sf"))
				m_panel.process.setStartFinishFlag( true);
			else
				m_panel.process.setStartFinishFlag( false);
			
			// updateLists empties all six process vectors before refilling them, so the process
			// ends up with exactly the dialog's entries, in the dialog's order.
			updateLists();
			
			
		}
		
		// Hide the dialog
		this.hide();
		
		// Destruct yourself
		this.dispose();
				
		// Set the sheet to null
		m_panel.process.m_sheet = null;
		
		// Repaint the screen
		m_panel.repaint();
		
		return true;
	}
	
	/**
	 * Appends each process vector's elements, in order, onto the matching model. The models are
	 * empty only before the first call, so a second call would duplicate every entry. Each element
	 * is cast to String, and a non-String element would throw ClassCastException.
	 */
	private void importLists() {
		
		String value;
		
		// Import the requirements into the JList
		Enumeration e = m_panel.process.requirements.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			reqList.addElement( value);
		}
		
		// Import the preferences into the JList
		e = m_panel.process.preferences.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			prefList.addElement( value);
		}
		
		// Import the variables into the JList
		e = m_panel.process.variables.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			varList.addElement( value);
		}
		
		// Import the conditions into the JList
		e = m_panel.process.preconditions.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			condList.addElement( value);
		}
		
		// Import the effects into the JList
		e = m_panel.process.effects.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			effList.addElement( value);
		}
		
		// Import the resources into the JList
		e = m_panel.process.resources.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			resList.addElement( value);
		}
	}
	
	/**
	 * Reselects the General tab on every showing, so a reopened dialog does not land on whichever
	 * tab was last viewed.
	 */
	public void show() {
		tab.setSelectedIndex( 0);
		super.show();
	}
	
	/**
	 * Replaces rather than merges. For example, if the process requirements are [a, b] and reqList
	 * holds [b, c], the process ends with [b, c]. Lists the user never touched are cleared and
	 * rewritten with the same contents.
	 */
	private void updateLists() {
		
		String value;
		
		// Clear the lists
		m_panel.process.requirements.removeAllElements();
		m_panel.process.preferences.removeAllElements();
		m_panel.process.variables.removeAllElements(); 
		m_panel.process.preconditions.removeAllElements();
		m_panel.process.effects.removeAllElements();
		m_panel.process.resources.removeAllElements();
		
		// Export the requirements from the JList
		Enumeration e = reqList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			m_panel.process.requirements.addElement( value);
		}
		
		// Export the preferences from the JList
		e = prefList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			m_panel.process.preferences.addElement( value);
		}
		
		// Export the variables from the JList
		e = varList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			m_panel.process.variables.addElement( value);
		}
		
		// Export the conditions from the JList
		e = condList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			// Entries from the Conditions tab land in process.preconditions.
			m_panel.process.preconditions.addElement( value);
		}
		
		// Export the effects from the JList
		e = effList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			m_panel.process.effects.addElement( value);
		}
		
		// Export the resources from the JList
		e = resList.elements();
		while ( e.hasMoreElements()) {
			value = (String)e.nextElement();
			m_panel.process.resources.addElement( value);
		}
		
	}
}
