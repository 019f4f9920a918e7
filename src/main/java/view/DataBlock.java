/*
 * Shows either the pairing table or the ranking table as two cards of a CardLayout, switching
 * between them as StateControl changes its view. The constructor builds only the card for the view
 * visible at that moment. The other table and its model are built on the first paint that needs
 * them. paint switches the card, selects the current player's row and hands focus back to the Gui
 * unless a popup is open. Two painted flags make this work run once per switch, until forceRepaint
 * clears them.
 */
package view;

import java.awt.CardLayout;
import java.awt.Graphics;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import model.Logger;

public class DataBlock extends JPanel {
	
	static Logger logger = Logger.getLogger(DataBlock.class);
	
	private Gui gui;
	
	StateControl stateControl;
	
	CardLayout layout = new CardLayout();
	
	RankingListModel rankingListModel = null;
	PairingListModel pairingListModel = null;
	
	/**
	 * Static, so each call to initPairings or initRankings replaces the table that every other
	 * reader of these fields sees.
	 */
	public static JTable rankingList = null;
	public static JTable pairingList = null;
	
	JTable newPlayer = null;
	
	/**
	 * Set by paint once the matching card is prepared. Each branch sets its own flag and clears
	 * the other, so the work repeats only after a view change or forceRepaint.
	 */
	boolean rankingsPainted = false;
	boolean pairingsPainted = false;
	
	/**
	 * Kept as a field so paint can enable or disable result editing without rebuilding the editor.
	 */
	JComboBox comboBox = new JComboBox();
	
	public DataBlock(Gui gui, StateControl stateControl) {
		logger.debug("+++");
		
		this.gui = gui;
		this.stateControl = stateControl;
		
		setLayout(layout);
		
		if(stateControl.isVisiblePairings()) {
			
			// PairingList erzeugen
			this.initPairings();
			
		} else {
			
			// RankingList erstellen
			this.initRankings();
			
		}
		logger.debug("---");
	}
	
	private void initPairings() {
		logger.debug("+++ initPairings()");
		
		// PairingList erzeugen
		this.pairingListModel = new PairingListModel(this.stateControl);
		this.pairingList = new JTable(this.pairingListModel);
		this.pairingList.setFocusable(false);
		this.pairingList.setRowHeight(20);
		
		// ScrollPane erzeugen
		JScrollPane pairingListScrollPane = new JScrollPane(this.pairingList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The card name must match the name passed to layout.show in paint.
		add(pairingListScrollPane, "pairingList");
		
		// PreferredWidth
		pairingList.getColumn("white").setPreferredWidth(150);
		pairingList.getColumn("result").setPreferredWidth(50);
		pairingList.getColumn("black").setPreferredWidth(150);
		
		// renderer
		DefaultTableCellRenderer whiteRenderer = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				// Null cell values render as empty text.
				setText(value == null ? "" : value.toString());
			}
		};
		
		pairingList.getColumn("white").setCellRenderer(whiteRenderer);
		
		// Alignment can be set after attaching the renderer because the column holds this same
		// renderer object.
		whiteRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		DefaultCellEditor comboEditor;
		
		comboBox.addItem("1:0");
		comboBox.addItem("=");
		comboBox.addItem("0:1");
		comboBox.addItem("<none>");
		
		// The editor wraps the shared comboBox, so the enabled flag set in paint decides whether a
		// result can be picked.
		comboEditor = new DefaultCellEditor(comboBox);
		
		pairingList.getColumn("result").setCellEditor(comboEditor);
		
		DefaultTableCellRenderer resultRenderer = new DefaultTableCellRenderer();
		
		resultRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		pairingList.getColumn("result").setCellRenderer(resultRenderer);
		
