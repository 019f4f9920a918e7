package view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import model.Base;
import model.Data;
import model.Logger;

/*
 * Name module: class Gui
 * 
 * Objective:
 * ---------
 * implements the GUI
 * composed of:
 * 1. MenuBar
 * 2. HeaderBlock
 * 3. DataBlock
 * 4. ControlButtonBlock
 * 5. AdminButtonBlock
 * 
 * and standardised dialogs
 * 
 * Collaboration:
 * -------------
 * Gui
 * StateControl
 * ExactMenu 
 * HeaderBlock
 * DataBlock
 * ControlButtonBlock
 * AdminButtonBlock
 * 
 */


public class Gui extends JFrame {
  private static Logger logger = Logger.getLogger(Gui.class);
  
  private HeaderBlock header;         // 1. header-block
  private AdminButtonBlock adminButtons; // 2. administration buttons
  private ControlButtonBlock controlButtons; // 3. control buttons
  private DataBlock dataBlock;        // 4. table containing ranking or pairing
  StateControl stateControl;
  
  /**
   * Set by the constructor rather than created on demand; building a second Gui replaces the
   * reference other classes use.
   */
  private static Gui instance = null; // solved by singleton
  
  public JMenuBar menu;              // menu contains four submenus 
  Keyboard keys;
  private boolean isApplet;         // true, if GUI is used
  					  // in the context of an applet

public static Gui deprecatedGetInstance(){
  // Callers must construct a Gui first; before that the assertion fails instead of returning null.
  Base.myAssert(instance != null);
  return instance;
}

public Gui(StateControl stateControl, boolean isApplet) {
  super("exact");
  logger.debug("+++");
  // Published before the child blocks are built, so those constructors, and listeners that fire
  // during pack and show, can already reach the instance.
  instance = this;
  this.stateControl = stateControl;
  this.isApplet = isApplet;
  // Closing the window does nothing on its own; the windowClosing listener routes it through
  // StateControl.exitProgram(). In an applet the default close behaviour is left unchanged.
  if(!isApplet)setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  Container paneContentPane = this.getContentPane();
  paneContentPane.setLayout(new BorderLayout(10,10));
  
  header = new HeaderBlock(stateControl);
  adminButtons = new AdminButtonBlock(this,stateControl);
  controlButtons = new ControlButtonBlock(stateControl);
  dataBlock = new DataBlock(this,stateControl);
  
  keys = new Keyboard(this,stateControl);
  
  paneContentPane.add(header, BorderLayout.NORTH);
  paneContentPane.add(adminButtons, BorderLayout.WEST);
  paneContentPane.add(controlButtons, BorderLayout.EAST);
  paneContentPane.add(dataBlock, BorderLayout.CENTER);
  
  addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e)
    { 
    Gui.this.stateControl.exitProgram();}
  });
  
  // The menu is built after the content blocks and before pack(), so its height counts toward the
  // packed size.
  menu = new ExactMenu(this,stateControl);
  setJMenuBar(menu);
  
  pack(); 
  show();
  
  // Key and focus listeners are added only after show(), so events during first display are not
  // captured.
  addKeyListener(new KeyAdapter(){
    public void keyPressed(KeyEvent e){
      keys.captureKeyEvent(e);
    }
  });							
  
  // Losing window focus updates the current player in StateControl from the table selection.
  addFocusListener(new FocusAdapter() {
  	public void focusLost(FocusEvent event){
  		setCurrentPlayer();
	}
  });
  
    
  logger.debug("---");
}
public 	void setCurrentPlayer(){ 
	logger.debug("+++ setCurrentPlayer()");
	stateControl.setCurrentPlayer();
logger.debug("--- setCurrentPlayer()");
}
/**
 * creates the dialog for Tournament-Name- and basic data-setup
 */
 
public void showTournamentSettingDialog(boolean initRank) {
   
logger.debug("+++ showTournamentSettingDialog()");
 
  new InputTournamentNameDialog(this,stateControl, initRank).show();

logger.debug("--- showTournamentSettingDialog()");
}

/** 
 * initiates the saving procedure
 */
 public void showSaveTournamentDialog() {
logger.debug("+++ showSaveTournamentDialog()");
if (!isApplet) { 
  new SaveTournamentDialog(this).show();
}
else {appletDialog(); };
logger.debug("--- showSaveTournamentDialog()");
}// end of method showSaveTournamentDialog()


/** 
 * initiates the load confirmation procedure
 */
 public void showLoadConfirmationDialog() {
logger.debug("+++ showLoadConfirmationDialog()");
// YES_OPTION is 0; closing the dialog gives CLOSED_OPTION and returns early, skipping the exit log
// line.
int n = JOptionPane.showConfirmDialog
  (this,"load tournament? (current one will be lost)","load data",JOptionPane.YES_NO_OPTION); // 0=yes
switch (n) {
  case JOptionPane.YES_OPTION:    logger.debug("Yes");
                                  showLoadTournamentDialog();
                                  break;
  case JOptionPane.NO_OPTION:     logger.debug("No");
                                  break;
  case JOptionPane.CLOSED_OPTION: logger.debug("Cancel2");
                                  return;
  default: Base.myAssert(false); // an error occurred
};  
logger.debug("--- showLoadConfirmationDialog()");
}// end of method showLoadConfirmationDialog()

/** 
 * initiates the loading procedure
 */
 public void showLoadTournamentDialog() {
logger.debug("+++ showLoadTournamentDialog()");
if (!isApplet) {
new LoadTournamentDialog(this,stateControl).show();
}
else {appletDialog(); };
logger.debug("--- showLoadTournamentDialog()");
}// end of method showLoadTournamentDialog()

/** 
 * creates the dialog for player-input
 */

