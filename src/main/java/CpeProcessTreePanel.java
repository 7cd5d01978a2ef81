/*
 * Builds a fixed JTree outline shown in a scroll pane. The root, "Process 1", has five children:
 * Issues, Node Constraints, Ordering Constraints, Variable Constraints and Auxiliary Constraints.
 * Every label is a constant string with trailing spaces, and the tree does not change after
 * construction.
 */
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.Container;

public class CpeProcessTreePanel extends JPanel {
	Cpe cpe;
	
	public CpeProcessTreePanel( Cpe cpe) {
		this.cpe = cpe;
		
		setLayout(new BorderLayout());
		
		// Create the tree.
	
		DefaultMutableTreeNode topNode = new DefaultMutableTreeNode("Process 1     ");
		// Create sub nodes
		DefaultMutableTreeNode issueNode = new DefaultMutableTreeNode("Issues     ");
		DefaultMutableTreeNode nodeConstraints = new DefaultMutableTreeNode("Node Constraints     ");
		DefaultMutableTreeNode orderingConstraints = new DefaultMutableTreeNode("Ordering Constraints     ");
		DefaultMutableTreeNode variableConstraints = new DefaultMutableTreeNode("Variable Constraints     ");
		DefaultMutableTreeNode auxiliaryConstraints = new DefaultMutableTreeNode("Auxiliary Constraints     ");

		// Three separate "*None*" nodes are needed because DefaultMutableTreeNode.add removes a
		// node from its previous parent, so one shared node would end up under only the last
		// group.
		DefaultMutableTreeNode issueNone = new DefaultMutableTreeNode("*None*     ");
		DefaultMutableTreeNode variableNone = new DefaultMutableTreeNode("*None*     ");
		DefaultMutableTreeNode auxiliaryNone = new DefaultMutableTreeNode("*None*     ");

		// Add the issue
		topNode.add( issueNode);
		issueNode.add( issueNone);
		// Add the node constraints
		topNode.add( nodeConstraints);
		// Add nodes to the constraints
		nodeConstraints.add( new DefaultMutableTreeNode("Start     "));
		nodeConstraints.add( new DefaultMutableTreeNode("Finish     "));
		// Add ordering constraints
		topNode.add( orderingConstraints);
		// The single ordering constraint is plain display text; nothing parses it.
		orderingConstraints.add( new DefaultMutableTreeNode("Before(End(start),Begin(finish))     "));
		// Add variable constraints
		topNode.add( variableConstraints);
		variableConstraints.add( variableNone);
		// Add auxiliary constraints
		topNode.add( auxiliaryConstraints);
		auxiliaryConstraints.add( auxiliaryNone);
		
		// The JTree gets a default model rooted at topNode, so the root and its five groups are
		// shown.
		JTree tree = new JTree(topNode);
		
		//Display its contents in a scrolling pane.
			
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}
}
