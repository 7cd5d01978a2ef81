/*
 * Hosts one CpeProcess on an 800 by 800 non-opaque drawing surface. Mouse press, release, move and
 * drag go straight to the process's handlers, and painting is delegated to process.update. Two
 * string-command dispatchers map commands onto process operations: actionPerformed handles
 * popup-style commands, several of which act on m_hitNode, and toolbarActionPerformed handles
 * toolbar buttons. Commands that neither recognises fall through without effect.
 */
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class CpeProcessPanel extends JPanel implements MouseMotionListener, MouseListener, ActionListener {
	// Register to CPE main panel
	public CpeMainPanel mainPanel;
	public JInternalFrame frame;
	// The active node on the panel
	public CpeNode m_hitNode 		= null;
	// The dialog for adding text
	public CpeTextPropertyDialog textDlg = null;
	public String m_userName = null;
	public String m_password = null;
	public String m_slot = null;
	// The CPE Process
	public CpeProcess process;

	// Dimensions
	public final int WIDTH = 800;
    public final int HEIGHT = 800;
	
    /**
     * Registers itself for both kinds of mouse events before the process exists. The process is
     * built with this panel and the start flag, newProcess() runs at once, and the panel is added
     * to Cpe's process list only when start is true.
     */
    CpeProcessPanel( CpeMainPanel m, boolean start) {
        // Super class construction
    	super();
    	
    	// Register the listeners
        super.addMouseMotionListener( this);
        super.addMouseListener( this);
        
        mainPanel = m;
        
        // Make the panel non-opaque
        setOpaque( false);
        
        // Create a CPE process
        process = new CpeProcess( this, start);
        process.newProcess();
        
        // Add it to the Cpe list
        if ( start)
        	Cpe.sharedInstance().addProcess( this);
    }

    /**
     * Node commands pass m_hitNode as it stands at dispatch time, while "pration" edits the
     * process rationale with no node. Unlike toolbarActionPerformed, nothing here calls repaint.
     */
    public void actionPerformed( ActionEvent ev) {
    	String cmd = ev.getActionCommand();
    	if ( cmd.equals( "newact")) {
    		process.addActivity();
    	} else if ( cmd.equals( "newref")) {
    		process.addRef();
    	} else if ( cmd.equals( "newdummy")) {
    		process.addDummy();
    	} else if ( cmd.equals( "delsel")) {
			process.removeSelected();
		} else if ( cmd.equals( "delnode")) {
			process.removeNode( m_hitNode);	
		} else if ( cmd.equals( "addlink")) {
			process.addLink( m_hitNode, false);
		} else if ( cmd.equals( "addeqlink")) {
			process.addEqLink( m_hitNode, false);
    	} else if ( cmd.equals( "addexp")) {
    		process.addExpansion( m_hitNode);
    	} else if ( cmd.equals( "delexp")) {
    		process.delExpansion( m_hitNode);
    	} else if ( cmd.equals( "showexp")) {
    		process.showExpansion( m_hitNode);
    	} else if ( cmd.equals( "nration")) {
    		process.editRationale( m_hitNode);
    	} else if ( cmd.equals( "pration")) {
    		process.editRationale();
    	} else if ( cmd.equals( "addtext")) {
    		addText();
    	} else if ( cmd.equals( "procprop")) {
    		process.showProcessPropertyDialog();
    	} else if ( cmd.equals( "nodeprop")) {
    		process.showNodePropertyDialog();
    	}
     }

     /**
      * The text dialog is created on first use and reused afterwards; it is re-centred through Cpe
      * before every showing.
      */
     public void addText() {
    	   // - Ask for changes
		 if ( textDlg == null)
			 textDlg = new CpeTextPropertyDialog( this, "Add text"); 
		 textDlg.setLocation( Cpe.sharedInstance().getCenteringPoint( textDlg));
		 textDlg.show();
     }
    
     /**
      * Always reports the fixed WIDTH by HEIGHT size, 800 by 800, regardless of what the process
      * has drawn.
      */
     public Dimension getPreferredSize() {
		return new Dimension( WIDTH, HEIGHT);
	}
	
     /*******************************************************************************************
      * 
      * Mouse handlers
      */
    public void mouseClicked( MouseEvent e) {
	}

	/*
	 * Mouse was dragged on the panel
	 */
	public void mouseDragged( MouseEvent e) {
			process.mouseDrag( e);
	}

	/*
	 * Mouse entering the canvas
	 */
	public void mouseEntered( MouseEvent e) {
	}

	/*
	 * Mouse exiting the canvas
	 */
	public void mouseExited( MouseEvent e) {
	}

	/*
	 * Mouse was moved on the panel
	 */
	public void mouseMoved( MouseEvent e) {
			process.mouseMove( e);
	}

	/*
	 * Mouse was pressed on the panel
	 */
	public void mousePressed( MouseEvent e) {
		
			process.mouseDown( e);
	}

	/*
	 * Mouse was released on the panel
	 */
	public void mouseReleased( MouseEvent e) {

			process.mouseUp( e);
			
	}

    /**
     * Does not call super.paintComponent; because the panel is non-opaque, Swing paints whatever
     * lies behind it first, and process.update draws on top.
     */
    public synchronized void paintComponent( Graphics canvas) {
  			process.update( canvas);
    }
        
	/**
	 * Toolbar add commands set process.popupPoint to the fixed point (20, 20) before adding a node
	 * or opening the text dialog. "cut" maps to removeSelected, the same call as "delsel" in
	 * actionPerformed.
	 */
	public void toolbarActionPerformed( ActionEvent e) {
		String command = e.getActionCommand();
		// Tool Operations
		if ( command.equals( "newactivity")) {
			process.popupPoint = new Point( 20, 20);
			process.addActivity();
		} else if ( command.equals("newdummy")) {
			process.popupPoint = new Point( 20, 20);
			process.addDummy();
		} else if ( command.equals("newref")) {
			process.popupPoint = new Point( 20, 20);
			process.addRef();
		} else if ( command.equals("newtext")) {
			process.popupPoint = new Point( 20, 20);
			addText();
		} else if ( command.equals("newbefore")) {
			process.requestLink();
		} else if ( command.equals("cut")) {
			process.removeSelected();
		} else if ( command.equals("copy")) {
			process.copySelected();
		} else if ( command.equals("paste")) {
			process.pasteSelected();
		} else if ( command.equals( "aligntop")) {
			process.alignTop();
		} else if ( command.equals( "alignbottom")) {
			process.alignBottom();
		} else if ( command.equals( "alignleft")) {
			process.alignLeft();
		} else if ( command.equals( "alignright")) {
			process.alignRight();
		} else if ( command.equals( "aligncenter")) {
			process.alignCenter();
		} else if ( command.equals("expand")) {
			process.requestExpansion();
		} else if ( command.equals("up")) {
			process.requestUp();
		} else if ( command.equals("newequal")) {
			process.requestNewEqual();
		} else if ( command.equals("properties")) {
			process.requestProperties();
		}
		// Repaints after every toolbar command, including ones that match no branch.
		this.repaint();
	}


}
