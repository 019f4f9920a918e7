/*
 * Runs a modal dialog in which the user pairs players by hand for the next round, with a
 * three-column table above two name combo boxes and pair, delete and exit buttons. The table reads
 * the manual-pairings list through ManualPairingListModel, and this dialog adds players to and
 * removes them from the list it gets from StateControl.getManualPairings(), two entries per
 * pairing in white-then-black order. The combo boxes are filled only in the constructor. So after
 * each pair or delete the dialog hides itself and asks Gui to show the manual pairing input dialog
 * again. Escape or exit only hides the dialog.
 */
package view;

import control.PairingsOrderer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import model.Data;
import model.Logger;
import model.Pairing;
import model.PairingList;
import model.Player;
import model.Round;

//***************************************
//ManualPairingDialog
//***************************************

public class ManualPairingDialog extends JDialog {
    /**
     * Shared by all instances; every handler logs entry and exit lines through it.
     */
    static Logger logger = Logger.getLogger(view.ManualPairingDialog.class);


    /**
     * Supplies both the tournament player list and the manual-pairings list that this dialog edits
     * and the table model reads.
     */
    private StateControl stateControl;

    /**
     * Built on the same StateControl, so the table rows follow whatever the manual-pairings list
     * holds when the table asks.
     */
    ManualPairingListModel manualPairingListModel = null;


    /**
     * Left pick becomes the first player handed to PairingsOrderer, right pick the second.
     */
    JComboBox comboBox1;
    JComboBox comboBox2;
    /**
     * When ticked the pair is built with createPairing; when not, with setFirstWhite.
     */
    JCheckBox checkBox;

    /**
     * All tournament players, used to turn a displayed name back into its Player object.
     */
    LinkedList players;
    /**
     * Kept in pairs: white at an even index, black at the following odd index, which is the layout
     * ManualPairingListModel relies on.
     */
    LinkedList manualPairedPlayers;

    JTable manualPairingList;


    /**
     * Turns the two selected names into a pairing and appends its two players, in colour order, to
     * the manual-pairings list.
     */
    private void pairClicked() {
        logger.debug("+++ pairClicked()");
        String name1 = (String) comboBox1.getSelectedItem();
        String name2 = (String) comboBox2.getSelectedItem();
        if (name1.equals("") || name2.equals("")) {
            // nothing selected, nothing to pair
        } else if (name1.equals(name2)) {
            // Only shows the message; the dialog stays open with its selections.
            Gui.deprecatedGetInstance().showDialog("there should be two different players :)", "Error");
        } else {
            // search for match of combobox-entry to real player
            Player player1 = null, player2 = null;
            // Every player is compared with both names, so if two players share a name the later
            // one in the list is used.
            Iterator i = players.iterator();
            while (i.hasNext()) {
                Player player = (Player) i.next();
                if (name1.equals(player.getName())) {
                    player1 = player;
                }
                if (name2.equals(player.getName())) {
                    player2 = player;
                }
            }

            // builds a pairing for the single pair using a dummy next round
            int nextRoundNumber = Data.getTournament().getLastRound().getRoundNumber().intValue() + 1;
            // A round numbered one past the last round, e.g. 5 after round 4, exists only so
            // PairingsOrderer has a PairingList to build the pairing into.
            Round dummyRound = new Round(new Integer(nextRoundNumber), Data.getTournament());
            PairingList dummyPairingList = new PairingList(dummyRound);
            Pairing pairing;
            PairingsOrderer pairingsOrderer = new PairingsOrderer();
            // Either way the returned pairing fixes the colours, and only its playerA and playerZ
            // are used afterwards.
            if (checkBox.isSelected()) {
                pairing = pairingsOrderer.createPairing(player1, player2, dummyPairingList);
            } else {
                pairing = pairingsOrderer.setFirstWhite(player1, player2, dummyPairingList);
            }
            // record in StateControl
            manualPairedPlayers.add(pairing.getPlayerA()); // use playerA,playerZ, to be sure, that correct colors are used
            manualPairedPlayers.add(pairing.getPlayerZ());

            // the dummy objects are not kept
            dummyRound.destroy();
            pairing.destroy();
            dummyPairingList.destroy();
            // Re-showing through Gui is what brings the new pair into the table and drops both
            // players from the combo boxes.
            hide();
            Gui.deprecatedGetInstance().repaint();
            Gui.deprecatedGetInstance().showManualPairingInputDialog(); // show it again
        }
        logger.debug("--- pairClicked()");
    }


