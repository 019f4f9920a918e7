package view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import model.Data;
import model.Logger;

/*
 * Name module: class HeaderBlock
 * 
 * Objective:
 * ---------
 * implements a two-line GridBagLayout at the top of the window,
 * shows the tournament name, as well as the currently visible round.
 * 
 * Collaboration:
 * -------------
 * Gui 
 * 
 */


public class HeaderBlock extends JPanel {
  private static Logger logger = Logger.getLogger(HeaderBlock.class);

  private StateControl stateControl;
  
  /**
   * The field initialiser reads the tournament name, so Data must already hold a tournament when a
   * HeaderBlock is built.
   */
  private JLabel line1 = new JLabel(Data.getTournament().getName(), JLabel.CENTER);
   // name as defined by the tournament organizer
  
  private JLabel line2 = new JLabel("Unterüberschrift", JLabel.CENTER);   
  // shows the currently visible round
   

public HeaderBlock(StateControl stateControl) { 
  logger.debug("+++");
  this.stateControl = stateControl;
  
  GridBagLayout gbl = new GridBagLayout();
  GridBagConstraints gbc1 = new GridBagConstraints();
  GridBagConstraints gbc2 = new GridBagConstraints();
       
  this.setLayout(gbl);
  
  // layout for line1    
  
  gbc1.gridx = 0;         // first column
  gbc1.gridy = 0;         // first row
  gbc1.gridwidth = 1;     // width of one
  gbc1.gridheight = 1;    // height of one
  gbc1.fill = GridBagConstraints.BOTH;
  gbc1.insets = new Insets(5,5,5,5);
  
  line1.setMinimumSize(new Dimension(50,20));
  // The panel's minimum size is still unset at this point in construction, so this call adds
  // little; the layout uses the constraints and minimum size above.
  line1.setSize(this.getMinimumSize());
  gbl.setConstraints(line1, gbc1);
  
  // layout for line2
  
  gbc2.gridx = 0;        // first column
  gbc2.gridy = 1;        // second row
  gbc2.gridwidth = 1;    // width of one
  gbc2.gridheight = 1;   // height of one
  gbc2.fill = GridBagConstraints.BOTH;
  gbc2.insets = new Insets(5,5,5,5);
 
  line2.setMinimumSize(new Dimension(50,20));
  line2.setSize(this.getMinimumSize());
  gbl.setConstraints(line2, gbc2);

    
  this.add(line1);
  this.add(line2);

logger.debug("---");
}

/**
 * Both labels are refreshed on every paint, so the header follows model changes without extra
 * notification calls.
 */
public void paintComponent(Graphics g) {
logger.debug("+++ paintComponent()");
logger.debug(Data.getTournament().getName());
line1.setText(Data.getTournament().getName()); // tournament name
int round = stateControl.getVisibleRound();
if (stateControl.isVisiblePairings()) {
  line2.setText("pairings / round "+round); 
}
else { // ranking
  // Round 0 in ranking view means no round has been played yet, so the initial rankings are shown.
  if (round == 0) {
   line2.setText("start-rankings");  
 }
  else {line2.setText("rankings after round "+(round));
  }
};
super.paintComponent(g);
logger.debug("--- paintComponent()");
} 

  
} // end of class HeaderBlock
