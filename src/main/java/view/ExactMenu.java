/*
 * Builds the window's menu bar of four menus (tournament, player, pairing, help), gives most items
 * Ctrl-letter shortcuts, and hooks each item to a listener that hands the work to StateControl or
 * Gui. Closing any menu repaints the whole frame. That repaint reaches this bar's paint(), which
 * turns the player and pairing items on or off from the tournament data held in Data. Because the
 * menus and several items are static fields, every instance shares them, and the last ExactMenu
 * built is the one they point to.
 */
package view;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import model.Data;
import model.Logger;

/*
 * Name module: class ExactMenu
 * 
 * Objective:
 * ---------
 * implements a menu at the top of the window,
 * calls the methods to control exact and gui.
 * 
 * 
 * Collaboration:
 * -------------
 * Gui
 * StateControl
 * 
 */

 
public class ExactMenu extends JMenuBar {
  /**
   * One logger is shared by all instances; the "+++" and "---" debug lines mark where a method is
   * entered and left.
   */
  private static Logger logger = Logger.getLogger(ExactMenu.class);

  Gui gui;
  
  StateControl stateControl;             // the menu-bar contains four
                                         // submenus -
                                         // menu1 (mnemonic T) tournament settings,
                                         //                    tournament data
                                         // menu2 (mnemonic P) player
                                         // menu3 (mnemonic A) pairings
                                         // menu4 (mnemonic H) help
  
  
  
  JMenuItem newTournament;
  JMenuItem loadTournament; 
  JMenuItem saveTournament;
  JMenuItem saveTournamentAs;
  JMenuItem setTSetting;
  JMenuItem exportTournament;
  JMenuItem exitProgram;
  /**
   * This and the three player items are static so that paint() can toggle them; each new ExactMenu
   * replaces them.
   */
  private static JMenuItem manualPairingPlayer;
  JMenuItem manual;
  JMenuItem info;

 
  private static JMenuItem inputPlayer; 
  private static JMenuItem deletePlayer; 
  private static JMenuItem editPlayer;
  
 
  /**
   * The four menus stay null until the first ExactMenu is built, because the constructor is the
   * only place they are assigned.
   */
  public static JMenu menu1;
  public static JMenu menu2;
  public static JMenu menu3;
  public static JMenu menu4;
                       

public ExactMenu(Gui gui, StateControl stateControl) { 
  logger.debug("+++");
  this.gui = gui;
  this.stateControl = stateControl;
  
  menu1 = new JMenu("tournament");
  menu2 = new JMenu("player");
  menu3 = new JMenu("pairing");
  menu4 = new JMenu("help");
  
  
  newTournament        = new JMenuItem("new ...");
  loadTournament       = new JMenuItem("load ...");
  saveTournament       = new JMenuItem("save");
  saveTournamentAs     = new JMenuItem("save as ...");
  setTSetting          = new JMenuItem("settings ...");
  exportTournament     = new JMenuItem("export html");
  exitProgram          = new JMenuItem("exit");
  inputPlayer          = new JMenuItem("new ...");
  deletePlayer         = new JMenuItem("delete ...");
  editPlayer           = new JMenuItem("edit ...");
  manualPairingPlayer  = new JMenuItem("manual pairings ...");
  manual               = new JMenuItem("manual");
  info                 = new JMenuItem("info");
  
  // Mnemonics open each menu with Alt plus the letter; pairing uses 'A' because 'P' is already
  // taken by player.
  menu1.setMnemonic('T');
  menu2.setMnemonic('P');
  menu3.setMnemonic('A');
  menu4.setMnemonic('H');
  
  
 
  // Each accelerator fires its item's listener on Ctrl plus the key even while the menu is closed;
  // these keys match the shortcut text in Gui.showManual().
  newTournament.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_MASK));
  loadTournament.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,KeyEvent.CTRL_MASK));
  saveTournament.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
  saveTournamentAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK));
  setTSetting.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.CTRL_MASK));
  exportTournament.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.CTRL_MASK));
  exitProgram.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK));
  inputPlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,KeyEvent.CTRL_MASK));
  deletePlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK));
  editPlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,KeyEvent.CTRL_MASK));
  manualPairingPlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,KeyEvent.CTRL_MASK));
  manual.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,KeyEvent.CTRL_MASK));
  
  // The separators split the tournament menu into file operations, then settings and export, then
  // exit.
  menu1.add(newTournament);
  menu1.add(loadTournament); 
  menu1.add(saveTournament);
  menu1.add(saveTournamentAs);
  menu1.addSeparator();
  menu1.add(setTSetting);
  menu1.add(exportTournament);
  menu1.addSeparator();
  menu1.add(exitProgram);
   
  menu2.add(inputPlayer);
  menu2.add(deletePlayer);
  menu2.add(editPlayer);
    
  menu3.add(manualPairingPlayer);
 
  menu4.add(manual);
  
  // The menus appear on the bar from left to right in the order they are added.
  add(menu1);
  add(menu2);
  add(menu3);
  add(menu4);
 
  
  newTournament.addActionListener
    (new ActionListener() 
         {
           // Each listener reaches the outer fields through ExactMenu.this, so it uses the gui and
           // stateControl passed to this instance.
           public void actionPerformed(ActionEvent e)
              { ExactMenu.this.stateControl.createNewTournament(); };
         });
  loadTournament.addActionListener
    (new ActionListener() 
         {
           public void actionPerformed(ActionEvent e)
              { ExactMenu.this.stateControl.showLoadTournamentDialog(); };
         });
  saveTournament.addActionListener    
    (new ActionListener() 
        {
          // Plain save passes null to StateControl, while "save as" opens a dialog through Gui
          // instead.
          public void actionPerformed(ActionEvent e)
             { ExactMenu.this.stateControl.saveTournament(null); };
        });
  saveTournamentAs.addActionListener
    (new ActionListener() 
        {
          public void actionPerformed(ActionEvent e) 
             { ExactMenu.this.gui.showSaveTournamentDialog(); };
        });
  
  setTSetting.addActionListener
    (new ActionListener() 
        {
          // Passing false opens the settings dialog without a new ranking;
          // Gui.newTournamentConfirmation passes true when it starts a new tournament.
          public void actionPerformed(ActionEvent e) 
             { ExactMenu.this.gui.showTournamentSettingDialog(false);};
        });
  
  exportTournament.addActionListener
   (new ActionListener() 
        {
         // The export goes through the Gui singleton rather than this.gui; deprecatedGetInstance
         // asserts that a Gui has been constructed.
         public void actionPerformed(ActionEvent e) 
            { Gui.deprecatedGetInstance().doExport();};
       });
  exitProgram.addActionListener   
    (new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
             { ExactMenu.this.stateControl.exitProgram(); };         
        });
  
  inputPlayer.addActionListener
    (new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
             { ExactMenu.this.gui.showPlayerInputDialog(); };
        });
    
  deletePlayer.addActionListener
    (new ActionListener() 
        {
          public void actionPerformed(ActionEvent e) 
             { 
                // An empty ranking table or one without a selected row is skipped, so there is
                // no row to clear.
                if (DataBlock.rankingList.getRowCount() != 0
                    && DataBlock.rankingList.getSelectedRow() != -1) { // list not empty
                  int zeileNr = DataBlock.rankingList.getSelectedRow();
                  DataBlock.rankingList.setValueAt("",zeileNr,1);
                }
             };
       });
 editPlayer.addActionListener
   (new ActionListener() 
        {
          // Like delete, edit opens the modify dialog only when the ranking table has rows and one
          // of them is selected; otherwise the click does nothing.
          public void actionPerformed(ActionEvent e)   
             { if (DataBlock.rankingList.getRowCount() != 0
                   && DataBlock.rankingList.getSelectedRow() != -1) {
                 ExactMenu.this.gui.showPlayerModifyDialog();
               }
             };
       });
 
 
 manualPairingPlayer.addActionListener
   (new ActionListener() 
       {
         public void actionPerformed(ActionEvent e)
            { ExactMenu.this.gui.showManualPairingInputDialog(); };
       });

 manual.addActionListener
 (new ActionListener() 
       {
         public void actionPerformed(ActionEvent e)
            { ExactMenu.this.gui.showManual(); };
       });
 
 // The four menus get identical listeners that act only on deselection, so the frame is repainted
 // after a menu closes, whether or not an item was chosen.
 menu1.addMenuListener
   (new MenuListener()
     {
       public void menuCanceled(MenuEvent e) { };
       public void menuDeselected(MenuEvent e) { repaintGui(); };
       public void menuSelected(MenuEvent e) { };
       });
 
 menu2.addMenuListener
  (new MenuListener()
    {
      public void menuCanceled(MenuEvent e) { };
      public void menuDeselected(MenuEvent e) { repaintGui(); };
      public void menuSelected(MenuEvent e) { };
      });
 
 menu3.addMenuListener
 (new MenuListener()
   {
     public void menuCanceled(MenuEvent e) { };
     public void menuDeselected(MenuEvent e) { repaintGui(); };
     public void menuSelected(MenuEvent e) { };
     });
 
 menu4.addMenuListener
   (new MenuListener()
     {
       public void menuCanceled(MenuEvent e) { };
       public void menuDeselected(MenuEvent e) { repaintGui(); };
       public void menuSelected(MenuEvent e) { };
       });