    /**
     * Removes both players of the highlighted table row from the manual-pairings list by matching
     * the shown names against all players.
     */
    private void deleteClicked() {
        logger.debug("+++ deleteClicked()");
        // remove pair
        int rowSelected = manualPairingList.getSelectedRow();
        if (rowSelected == -1) {
            Gui.deprecatedGetInstance().showDialog("first highlight a pairing", "Error");
        } else {
            // Columns 0 and 2 hold the white and black names; column 1 is only the separator.
            String strNameW = (String) manualPairingList.getValueAt(rowSelected, 0);
            String strNameB = (String) manualPairingList.getValueAt(rowSelected, 2);
            // search for match of listbox-entry to real player
            Iterator iterator = this.players.iterator();
            while (iterator.hasNext()) {
                Player player = (Player) iterator.next();
                if (strNameW.equals(player.getName())) {
                    // Removing both players of a row keeps the remaining entries in white/black
                    // order.
                    manualPairedPlayers.remove(player);
                }
                if (strNameB.equals(player.getName())) {
                    manualPairedPlayers.remove(player);
                }
            }
        }
        // Also runs after the no-selection error, so the dialog is re-shown either way.
        hide();
        Gui.deprecatedGetInstance().repaint();
        Gui.deprecatedGetInstance().showManualPairingInputDialog();
        logger.debug("--- deleteClicked()");
    }


    /**
     * Leaves the manual-pairings list as it is, so pairs already made stay recorded.
     */
    private void exitClicked() {
        logger.debug("+++ exitClicked()");
        hide(); // stop immediately, no modifications
        logger.debug("--- exitClicked()");
    }


    //**************************************
    //ManualPairingDialog
    //**************************************

