/*
 * Draws a CpeRation process and routes input to it. Mouse press, release, drag and move go
 * straight to process. Popup-menu and toolbar commands are matched by action-command string, and
 * most of them call a process method. The node commands pass m_hitNode, the node those commands
 * act on. Painting is done entirely by process.update.
 */
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class CpeRationPanel extends JPanel implements MouseListener, MouseMotionListener, ActionListener
{
    public CpeMainPanel mainPanel;
	
	/**
	 * Passed as is, possibly null, to the node commands in actionPerformed. The node dialog also
	 * reads it once, when it is built.
	 */
	public CpeNode m_hitNode=null;
	/**
	 * Created on first use by addText and reused after that.
	 */
	public CpeRatTextPropertyDialog textDlg=null;
	
	public String m_userName=null,m_password=null,m_slot=null;
	
	public CpeRation process;
	
	public JInternalFrame frame;
	
	/**
	 * Returned by getPreferredSize, so the panel asks for 800 by 800 whatever the process holds.
	 */
	public final int WIDTH=800,HEIGHT=800;

    CpeRationPanel(CpeMainPanel m, boolean host)
	{
		super();
		// The panel listens to its own mouse events and forwards each one to process.
		super.addMouseMotionListener(this);
		super.addMouseListener(this);

		mainPanel=m;
		
		// paintComponent draws no background, so the panel is marked non-opaque and Swing paints
		// what lies behind it.
		setOpaque(false);
        // The process gets a reference back to this panel and the host flag, then starts a new
        // process at once.
        process=new CpeRation(this,host);
		process.newProcess();
    }
	
	/**
     * Respond to action events.
     */
	public void actionPerformed(ActionEvent ev)
	{		
		String cmd = ev.getActionCommand();
		// A null action command would throw here. An unmatched command does nothing.
		if (cmd.equals("newact"))
		{
			process.addActivity();
		}
		else if (cmd.equals("newdummy"))
		{
			process.addDummy();
		}
		else if (cmd.equals("newquestion"))
		{
			process.addQuestion();
		}
		else if (cmd.equals("delsel"))
		{
			process.removeSelected();
		}
		else if (cmd.equals("delnode"))
		{
			process.removeNode(m_hitNode);
		}
		else if (cmd.equals("addlink"))
		{
			process.addLink(m_hitNode,false);
		}
		else if (cmd.equals("addeqlink"))
		{
			process.addEqLink(m_hitNode,false);
		}
		else if (cmd.equals("addexp"))
		{
			process.addExpansion(m_hitNode);
		}
		else if (cmd.equals("delexp"))
		{
			process.delExpansion(m_hitNode);
		}
		else if (cmd.equals("showexp"))
		{
			process.showExpansion(m_hitNode);
		}
		else if (cmd.equals("addtext"))
		{
			addText();
		}
		else if (cmd.equals("procprop"))
		{
			process.showProcessPropertyDialog();
		}
		else if (cmd.equals("nodeprop"))
		{
			process.showNodePropertyDialog();
		}
	}
	
	public void addText()
	{
		if (textDlg==null)
        	textDlg=new CpeRatTextPropertyDialog(this,"Add text");
		// Recentred each time it is shown, because the dialog's size may have changed.
		textDlg.setLocation(Cpe.sharedInstance().getCenteringPoint(textDlg));
		textDlg.show();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(WIDTH, HEIGHT);
	}

	public void mouseClicked(MouseEvent ev)
	{
		// Clicks take effect through press and release.
	}

	public void mouseDragged(MouseEvent ev)
	{
		process.mouseDrag(ev);
	}

	public void mouseEntered(MouseEvent ev)
	{
	}

	public void mouseExited(MouseEvent ev)
	{
	}

	public void mouseMoved(MouseEvent ev)
	{
		process.mouseMove(ev);
	}

	public void mousePressed(MouseEvent ev)
	{
		process.mouseDown(ev);
	}

	public void mouseReleased(MouseEvent ev)
	{
		process.mouseUp(ev);
	}

	/**
	 * Synchronized on the panel, and all drawing is left to the process.
	 */
	public synchronized void paintComponent(Graphics g)
	{
        process.update(g);
	}

//******************************************************************
//***** Toolbar event handling
//******************************************************************
	public void toolbarActionPerformed(ActionEvent ev)
	{
		String cmd=ev.getActionCommand();
		if (cmd.equals("newquestion"))
		{
			// A toolbar press has no click point, so new items are placed at (20,20) through
			// popupPoint before they are added.
			process.popupPoint=new Point(20,20);
			process.addQuestion();
		}
		else if (cmd.equals("newoption"))
		{
			process.popupPoint=new Point(20,20);
			process.addOption();
		}
		else if (cmd.equals("newcriteria"))
		{
			process.popupPoint=new Point(20,20);
			process.addCriteria();
		}
		else if (cmd.equals("newtext"))
		{
			// addText reads no point itself. The point is set here, probably for process.addText
			// when the dialog's OK is pressed.
			process.popupPoint=new Point(20,20);
			addText();
		}
		else if (cmd.equals("newlink"))
		{
			process.requestLink();
		}
		else if (cmd.equals("newpositive"))
		{
			process.requestPos();
		}
		else if (cmd.equals("newnegative"))
		{
			process.requestNeg();
		}
		else if (cmd.equals("cut"))
		{
			process.removeSelected();
		}
		else if (cmd.equals("copy"))
		{
			process.copySelected();
		}
		else if (cmd.equals("paste"))
		{
			process.pasteSelected();
		}
		else if (cmd.equals("aligntop"))
		{
			process.alignTop();
		}
		else if (cmd.equals("alignbottom"))
		{
			process.alignBottom();
		}
		else if (cmd.equals("alignleft"))
		{
			process.alignLeft();
		}
		else if (cmd.equals("alignright"))
		{
			process.alignRight();
		}
		else if (cmd.equals("aligncenter"))
		{
			process.alignCenter();
		}
		else if (cmd.equals("expand"))
		{
			process.requestExpansion();
		}
		else if (cmd.equals("up"))
		{
			process.requestUp();
		}
		else if (cmd.equals("newequal"))
		{
			process.requestNewEqual();
		}
		else if (cmd.equals("properties"))
		{
			process.requestProperties();
		}
		// Repaints after every toolbar command, including one that matched nothing.
		repaint();
	}
}
