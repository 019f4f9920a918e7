/*
 * Covers the bye question for an odd field, results typed as keys in the pairings table, and
 * manual pairings entered in their dialog. The tests share one program; each test starts a new
 * tournament. A player named "spielfrei" with rating 0 makes the program ask whether a real player
 * may rest.
 */
package view;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;
import static view.Driver.*;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bye, results and manual pairings */
public class RoundTest {

	@BeforeClass
	public static void startProgram() {
		start(false);
	}

	@Test
	public void byeAgainstSpielfrei() {
		tournament("A 2000", "B 1900", "C 1800", "spielfrei 0");
		String ask = "[needing an even player number.\nMay C rest and get a rest-bonus?]";
		// Answering No leaves the start rankings shown; the same question comes again on the next
		// try.
		assertEquals(ask, dialogs(() -> logic.nextHalfRound(), press("No")).toString());
		assertEquals(0, logic.getVisibleRound());
		assertEquals(ask, dialogs(() -> logic.nextHalfRound(), press("Yes")).toString());
		assertEquals("[B-A, C-spielfrei]", pairings().toString());
	}

	@Test
	public void resultsFromTheKeys() {
		tournament("A 2000", "B 1900", "C 1800", "D 1700");
		next();
		// Selecting row 0 makes the key presses below apply to its result.
		edt(() -> DataBlock.pairingList.changeSelection(0, 0, false, false));
		String shown = "";
		// Digits and numpad digits map alike: 1 gives "1:0", 0 gives "0:1", and 5 or R gives "=".
		for (int key : new int[] { VK_1, VK_0, VK_5, VK_R, VK_NUMPAD1, VK_NUMPAD0, VK_NUMPAD5 }) {
			key(key, 0);
			shown += DataBlock.pairingList.getValueAt(0, 1) + " ";
		}
		result(0, "<none>");
		shown += "[" + DataBlock.pairingList.getValueAt(0, 1) + "]";
		assertEquals("1:0 0:1 = = 1:0 0:1 = []", shown);
	}

	@Test
	public void manualPairings() {
		tournament("A 2000", "B 1900", "C 1800", "D 1700");
		// Each answer handles the next dialog shown. After the delete and exit, two manual
		// pairings remain, and ">" uses them in place of Keizer's own pairs.
		dialogs(() -> menu("pairing", "manual pairings ..."), pair("A", "C"), pair("B", "D"),
				d -> {
					find(d, JTable.class).changeSelection(1, 0, false, false);
					button(d, "delete").doClick();
				}, press("exit"));
		assertEquals(2, logic.getManualPairings().size());
		next();
		// Keizer alone pairs B-A and D-C
		assertEquals("[C-A, D-B]", pairings().toString());
	}

	/**
	 * Sets the dialog's first two combo boxes, in component order, to white and black, then
	 * presses "pair".
	 */
	static java.util.function.Consumer<javax.swing.JDialog> pair(String white, String black) {
		return d -> {
			java.util.List<JComboBox> boxes = all(d, JComboBox.class, new ArrayList<JComboBox>());
			boxes.get(0).setSelectedItem(white);
			boxes.get(1).setSelectedItem(black);
			button(d, "pair").doClick();
		};
	}
}