    public ManualPairingDialog(JFrame owner, StateControl stateControl) {
        // Modal, so the owner frame is blocked until the dialog is hidden.
        super(owner, "manual pairings", true);
        logger.debug("+++");

        this.stateControl = stateControl;

        // the tableModel for the JTable object
        this.manualPairingListModel = new ManualPairingListModel(stateControl); // create model for list

        // the main GUI elements for change from desktop
        this.manualPairingList = new JTable(manualPairingListModel);
        // The separator column is fixed at 10 pixels, and the name columns may vary between 100
        // and 150.
        this.manualPairingList.getColumn("white").setPreferredWidth(100);
        this.manualPairingList.getColumn("white").setMaxWidth(150);
        this.manualPairingList.getColumn("white").setMinWidth(100);
        this.manualPairingList.getColumn("-").setPreferredWidth(10);
        this.manualPairingList.getColumn("-").setMaxWidth(10);
        this.manualPairingList.getColumn("-").setMinWidth(10);
        this.manualPairingList.getColumn("black").setPreferredWidth(100);
        this.manualPairingList.getColumn("black").setMaxWidth(150);
        this.manualPairingList.getColumn("black").setMinWidth(100);
        JButton buttonPair = new JButton("pair");
        JButton buttonDelete = new JButton("delete");
        JButton buttonExit = new JButton("exit");

        // Key listeners on each button and combo box route Escape to captureKeyEvent, whichever of
        // them has focus.
        buttonPair.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                captureKeyEvent(e);
            }
        }        );
        buttonDelete.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                captureKeyEvent(e);
            }
        }        );
        buttonExit.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                captureKeyEvent(e);
            }
        }        );

        // register pair button as default
        getRootPane().setDefaultButton(buttonPair); // set function for Enter-Key


        // Clicking a button, or pressing Enter for the default pair button, calls the matching
        // handler.
        buttonPair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                pairClicked();
            }
        });
        buttonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                deleteClicked();
            }
        });
        buttonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                exitClicked();
            }
        });

        this.comboBox1 = new JComboBox();
        this.comboBox2 = new JComboBox();
        this.checkBox = new JCheckBox();

        // add Keyhandler for combos
        comboBox1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                captureKeyEvent(e);
            }
        }        );
        comboBox2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                captureKeyEvent(e);
            }
        }        );


        // pairings not yet finished in this run
        this.players = stateControl.getPlayers(); // all players of tournament
        this.manualPairedPlayers = stateControl.getManualPairings(); // players paired in this dialog
        // Set when the current player is found in the manual list and reset in the else branch, so
        // it never carries over to the next player.
        boolean playerIsAlreadyPaired = false;
        String strNameW = "", strNameB = "";
        Iterator i = players.iterator();
        while (i.hasNext()) {
            Player player = (Player) i.next();
            // Absent players are never offered for pairing.
            if (player.getAbsent()) {
                continue;
            }
            String strPlayer = player.getName();
            // check if this player is already paired
            Iterator j = this.manualPairedPlayers.iterator();
            // Compared by name, so a player counts as paired if any paired entry has the same
            // name.
            while (j.hasNext()) {
                Player pairedPlayer = (Player) j.next();
                if (strPlayer.equals(pairedPlayer.getName())) {
                    playerIsAlreadyPaired = true;
                    break;
                }
            }
            // Both boxes get the same unpaired names in tournament order.
            if (!playerIsAlreadyPaired) {
                this.comboBox1.addItem(strPlayer);
                this.comboBox2.addItem(strPlayer);
            } else {
                playerIsAlreadyPaired = false;
            }
        }


        // the layouting for all GUI-elements of the dialog
        GridBagLayout layout = new GridBagLayout();
        // Grid: row 0 is the table across three columns, row 1 is combo, checkbox, combo, row 2
        // holds pair and delete, and row 3 holds exit.
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraints comboBox1Constraints = new GridBagConstraints();
        GridBagConstraints comboBox2Constraints = new GridBagConstraints();
        GridBagConstraints buttonPairConstraints = new GridBagConstraints();
        GridBagConstraints buttonDeleteConstraints = new GridBagConstraints();
        GridBagConstraints buttonExitConstraints = new GridBagConstraints();
        GridBagConstraints checkBoxConstraints = new GridBagConstraints();


        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(30, 10, 20, 10);
        layout.setConstraints(manualPairingList, constraints);


        comboBox1Constraints.gridx = 0;
        comboBox1Constraints.gridy = 1;
        comboBox1Constraints.gridwidth = 1;
        comboBox1Constraints.gridheight = 1;
        comboBox1Constraints.fill = GridBagConstraints.BOTH;
        comboBox1Constraints.insets = new Insets(10, 10, 10, 10);
        comboBox1.setMinimumSize(new Dimension(125, 20));
        comboBox1.setSize(getMinimumSize());
        layout.setConstraints(comboBox1, comboBox1Constraints);

        checkBoxConstraints.gridx = 1;
        checkBoxConstraints.gridy = 1;
        checkBoxConstraints.gridwidth = 1;
        checkBoxConstraints.gridheight = 1;
        checkBoxConstraints.fill = GridBagConstraints.BOTH;
        checkBoxConstraints.insets = new Insets(10, 10, 10, 10);
        checkBox.setMinimumSize(new Dimension(15, 20));
        checkBox.setSize(getMinimumSize());
        layout.setConstraints(checkBox, checkBoxConstraints);

        comboBox2Constraints.gridx = 2;
        comboBox2Constraints.gridy = 1;
        comboBox2Constraints.gridwidth = 1;
        comboBox2Constraints.gridheight = 1;
        comboBox2Constraints.fill = GridBagConstraints.BOTH;
        comboBox2Constraints.insets = new Insets(10, 10, 10, 10);
        comboBox2.setMinimumSize(new Dimension(125, 20));
        comboBox2.setSize(getMinimumSize());
        layout.setConstraints(comboBox2, comboBox2Constraints);

        buttonPairConstraints.gridx = 0;
        buttonPairConstraints.gridy = 2;
        buttonPairConstraints.gridwidth = 1;
        buttonPairConstraints.gridheight = 1;
        buttonPairConstraints.insets = new Insets(10, 10, 10, 10);
        buttonPair.setMinimumSize(new Dimension(75, 20));
        buttonPair.setSize(getMinimumSize());
        layout.setConstraints(buttonPair, buttonPairConstraints);

        buttonDeleteConstraints.gridx = 2;
        buttonDeleteConstraints.gridy = 2;
        buttonDeleteConstraints.gridwidth = 1;
        buttonDeleteConstraints.gridheight = 1;
        buttonDeleteConstraints.insets = new Insets(10, 10, 10, 10);
        buttonDelete.setMinimumSize(new Dimension(75, 20));
        buttonDelete.setSize(getMinimumSize());
        layout.setConstraints(buttonDelete, buttonDeleteConstraints);

        buttonExitConstraints.gridx = 0;
        buttonExitConstraints.gridy = 3;
        buttonExitConstraints.gridwidth = 1;
        buttonExitConstraints.gridheight = 1;
        buttonExitConstraints.insets = new Insets(10, 10, 30, 10);
        buttonExit.setMinimumSize(new Dimension(75, 20));
        buttonExit.setSize(getMinimumSize());
        layout.setConstraints(buttonExit, buttonExitConstraints);

        Container mpCp = getContentPane();
        mpCp.setLayout(layout);
        // The table sits directly in the content pane without a scroll pane, so its header is
        // added as a child of the table here.
        manualPairingList.add(manualPairingList.getTableHeader());
        mpCp.add(manualPairingList);
        mpCp.add(comboBox1);
        mpCp.add(comboBox2);
        mpCp.add(checkBox);
        mpCp.add(buttonPair);
        mpCp.add(buttonDelete);
        mpCp.add(buttonExit);

        // Sized to the dialog's minimum size once all components are added.
        setSize(this.getMinimumSize());

        manualPairingList.setFocusable(false); // remove focus, because it looks ugly (box around text)

        // only usable for the ranking list
        boolean boolEnabled =
                stateControl.isVisibleRankings() && // rankings visible
                Data.isLastRoundRankingsComputed() && // for last round a ranking was computed
                Data.getTournament().getLastRound().getRoundNumber().intValue() == stateControl.getVisibleRound(); //last round is visible, to be changed
        // Needs an unpaired name in each box; with one player left both boxes hold that name, so
        // pair is enabled but pairClicked rejects the identical names.
        boolean playersLeft = comboBox1.getItemCount() >= 1 && comboBox2.getItemCount() >= 1;
        // Delete needs at least one row to select.
        boolean lineExists = manualPairingList.getRowCount() >= 1;

        // Editing is enabled only while the last round's computed rankings are visible; the exit
        // button is never disabled, so the dialog can always be left.
        comboBox1.setEnabled(boolEnabled && playersLeft);
        comboBox2.setEnabled(boolEnabled && playersLeft);
        buttonPair.setEnabled(boolEnabled && playersLeft);
        buttonDelete.setEnabled(boolEnabled && lineExists);

        logger.debug("---");
    }


    //***************************************
    //Listener
    //***************************************


    final void captureKeyEvent(KeyEvent e) {
        // Escape hides the dialog like exit and changes nothing else; other keys only produce the
        // log lines.
        logger.debug("+++ captureKeyEvent()");
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) { // VK_ESCAPE = 27
            hide();
        }
        logger.debug("--- captureKeyEvent()");
    }


    /**
     * Only writes a log line; it opens no dialog.
     */
    public static void main(String[] args) {
        logger.debug("test of ManualPairingDialog");
    }
}
