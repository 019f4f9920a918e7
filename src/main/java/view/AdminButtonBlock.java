/*
 * Builds the admin column of three buttons, export, manual and exit, stacked top to bottom in a
 * grid bag panel that sits in the south of this block's border layout. Export and manual go to the
 * shared Gui instance through its static accessor. Exit goes to the StateControl passed to the
 * constructor. All three buttons are made non-focusable, so clicking them leaves keyboard focus
 * where it was.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import model.Logger;

public class AdminButtonBlock extends JPanel {

	private static Logger logger = Logger.getLogger(AdminButtonBlock.class);

	private Gui gui;
	private StateControl stateControl;
	private JButton exportButton;
	private JButton manualButton;
	private JButton exitButton;

	public AdminButtonBlock(Gui gui, StateControl stateControl) {
		logger.debug("+++");

		this.gui = gui;
		this.stateControl = stateControl;

		setLayout(new BorderLayout(3, 1));

		JPanel adminButtonPanel = new JPanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		adminButtonPanel.setLayout(gridBagLayout);

		// export button
		this.exportButton = new JButton("export");
		// One GridBagConstraints object is reused for all three buttons. This works because
		// GridBagLayout.setConstraints stores a copy, so changing gridy later does not move
		// buttons already registered.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		this.exportButton.setMinimumSize(new Dimension(50, 20));
		this.exportButton.setSize(getMinimumSize());

		gridBagLayout.setConstraints(this.exportButton, gridBagConstraints);

		// manual button
		this.manualButton = new JButton("manual");
		// gridy 1 puts manual directly below export in the single column, and exit follows at
		// gridy 2.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		this.manualButton.setMinimumSize(new Dimension(50, 20));
		this.manualButton.setSize(getMinimumSize());

		gridBagLayout.setConstraints(this.manualButton, gridBagConstraints);

		// exit button
		this.exitButton = new JButton("exit");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		this.exitButton.setMinimumSize(new Dimension(50, 20));
		this.exitButton.setSize(getMinimumSize());

		gridBagLayout.setConstraints(this.exitButton, gridBagConstraints);

		// Buttons zum Panel hinzufügen
		adminButtonPanel.add(this.exportButton);
		adminButtonPanel.add(this.manualButton);
		adminButtonPanel.add(this.exitButton);

		// listener
		this.exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Gui.deprecatedGetInstance().doExport();
			}
		});
		// Not focusable, so a click does not pull keyboard focus onto the button.
		this.exportButton.setFocusable(false);

		this.manualButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.debug("Manual Button gedrückt");
				Gui.deprecatedGetInstance().showManual();
			}
		});
		this.manualButton.setFocusable(false);

		this.exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.debug("Exit Button gedrückt");
				// Exit is routed through the state control given to the constructor, not through
				// the Gui accessor used by the other two buttons.
				AdminButtonBlock.this.stateControl.exitProgram();
			}
		});
		this.exitButton.setFocusable(false);

		// In SOUTH the panel keeps its preferred height and stays at the bottom of the block
		// instead of stretching over the whole area.
		add(adminButtonPanel, BorderLayout.SOUTH);

		logger.debug("---");
	}

	/**
	 * Only logs a line; it builds no window.
	 */
	public static void main(String[] args) {
		logger.debug("test AdminButtonBlock");
	}

}
