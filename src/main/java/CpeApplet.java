import javax.swing.JApplet;

import java.awt.BorderLayout;

/**
 * Starts the editor as an applet.
 */
public class CpeApplet extends JApplet {
	public void init() {
		getContentPane().add(new Cpe(this), BorderLayout.CENTER);
		Cpe.sharedInstance().showLogon();
	}
}
