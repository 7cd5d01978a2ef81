/*
 * Edits the panel's current process in a non-modal dialog: its name, its start-finish flag and six
 * string lists, each on its own tab. The constructor reads the label and flag from
 * m_panel.process, builds every tab, then importLists copies the process's vectors into the tab
 * list models. Add and Delete change only those models. Pressing OK writes the label, the flag and
 * all six lists back to the process; Cancel drops them. Both paths then hide and dispose the
 * dialog, set process.m_sheet to null and repaint the panel.
 */
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Each list tab pairs a TextField with a DefaultListModel shown in a JList, and the model is the
 * working copy until OK.
 */
public class CpeRatProcPropertyDialog extends JDialog
{
    /**
     * Plain AWT buttons with no listener attached, so their presses reach this dialog through the
     * old-style action handler below.
     */
    protected Button btnOK,btnCancel;
	
    protected TextField txtName=null,expands=null;
	
	protected CpeRationPanel m_panel=null;
	/**
	 * m_oldText is the process label read at construction and seeds the name field.
	 */
	protected String m_oldText="",m_oldKey="";
	
	/**
	 * Holds the two bounding-node radio buttons, whose action commands "sf" and "be" are checked
	 * when OK is pressed.
	 */
	protected ButtonGroup group;
	protected JTabbedPane tab;
	
	/**
	 * Working copy of process.requirements: importLists fills it, updateLists writes it back.
	 */
	protected TextField reqInput;
	protected DefaultListModel reqList;
	
	/**
	 * Working copy of process.preferences.
	 */
	protected TextField prefInput;
	protected DefaultListModel prefList;
	
	/**
	 * Working copy of process.variables.
	 */
	protected TextField varInput;
	protected DefaultListModel varList;
	
	/**
	 * Working copy of process.preconditions, shown on the tab labelled "Conditions".
	 */
	protected TextField condInput;
	protected DefaultListModel condList;
	
	/**
	 * Working copy of process.effects.
	 */
	protected TextField effInput;
	protected DefaultListModel effList;
	
	/**
	 * Working copy of process.resources.
	 */
	protected TextField resInput;
	protected DefaultListModel resList;
		
