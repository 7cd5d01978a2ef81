/*
 * Non-modal dialog that asks for a text and, on OK, adds it to the panel's process as a text item;
 * Cancel closes it without adding anything.
 */
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class CpeTextPropertyDialog extends JDialog
{
    protected Button btnOK,btnCancel;
	
    protected JTextArea txtName=null;
	
	protected CpeProcessPanel m_panel=null;
	
    public CpeTextPropertyDialog(CpeProcessPanel cp, String title)
    {
        // The false makes the dialog non-modal, so the canvas can still be used while it is open.
        super(Cpe.sharedInstance().getFrame(), title,false);
		
		m_panel = cp;
		getContentPane().setLayout(new BorderLayout(15,15));
		Container mainPanel=new Panel();
		mainPanel.setLayout(new GridLayout(2,2));
		
		mainPanel.add(new Label("Text:"));
		txtName=new JTextArea();
		mainPanel.add(new JScrollPane(txtName));

		getContentPane().add("Center", mainPanel);

		Container buttonPanel=new Panel();
		btnOK = new Button("OK");
		buttonPanel.add(btnOK);
		btnCancel = new Button("Cancel");
		buttonPanel.add(btnCancel);
		getContentPane().add("South", buttonPanel);
		
		pack();
    }

	// function called when any button is pressed
  	public boolean action(Event evt, Object arg) 
	{
  		// The arg of an AWT button's action is its label, so only the Cancel button skips adding
  		// the text.
  		if (!"Cancel".equals(arg))
		{
			// if anything else was hit, then an ok was done
			String text=txtName.getText();
			// The item goes to popupPoint, which is where the canvas was last pressed, or 20,20
			// after a toolbar command. An empty text still adds an item, at least 10 px wide.
			m_panel.process.addText(text);
  		}
  		hide();
  		dispose();
  		m_panel.repaint();
  		return(true);
  	}
}