		DefaultTableCellRenderer blackRenderer = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				setText(value == null ? "" : value.toString());
			}
		};
		
		pairingList.getColumn("black").setCellRenderer(blackRenderer);
		
		blackRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Selects the first cell so the new table starts with a selection.
		this.pairingList.changeSelection(0, 0, false, false);
		
		logger.debug("--- initPairings()");
	}
	
	private void initRankings() {
		logger.debug("+++ initRankings()");
		
		// RankingList erzeugen
		this.rankingListModel = new RankingListModel(this.stateControl, this.gui);
		this.rankingList = new JTable(this.rankingListModel);
		this.rankingList.setFocusable(false);
		this.rankingList.setRowHeight(20);
		
		// ScrollPane erzeugen
		JScrollPane rankingListScrollPane = new JScrollPane(this.rankingList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(rankingListScrollPane, "rankingList");
		
		// PreferredWidth
		rankingList.getColumn("rank").setPreferredWidth(30);
		rankingList.getColumn("name").setPreferredWidth(150);
		rankingList.getColumn("rating").setPreferredWidth(50);
		rankingList.getColumn("score").setPreferredWidth(50);
		rankingList.getColumn("absent").setPreferredWidth(30);
		
		
		// alignment
		// renderer
		DefaultTableCellRenderer rankRenderer = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				setText(value == null ? "" : value.toString());
			}
		};
		
		// One right-aligned renderer serves rank, score and rating.
		rankingList.getColumn("rank").setCellRenderer(rankRenderer);
		rankingList.getColumn("score").setCellRenderer(rankRenderer);
		rankingList.getColumn("rating").setCellRenderer(rankRenderer);
		
		rankRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				setText(value == null ? "" : value.toString());
			}
		};
		
		rankingList.getColumn("name").setCellRenderer(nameRenderer);
		
		nameRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		this.rankingList.changeSelection(0, 0, false, false);
		
		logger.debug("--- initRankings()");
	}
	
	public void paint(Graphics g) {
		logger.debug("+++ paint()");
		
		if(this.stateControl.isVisiblePairings() 
				&& !this.pairingsPainted) {
			
			if(this.pairingListModel == null) {
				this.initPairings();
			}
			
			// Editability is rechecked from StateControl each time the pairing card is prepared.
			if(this.stateControl.resultsEditable()) {
				this.comboBox.setEnabled(true);
			} else {
				this.comboBox.setEnabled(false);
			}
			
			boolean selected = false;
			this.pairingList.setCellSelectionEnabled(true);
			
			// Spalten 0 (white) und 2 (black) nach dem aktuellen Spieler durchsuchen
			for(int column = 0; column < 3; column+=2) {
				for(int row = 0; row < this.pairingList.getRowCount(); row++) {
					if(this.stateControl.getCurrentPlayer().getName().equals(this.pairingList.getValueAt(row, column))) {
						this.pairingList.setRowSelectionInterval(row, row);
						this.pairingList.setColumnSelectionInterval(column, 1);
						selected = true;
					}
					
					// Until a match is found, each scanned row resets the selection to row 0,
					// columns 0 to 1. That fallback remains when the player appears in neither
					// column.
					if(!selected) {
						this.pairingList.setRowSelectionInterval(0, 0);
						this.pairingList.setColumnSelectionInterval(0, 1);
					}
				}
			}
			
			this.pairingList.setModel(this.pairingListModel);
			
			// pairingList aktualisieren
			this.pairingList.revalidate();
			this.pairingList.repaint();
			
			// pairingList anzeigen
			this.layout.show(this, "pairingList");
			
			this.pairingsPainted = true;
			this.rankingsPainted = false;
			
			// Fokus bei der Gui lassen wenn Pairings angezeigt werden
			if(!this.comboBox.isPopupVisible() 
					&& !ExactMenu.menu1.isPopupMenuVisible()
					&& !ExactMenu.menu2.isPopupMenuVisible()
					&& !ExactMenu.menu3.isPopupMenuVisible()) {
				
				// Focus goes back to the Gui only when neither the result combo popup nor any of
				// ExactMenu's three menus is open; otherwise focus is left as it is.
				this.gui.requestFocusInWindow();
			} 
		}
		
		if(this.stateControl.isVisibleRankings()
				&& !this.rankingsPainted) {
			
			if(this.rankingListModel == null) {
				this.initRankings();
			}
			
			// Spieler selectieren
			if(this.stateControl.getCurrentPlayer() != null) {
				logger.info("select Player");
				for(int row = 0; row < this.rankingList.getRowCount(); row++) {
					// Column 1 holds the name compared with the current player's name. Each
					// matching row is selected in turn, so the last match wins.
					if(this.stateControl.getCurrentPlayer().getName().equals(this.rankingList.getValueAt(row, 1))) {
						this.rankingList.setRowSelectionInterval(row, row);
					}
				}
			} else {
				// With no current player, a single-row table gets its only row selected.
				if(this.rankingList.getRowCount() == 1) {
					this.rankingList.changeSelection(0, 0, false, false);
				}
			}
			
			this.rankingList.setModel(this.rankingListModel);
			
			// rankingList und Änderungen aktualisieren
			this.rankingList.revalidate();
			this.rankingList.repaint();
			
			// rankingList anzeigen
			this.layout.show(this, "rankingList");
			
			this.pairingsPainted = false;
			this.rankingsPainted = true;
			
			if(this.rankingList.getSelectedRow() == 0 
					&& this.rankingList.getRowCount() != 0) {
				// When row 0 is selected and the table is not empty, row 0 is selected again and
				// StateControl.setCurrentPlayer is called.
				this.rankingList.setRowSelectionInterval(0, 0);
				this.stateControl.setCurrentPlayer();
			}
			
			// Fokus bei der Gui lassen wenn Rankings angezeigt werden
			if(!ExactMenu.menu1.isPopupMenuVisible()
					&& !ExactMenu.menu2.isPopupMenuVisible()
					&& !ExactMenu.menu3.isPopupMenuVisible()) {
				
				this.gui.setFocusable(true);
				this.gui.requestFocusInWindow();
			} else {
				// While a menu popup is open, the Gui is made non-focusable instead of taking
				// focus.
				this.gui.setFocusable(false);
			}
				
		}
		
		super.paint(g);
		logger.debug("--- paint()");
		
	}
	
	public void forceRepaint() {
		logger.debug("+++ forceRepaint()");
		// Only clears both flags. The tables are updated on the next paint, which must be
		// triggered elsewhere.
		this.pairingsPainted = false;
		this.rankingsPainted = false;
		logger.debug("--- forceRepaint()");
	}
	
	// ********************************** main **********************************
	public static void main(String[] args) {
		// Only logs a line.
		logger.debug("+++ main()");
	}
	
}