public void showPlayerInputDialog() {
logger.debug("+++ showPlayerInputDialog()");
new PlayerInputDialog(this,stateControl,false).show();
logger.debug("--- showPlayerInputDialog()");
} 
 /** 
 * creates the dialog for player-modification
 */
public void showPlayerModifyDialog() {
logger.debug("+++ showPlayerModifyDialog()");
new PlayerInputDialog(this,stateControl,true).show();
logger.debug("--- showPlayerModifyDialog()");
}
/** 
 * creates the dialog for manual pairing
 */
public void showManualPairingInputDialog() {
logger.debug("+++ showManualPairingInputDialog()");
new ManualPairingDialog(this,stateControl).show();
logger.debug("--- showManualPairingInputDialog()");
}
/** 
 * initiates the export procedure
 */ 

public void doExport() {
logger.debug("+++ doExport()");

// The confirmation is shown unconditionally after exportHtml returns; nothing here checks that
// files were written.
stateControl.exportHtml();
String text = "tournament-data was written in html-files";
showDialog(text,"Export");

logger.debug("--- doExport()");
}

/** 
 * repaints the components
 */ 

public void paint(Graphics g) {
logger.debug("+++ paint()");
// The data table is forced to refresh before the frame paints, so the repaint from
// ExactMenu.repaintGui() also updates the table.
dataBlock.forceRepaint();
super.paint(g);
logger.debug("--- paint()");
}

/** 
 * shows a message in a one-button-dialog
 */ 

public void showDialog(String text, String dialogHeading) {
logger.debug("+++ showDialog()");
// Always parented on the singleton rather than this, which is the same frame once construction has
// run.
JOptionPane.showMessageDialog(Gui.deprecatedGetInstance(),text,dialogHeading,JOptionPane.INFORMATION_MESSAGE);
logger.debug("--- showDialog()");
}

/** 
 * shows several usefull shortcuts including namings
 */ 


public void showManual() {
logger.debug("+++ showManual()");
// This list must be kept in step with the accelerators in ExactMenu and the keys handled by
// Keyboard.
String text = "shortcuts:\n" +
              "\n"+
              "F1             --- help\n"+
              "esc            --- exit program\n"+
              "\n"+
              "strg d         --- delete player\n" +
              "strg e         --- edit player\n" +
              "strg x         --- exit program\n"+
              "strg p         --- export to html\n" +
              "strg h         --- help\n"+
              "strg l         --- load tournament\n" +
              "strg i         --- new player\n" +
              "strg m         --- set manual pairings\n" +
              "strg n         --- new tournament\n" +
              "strg s         --- save tournament\n" +
              "strg a         --- save tournament as\n" +
              "strg t         --- set tournamentname\n" +
              "\n"+
              "shift ->       --- nextHalfRound\n"+
              "shift <-       --- previousHalfRound\n"+
              "strg  ->       --- nextRound\n"+
              "strg  <-       --- previousRound\n"+
              "strg backspace --- deleteLastRound"; 
showDialog(text,"ShortCuts");			
logger.debug("--- showManual()");
}

/** 
 * tells the user that the operation is not available in the applet
 */
 
public void appletDialog() {
logger.debug("+++ appletDialog()");
String text = "operation not permitted in online-demo\n"+
              "\n"+
              "for security reasons applets have no hard-disk-access -\n"+
              "\n"+ 
              "download exact to your computer for full functionality.";
showDialog(text,"not permitted in applet");
logger.debug("--- appletDialog()");
}

/** 
 * starts a new tournament, optionally after asking for confirmation
 */
public void newTournamentConfirmation(boolean confirm) {
logger.debug("+++ newTournamentConfirmation()");
// With confirm false the tournament is reset at once; with confirm true only YES resets it.
if (confirm) {
  int n = JOptionPane.showConfirmDialog
    (this,"new tournament? (current one will be lost)","new tournament",JOptionPane.YES_NO_OPTION); // 0=yes
  switch (n) {
  case JOptionPane.YES_OPTION:    logger.debug("Yes");
                                  stateControl.newTournament(); 
                                  // true asks the settings dialog to set up a fresh ranking for
                                  // the new tournament.
                                  showTournamentSettingDialog(true); //  create new ranking
                                  break;
  case JOptionPane.NO_OPTION:     logger.debug("No");
                                  break;
  case JOptionPane.CLOSED_OPTION: logger.debug("Cancel2");
                                  return;
  default: Base.myAssert(false); // an error occurred
  };
} 
else { // without confirmation
  stateControl.newTournament(); 
  showTournamentSettingDialog(true);  //  create new ranking
}; 
logger.debug("--- newTournamentConfirmation()");
}

/** 
 * determines the name of the relevant player
 */
 
public String getSelectedPlayerName() {
logger.debug("+++ getSelectedPlayerName()");
String selectedPlayerName = "";
// Without players the result is an empty string and the tables are not read.
if (Data.getTournament().getPlayers().size() != 0) {
  if (stateControl.isVisiblePairings()) {
    // In pairings view, column 0 picks the player in column 0; any other selected column maps to
    // column 2, the opponent. A selected row of -1 is passed on unchecked.
    selectedPlayerName =
      (String) DataBlock.pairingList.getValueAt
        (DataBlock.pairingList.getSelectedRow(),(DataBlock.pairingList.getSelectedColumn()==0?0:2));
   }
  else {
    // In ranking view the name is always read from column 1 of the selected row.
    selectedPlayerName =
        (String) DataBlock.rankingList.getValueAt
          (DataBlock.rankingList.getSelectedRow(),1);
  };
};
logger.debug("--- getSelectedPlayerName()");
return selectedPlayerName;
}


public static void main(String[] arg){
  logger.debug("test of Gui");
}

} // end of class Gui
