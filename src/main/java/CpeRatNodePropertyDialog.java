import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Non-modal editor for the node the panel's m_hitNode holds when it opens; a later press on the
 * canvas changes m_hitNode, not the node edited. Edits reach the node only when OK is pressed.
 */
public class CpeRatNodePropertyDialog extends JDialog
{
    protected Button btnOK,btnCancel;
	
    protected TextArea txtName=null;
	
	protected CpeRationPanel m_panel=null;
	protected String m_oldText="",m_oldKey="";
	protected CpeNode m_node=null;
	
	protected Choice m_status=null;
	
	protected TextField varInput;
	protected DefaultListModel varList;
	protected JTabbedPane tab;
	
    public CpeRatNodePropertyDialog(CpeRationPanel cp, String title)
    {
        super(Cpe.sharedInstance().getFrame(), title,false);
		
		m_panel = cp;
		m_node = m_panel.m_hitNode;
		
		tab = new JTabbedPane();
		getContentPane().setLayout(new BorderLayout(25,5));
		
		Container leftPane = new Panel();
		leftPane.setLayout(new GridLayout(3,2));

		leftPane.add(new Label("Activity Name:"));
		if (m_panel.m_hitNode!=null)
		{
			m_oldText=m_panel.m_hitNode.m_lbl;
			m_oldKey=m_panel.m_hitNode.m_key;
		}
		// When m_hitNode is null, m_oldText and m_oldKey keep their empty defaults and the field
		// starts blank.
		txtName=new TextArea(m_oldText);
		leftPane.add(txtName);

		leftPane.add(new Label("Activity Status:"));
		m_status=new Choice();
		m_status.addItem("Not Yet");
		m_status.addItem("Complete");
		m_status.addItem("Executing");
		m_status.addItem("Possible");
		m_status.addItem("Impossible");
		// The Choice index is the status value, so the item order here must match the status
		// numbers the node stores: 0 for "Not Yet" up to 4 for "Impossible".
		m_status.select(m_panel.m_hitNode.m_status);
		leftPane.add(m_status);

		tab.addTab("General",null,leftPane);
		
		Container variablesPanel = new Panel();
		variablesPanel.setLayout(new BorderLayout(25,5));
		Container varPanel = new Panel();
		varPanel.setLayout(new GridLayout(2,2));
		varInput = new TextField();
		varPanel.add(varInput);
		varList = new DefaultListModel();
		varPanel.add(new JScrollPane(new JList(varList),JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		variablesPanel.add("Center", varPanel);
		Container buttonPanel2 = new Panel();
		JButton varAddButton = new JButton("Add");
		varAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty field still adds an empty entry. The input is cleared after each add.
				varList.addElement(varInput.getText());
 				varInput.setText("");
}});
		buttonPanel2.add(varAddButton);
 		JButton varDeleteButton = new JButton("Delete");
 		varDeleteButton.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				// Clears every entry, not only the selected one. The node keeps its variables
 				// until OK.
 				varList.removeAllElements();
}});
 		buttonPanel2.add(varDeleteButton);
 		variablesPanel.add("South", buttonPanel2);
		tab.addTab("Variables",null,variablesPanel);
		
		getContentPane().add("Center",tab);

		Container mainPanel=new Panel();
		btnOK = new Button("OK");
		mainPanel.add(btnOK);
		btnCancel = new Button("Cancel");
		mainPanel.add(btnCancel);
		getContentPane().add("South", mainPanel);
		
		// Must run after varList is created, since it fills that model from the node's variables.
		importLists();
		
		setBounds(0,0,360,240);
    }

	// function called when any button is pressed
 	public boolean action(Event evt, Object arg) 
	{
		// Picking an item in the status Choice, or Enter in the variable field, also raises an
		// action. Returning false here keeps that from committing or closing the dialog.
		if (evt.target==btnOK || evt.target==btnCancel)
		{
			if (!"Cancel".equals(arg))
			{
		  		// if anything else was hit, then an ok was done
				String text=txtName.getText();
				// Renames by the key captured when the dialog opened, not by the node's current
				// key.
				m_panel.process.renameNode(m_oldKey,text);
				m_node.setStatus(m_status.getSelectedIndex());
				updateLists();
			}
			hide();
			dispose();
			// Cleared on both the OK and the Cancel path.
			m_panel.process.m_sheet=null;
			m_panel.repaint();
			return(true);
		}
		return(false);
 	}
	
	private void importLists()
	{
		String temp;
		Enumeration elements = m_node.variables.elements();
		while (elements.hasMoreElements())
		{
			temp = (String)elements.nextElement();
			varList.addElement(temp);
		} 	
}
	private void updateLists()
	{
		String temp;
		// replace the stored entries with the edited list
		m_node.variables.removeAllElements();
		Enumeration elements = varList.elements();
		while (elements.hasMoreElements())
		{
			temp = (String)elements.nextElement();
			m_node.variables.addElement(temp);
		}
	}

}
