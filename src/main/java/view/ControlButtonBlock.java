/*
 * Provides the round navigation buttons and keeps their enabled state and highlight in step with
 * the StateControl on every paint. The constructor lays out five buttons in a two-column grid bag
 * panel: half-round back and forward on the first row, full-round back and forward on the second,
 * and the remove-half-round button across both columns on the third. Each button forwards its
 * click to the matching StateControl method. paint then asks StateControl which steps are allowed,
 * and reads the tournament's last round from Data to decide whether the forward half-round button
 * is drawn red.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import model.Data;
import model.Logger;

public class ControlButtonBlock extends JPanel {
	
	private static Logger logger = Logger.getLogger(ControlButtonBlock.class);
	
	/**
	 * Shared by the listeners and by paint, which both consult it for the current navigation
	 * state.
	 */
	private StateControl stateControl;
	private JButton previousHalfRound;
	private JButton nextHalfRound;
	private JButton previousRound;
	private JButton nextRound;
	private JButton removeHalfRound;
	
	public ControlButtonBlock(StateControl stateControl) {
		logger.debug("+++");
		
		this.stateControl = stateControl;
		
		setLayout(new BorderLayout(3,1));
		
		// ControlPanel
		JPanel controlButtonPanel = new JPanel();
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		controlButtonPanel.setLayout(gridBagLayout);
		
		// prev half round button
		previousHalfRound = new JButton("<");
		// Column 0 holds the backward buttons and column 1 the forward ones, with row 0 for half
		// rounds and row 1 for full rounds. The same constraints object is reused because
		// setConstraints stores a copy.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		previousHalfRound.setMinimumSize(new Dimension(50,20));
		previousHalfRound.setSize(getMinimumSize());
		gridBagLayout.setConstraints(previousHalfRound, gridBagConstraints);
		
		// next half round button
		nextHalfRound = new JButton(">");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		nextHalfRound.setMinimumSize(new Dimension(50,20));
		nextHalfRound.setSize(getMinimumSize());
		gridBagLayout.setConstraints(nextHalfRound, gridBagConstraints);
		
		// prev round button
		previousRound = new JButton("<<");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		previousRound.setMinimumSize(new Dimension(50,20));
		previousRound.setSize(getMinimumSize());
		gridBagLayout.setConstraints(previousRound, gridBagConstraints);
		
		// next round button
		nextRound = new JButton(">>");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		nextRound.setMinimumSize(new Dimension(50,20));
		nextRound.setSize(getMinimumSize());
		gridBagLayout.setConstraints(nextRound, gridBagConstraints);
		
		// remove half round button
		removeHalfRound = new JButton("<<<<");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// gridwidth 2 makes this button span both columns under the four navigation buttons.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		removeHalfRound.setMinimumSize(new Dimension(50,20));
		removeHalfRound.setSize(getMinimumSize());
		gridBagLayout.setConstraints(removeHalfRound, gridBagConstraints);
		
		// Buttons zum Panel hinzufügen
		controlButtonPanel.add(previousHalfRound);
		controlButtonPanel.add(nextHalfRound);
		controlButtonPanel.add(previousRound);
		controlButtonPanel.add(nextRound);
		controlButtonPanel.add(removeHalfRound);
		
		// listener
				nextHalfRound.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ControlButtonBlock.this.stateControl.nextHalfRound();
					}
				});
				nextHalfRound.setFocusable(false);
				
				previousHalfRound.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ControlButtonBlock.this.stateControl.previousHalfRound();
					}
				});
				previousHalfRound.setFocusable(false);
				
				nextRound.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ControlButtonBlock.this.stateControl.nextRound();
					}
				});
				nextRound.setFocusable(false);
				
				previousRound.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ControlButtonBlock.this.stateControl.previousRound();
					}
				});
				previousRound.setFocusable(false);
				
				removeHalfRound.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ControlButtonBlock.this.stateControl.removeHalfRound();
					}
				});
				removeHalfRound.setFocusable(false);
				
				
		add(controlButtonPanel, BorderLayout.SOUTH);
		logger.debug("---");
	}
	
	public void paint(Graphics g) {
		logger.debug("+++ paint()");
		
		// These values are read fresh on every paint, so the button states follow changes made
		// elsewhere without any listener on the model.
		int lastRoundNumber = Data.getTournament().getLastRound().getRoundNumber();
		boolean pairingsVisible = this.stateControl.isVisiblePairings();
		int visibleRound = this.stateControl.getVisibleRound();
		boolean rankingsComputed = Data.isLastRoundRankingsComputed();
		
		// Enabled flags are recomputed from StateControl before drawing, so the buttons drawn
		// below reflect the current permissions.
		this.nextRound.setEnabled(this.stateControl.nextRoundAllowed());
		this.nextHalfRound.setEnabled(this.stateControl.nextHalfRoundAllowed());
		this.previousRound.setEnabled(this.stateControl.previousRoundAllowed());
		this.previousHalfRound.setEnabled(this.stateControl.previousHalfRoundAllowed());
		this.removeHalfRound.setEnabled(this.stateControl.removeHalfRoundAllowed());
		
		// nextHalfRound rot einfärben, wenn die letzte Runde angezeigt wird und der nächste Halbrundenschritt offen ist
		if(this.stateControl.nextHalfRoundAllowed() && ((lastRoundNumber == visibleRound) 
		 && ((pairingsVisible && !rankingsComputed) || (!pairingsVisible && rankingsComputed)) )) {
			// Red is chosen when forward is allowed, the shown round equals the last round, and
			// exactly one of pairingsVisible and rankingsComputed is true. For example, last round
			// 5 shown with pairings visible and rankings not computed gives red. If both flags are
			// true or both are false, the button is not red.
			this.nextHalfRound.setBackground(Color.RED);
		} else {
			// Copies the nextRound button's background to undo an earlier red; that button's
			// background is never changed in this class.
			this.nextHalfRound.setBackground(this.nextRound.getBackground());
		}
		
		// super.paint runs last, so the enabled flags and colour set above are what gets drawn.
		super.paint(g);
		logger.debug("--- paint()");
	}
	
	// ********************************** main **********************************
		public static void main(String[] args) {
			// Only logs a line; it opens no window.
			logger.debug("test ControlButtonBlock");
		}
	
}
