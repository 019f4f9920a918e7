/*
 * Plays two rounds of four players, each with a white win and a draw, then moves between half
 * rounds with buttons and keys. It checks each view reached and which buttons are disabled at the
 * ends. Ctrl+Backspace takes back the last rankings. Round 1's rankings are compared before and
 * after to show that moving and removing leave them unchanged.
 */
package view;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;
import static view.Driver.*;

import org.junit.Test;

import model.Data;

/** Navigating the half rounds and removing the last one */
public class NavigationTest {

	static String shown() {
		return (logic.isVisiblePairings() ? "pairings " : "rankings ") + logic.getVisibleRound();
	}

	static void click(String text) {
		edt(() -> button(gui, text).doClick());
	}

	@Test
	public void navigatesAndRemoves() {
		start(false);
		tournament("A 2000", "B 1900", "C 1800", "D 1700");
		for (int round = 1; round <= 2; round++) {
			next();
			result(0, "1");
			result(1, "r");
			next();
		}
		// Kept as a string so that later changes to round 1's rankings would show up in the
		// comparison.
		String round1 = rankingsOf(1);

		click("<");
		assertEquals("pairings 2", shown());
		click("<<");
		assertEquals("pairings 1", shown());
		key(VK_LEFT, SHIFT_MASK);
		assertEquals("rankings 0", shown());
		// At the start rankings, the backward buttons are disabled.
		assertFalse(button(gui, "<").isEnabled());
		assertFalse(button(gui, "<<<<").isEnabled());
		key(VK_LEFT, SHIFT_MASK);
		assertEquals("rankings 0", shown());
		key(VK_RIGHT, CTRL_MASK);
		assertEquals("rankings 1", shown());
		key(VK_RIGHT, SHIFT_MASK);
		assertEquals("pairings 2", shown());
		// ">>" cannot move past the last pairings, so the view stays.
		click(">>");
		assertEquals("pairings 2", shown());
		click(">");
		assertEquals("rankings 2", shown());
		assertFalse(button(gui, ">>").isEnabled());
		assertEquals(round1, rankingsOf(1));

		// Removes round 2's rankings: the view returns to its pairings, and the entered result is
		// kept.
		key(VK_BACK_SPACE, CTRL_MASK);
		assertEquals("pairings 2", shown());
		assertFalse(Data.isLastRoundRankingsComputed());
		assertEquals("1:0", DataBlock.pairingList.getValueAt(0, 1));
		click("<<<<");
		assertEquals("rankings 1", shown());
		assertEquals(2, Data.getTournament().getRounds().size());
		assertEquals(round1, rankingsOf(1));
	}

	static String rankingsOf(int round) {
		return "" + ((model.Round) Data.getTournament().getRounds().get(round)).getRankingList().getRankings();
	}
}