	/**
	 * Needs m_panel.process to be set, since its label, key, flag and lists are read here.
	 * importLists is called only after all six models exist, because it fills every one of them.
	 */
	CpeRatProcPropertyDialog(CpeRationPanel cp,String title)
	{
		// The false argument makes the dialog non-modal, so show returns at once and the canvas
		// stays usable while it is open.
		super(Cpe.sharedInstance().getFrame(), title,false);
		
		m_panel = cp;
		
		tab = new JTabbedPane();
		// Gaps are 25 pixels across and 5 down; the tabs go in the centre and OK/Cancel in the
		// south.
		getContentPane().setLayout(new BorderLayout(25,5));
		
		Container leftPane = new Panel();
		// Three label/field rows: name, expands and bounding nodes.
		leftPane.setLayout(new GridLayout(3,2));

		leftPane.add(new Label("Process Name:"));
		m_oldText=m_panel.process.label;
		m_oldKey=m_panel.process.key;
		txtName=new TextField(m_oldText);
		leftPane.add(txtName);

		leftPane.add(new Label("Expands:"));
		expands=new TextField();
		leftPane.add(expands);

		leftPane.add(new Label("Bounding Nodes:"));
		Container boundPane=new Panel();
		boundPane.setLayout(new GridLayout(1,2));
		// The ButtonGroup makes the two radio buttons exclusive, so exactly one is selected from
		// the start.
		group=new ButtonGroup();
		// The buttons start from the process's flag, so pressing OK without touching them keeps
		// it.
		AbstractButton startButton=new JRadioButton("Start-Finish",m_panel.process.startFinishFlag);
		startButton.setActionCommand("sf");
		group.add(startButton);
		boundPane.add(startButton);
		AbstractButton endButton=new JRadioButton("Begin-End",!m_panel.process.startFinishFlag);
		endButton.setActionCommand("be");
		group.add(endButton);
		boundPane.add(endButton);
		leftPane.add(boundPane);
		
		tab.addTab("General",null,leftPane);
		
		Container requirementsPanel = new Panel();
		requirementsPanel.setLayout(new BorderLayout(25,5));
		Container reqPanel = new Panel();
		// Two rows: the input field above the scrolling list.
		reqPanel.setLayout(new GridLayout(2,1));
		reqInput = new TextField();
		reqPanel.add(reqInput);
		reqList = new DefaultListModel();
		reqPanel.add(new JScrollPane(new JList(reqList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		requirementsPanel.add("Center", reqPanel);
		Container buttonPanel1 = new Panel();
		JButton reqAddButton = new JButton("Add");
		// Add appends the field text as it stands, empty or repeated. Typing "x" and pressing Add
		// twice gives ["x","x"]. The field is cleared after each add.
		reqAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reqList.addElement(reqInput.getText());
				reqInput.setText("");
			}});
		buttonPanel1.add(reqAddButton);
		JButton reqDeleteButton = new JButton("Delete");
		// Delete empties the whole list, not just a selected entry.
		reqDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reqList.removeAllElements();
			}});
		buttonPanel1.add(reqDeleteButton);
		requirementsPanel.add("South", buttonPanel1);
		tab.addTab("Requirements",null,requirementsPanel);
		
		Container preferencesPanel = new Panel();
		preferencesPanel.setLayout(new BorderLayout(25,5));
		Container prefPanel = new Panel();
		prefPanel.setLayout(new GridLayout(2,1));
		prefInput = new TextField();
		prefPanel.add(prefInput);
		prefList = new DefaultListModel();
		prefPanel.add(new JScrollPane(new JList(prefList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		preferencesPanel.add("Center", prefPanel);
		Container buttonPanel = new Panel();
		JButton prefAddButton = new JButton("Add");
		// Same Add/Delete behaviour as the requirements tab.
		prefAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prefList.addElement(prefInput.getText());
				prefInput.setText("");
			}});
		buttonPanel.add(prefAddButton);
		JButton prefDeleteButton = new JButton("Delete");
		prefDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prefList.removeAllElements();
			}});
		buttonPanel.add(prefDeleteButton);
		preferencesPanel.add("South", buttonPanel);
		tab.addTab("Preferences",null,preferencesPanel);
		
		Container variablesPanel = new Panel();
		variablesPanel.setLayout(new BorderLayout(25,5));
		Container varPanel = new Panel();
		varPanel.setLayout(new GridLayout(2,1));
		varInput = new TextField();
		varPanel.add(varInput);
		varList = new DefaultListModel();
		varPanel.add(new JScrollPane(new JList(varList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		variablesPanel.add("Center", varPanel);
		Container buttonPanel2 = new Panel();
		JButton varAddButton = new JButton("Add");
		// Same Add/Delete behaviour as the requirements tab.
		varAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				varList.addElement(varInput.getText());
 				varInput.setText("");
}});
		buttonPanel2.add(varAddButton);
 		JButton varDeleteButton = new JButton("Delete");
 		varDeleteButton.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				varList.removeAllElements();
}});
 		buttonPanel2.add(varDeleteButton);
 		variablesPanel.add("South", buttonPanel2);
		tab.addTab("Variables",null,variablesPanel);

		Container resourcesPanel = new Panel();
		resourcesPanel.setLayout(new BorderLayout(25,5));
		Container resPanel = new Panel();
		resPanel.setLayout(new GridLayout(2,1));
		resInput = new TextField();
		resPanel.add(resInput);
		resList = new DefaultListModel();
		resPanel.add(new JScrollPane(new JList(resList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		resourcesPanel.add("Center", resPanel);
		Container buttonPanel3 = new Panel();
		JButton resAddButton = new JButton("Add");
		// Same Add/Delete behaviour as the requirements tab.
		resAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resList.addElement(resInput.getText());
				resInput.setText("");
			}});
		buttonPanel3.add(resAddButton);
		JButton resDeleteButton = new JButton("Delete");
		resDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resList.removeAllElements();
			}});
		buttonPanel3.add(resDeleteButton);
		resourcesPanel.add("South", buttonPanel3);
		tab.addTab("Resources",null,resourcesPanel);

		Container preconditionsPanel = new Panel();
		preconditionsPanel.setLayout(new BorderLayout(25,5));
		Container condPanel = new Panel();
		condPanel.setLayout(new GridLayout(2,1));
		condInput = new TextField();
		condPanel.add(condInput);
		condList = new DefaultListModel();
		condPanel.add(new JScrollPane(new JList(condList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		preconditionsPanel.add("Center", condPanel);
		Container buttonPanel4 = new Panel();
		JButton condAddButton = new JButton("Add");
		// Same Add/Delete behaviour as the requirements tab.
		condAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				condList.addElement(condInput.getText());
				condInput.setText("");
			}});
		buttonPanel4.add(condAddButton);
		JButton condDeleteButton = new JButton("Delete");
		condDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				condList.removeAllElements();
			}});
		buttonPanel4.add(condDeleteButton);
		preconditionsPanel.add("South", buttonPanel4);
		tab.addTab("Conditions",null,preconditionsPanel);

		Container effectsPanel = new Panel();
		effectsPanel.setLayout(new BorderLayout(25,5));
		Container effPanel = new Panel();
		effPanel.setLayout(new GridLayout(2,1));
		effInput = new TextField();
		effPanel.add(effInput);
		effList = new DefaultListModel();
		effPanel.add(new JScrollPane(new JList(effList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		effectsPanel.add("Center", effPanel);
		Container buttonPanel5 = new Panel();
		JButton effAddButton = new JButton("Add");
		// Same Add/Delete behaviour as the requirements tab.
		effAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				effList.addElement(effInput.getText());
				effInput.setText("");
			}});
		buttonPanel5.add(effAddButton);
		JButton effDeleteButton = new JButton("Delete");
		effDeleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				effList.removeAllElements();
			}});
		buttonPanel5.add(effDeleteButton);
		effectsPanel.add("South", buttonPanel5);
		tab.addTab("Effects",null,effectsPanel);

		getContentPane().add("Center",tab);

		Container mainPanel=new Panel();
		btnOK = new Button("OK");
		mainPanel.add(btnOK);
		btnCancel = new Button("Cancel");
		mainPanel.add(btnCancel);
		getContentPane().add("South", mainPanel);
		
		// Must follow creation of every list model, or importLists would add to a null model.
		importLists();
		
		// Fixed size of 385 by 290 at the origin, not pack.
		setBounds(0,0,385,290);
	}

	// function called when any button is pressed
 	public boolean action(Event evt, Object arg) {
 		// Only OK and Cancel close the dialog; Enter in a text field raises an action too, and
 		// is passed on. OK commits all edits.
 		if (evt.target!=btnOK && evt.target!=btnCancel) return(false);
 		// For an AWT Button, arg is its label. Once the guard above has passed, any value other
 		// than "Cancel" can only come from OK.
 		if (!"Cancel".equals(arg)) {
		// if anything else was hit, then an ok was done
		String text=txtName.getText();
		// Only the label is set here; the key read at construction takes no part in the commit.
		m_panel.process.setLabel(text);
		// getSelection is never null here. The group starts with one button chosen, and the user
		// cannot clear a radio group.
		if (group.getSelection().getActionCommand().equals("sf"))
			m_panel.process.setStartFinishFlag(true);
		else
			m_panel.process.setStartFinishFlag(false);
		// Runs after the label and flag, so all edits are applied in the same OK press.
		updateLists();
 		}
 		// Reached by both OK and Cancel. Returning true marks the event as handled, so it is not
 		// passed on to the parent.
 		hide();
 		dispose();
 		m_panel.process.m_sheet=null;
 		m_panel.repaint();
 		return(true);
 	}
	
 		/**
 		 * Appends without clearing first, so it expects empty models and is called once, from the
 		 * constructor. Each element is cast to String, so a non-String entry in a process vector
 		 * throws ClassCastException.
 		 */
 		private void importLists() {
 			String temp;
 			Enumeration elements = m_panel.process.requirements.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				reqList.addElement(temp);
 			}
 			// The same copy runs for each remaining list, each into its own model.
 			elements = m_panel.process.preferences.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				prefList.addElement(temp);
 			}
 			elements = m_panel.process.variables.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				varList.addElement(temp);
 			} 
 			elements = m_panel.process.preconditions.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				condList.addElement(temp);
 			}
 			elements = m_panel.process.effects.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				effList.addElement(temp);
 			}
 			elements = m_panel.process.resources.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				resList.addElement(temp);
 			}
 		}
 		
 		// replaces the stored entries with the edited lists
 		private void updateLists() {
 			String temp;
 			// Each process vector is cleared in place and then refilled in model order. An empty
 			// model therefore leaves the vector empty, and any other holder of the same Vector
 			// sees the new contents.
 			m_panel.process.requirements.removeAllElements();
 			Enumeration elements = reqList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.requirements.addElement(temp);
 			}
 			m_panel.process.preferences.removeAllElements();
 			elements = prefList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.preferences.addElement(temp);
 			}
 			m_panel.process.variables.removeAllElements();
 			elements = varList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.variables.addElement(temp);
 			}
 			m_panel.process.preconditions.removeAllElements();
 			elements = condList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.preconditions.addElement(temp);
 			}
 			m_panel.process.effects.removeAllElements();
 			elements = effList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.effects.addElement(temp);
 			}
 			m_panel.process.resources.removeAllElements();
 			elements = resList.elements();
 			while (elements.hasMoreElements()) {
 				temp = (String)elements.nextElement();
 				m_panel.process.resources.addElement(temp);
 			}
 		}

}