logger.debug("---");
}

/**
 * repaints the whole window after a menu has been closed
 */
public void repaintGui() { 
  logger.debug("+++ repaintGui()");
  // Repainting the frame runs Gui.paint(), which refreshes the data table first and then paints
  // the children, including this bar's paint().
  Gui.deprecatedGetInstance().repaint();
  logger.debug("--- repaintGui()");
};

/**
 * Enabled states are recomputed on every paint instead of on model change, so they only reflect
 * the tournament after a repaint, such as the one repaintGui() triggers.
 */
public void paint(Graphics g) {
logger.debug("+++ paint()");
 // Manual pairing needs at least two players: with 1 player the item is disabled, with 2 or more
 // it is enabled.
 if (Data.getTournament().getPlayers().size() >= 2) {
   manualPairingPlayer.setEnabled(true);
 }
 else {
   manualPairingPlayer.setEnabled(false);
 };
 
 
// players can only be changed once the rankings of the last round are computed
 if (!Data.isLastRoundRankingsComputed()) {
   // Input, delete and edit share one flag, so all three are enabled or disabled together.
   inputPlayer.setEnabled(false);
   deletePlayer.setEnabled(false);
   editPlayer.setEnabled(false);
 }
 else {
   inputPlayer.setEnabled(true);
   deletePlayer.setEnabled(true);
   editPlayer.setEnabled(true);
 };



// The superclass paints only after the enabled states are set, so the bar is drawn with the states
// just computed.
super.paint(g);
logger.debug("--- paint()");
} 

  
} // end of class ExactMenu
