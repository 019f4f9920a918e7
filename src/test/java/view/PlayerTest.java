/*
 * Adds, edits, deletes and sets players absent through the player menu, keys and dialogs. The
 * tests share one program. Each test starts a new tournament through Driver.tournament. Start
 * rankings give n players the scores 2n down to n+1 in rating order, so renaming or rating changes
 * reorder them.
 */
package view;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;
import static view.Driver.*;

import java.awt.event.WindowEvent;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import model.Data;

/** New, edit, delete and absent players */
public class PlayerTest {

	@BeforeClass
	public static void startProgram() {
		start(false);
	}

	static void select(int row) {
		edt(() -> DataBlock.rankingList.changeSelection(row, 0, false, false));
	}

	@Test
	public void newPlayer() {
		tournament();
		// Each rejected entry shows an error box; its OK brings the player dialog back. The final
		// cancel closes the dialog.
		List<String> shown = dialogs(() -> menu("player", "new ..."),
				fill("ok", "", "2000"), press("OK"),
				fill("ok", "A", "x"), press("OK"),
				fill("ok", "A", "2000"), fill("ok", "B", "1900"), fill("ok", "A", "1800"), press("OK"), press("cancel"));
		// The player dialog has no option pane, so its entries in the list are titles; entries 1
		// and 3 are the error messages.
		assertEquals("no playername was given", shown.get(1));
		assertEquals("invalid format: rating must be a number", shown.get(3));
		// the duplicate A is not added; the start rankings are 2n..n+1
		assertEquals("[A 4, B 3]", rankings().toString());
	}

	@Test
	public void editPlayer() {
		tournament("A 2000", "B 1900", "C 1800");
		select(2);
		// F2 edits the selected row, C; at 2100 it moves to the top with score 6.
		dialogs(() -> key(VK_F2, 0), fill("ok", "Cee", "2100"));
		assertEquals("[Cee 6, A 5, B 4]", rankings().toString());

		// After the reorder, row 1 is A, so renaming it B collides with the existing B.
		select(1);
		List<String> shown = dialogs(() -> menu("player", "edit ..."), fill("ok", "B", "2000"), press("OK"));
		assertEquals("playernames must be unique", shown.get(1));
		shown = dialogs(() -> menu("player", "edit ..."), fill("ok", "A", "20x0"), press("OK"), press("cancel"));
		assertEquals("invalid format: rating must be a number", shown.get(1));
		assertEquals("[Cee 6, A 5, B 4]", rankings().toString());
	}

	@Test
	public void deletePlayer() {
		tournament("A 2000", "B 1900", "C 1800");
		select(2);
		// closing the confirmation keeps the player
		dialogs(() -> key(VK_DELETE, 0), d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		assertEquals(3, Data.getTournament().getPlayers().size());
		assertEquals("[delete player? (no undo)]", dialogs(() -> key(VK_DELETE, 0), press("Yes")).toString());
		assertEquals("[A 4, B 3]", rankings().toString());

		// Once round 1 is ranked, the player on row 0 has played and can no longer be deleted.
		next();
		result(0, "1");
		next();
		select(0);
		assertEquals("[player already ranked or paired, no deletion possible]",
				dialogs(() -> menu("player", "delete ..."), press("OK")).toString());
		assertEquals(2, Data.getTournament().getPlayers().size());
	}

	@Test
	public void absentPlayer() {
		tournament("A 2000", "B 1900", "C 1800", "D 1700", "E 1600");
		// Row 4 is E; space toggles the absent column of the selected player while the rankings
		// are shown.
		select(4);
		key(VK_SPACE, 0);
		assertEquals(Boolean.TRUE, DataBlock.rankingList.getValueAt(4, 4));
		next();
		// With E absent, four players remain and they are paired without a bye question.
		assertEquals("[B-A, D-C]", pairings().toString());
		result(0, "1");
		result(1, "1");
		next();
		// E did not play: on top of the base 6 of the last place it gets the estimate
		assertEquals("[B 18, D 16, A 8, C 7, E 7]", rankings().toString());

		// space does nothing while the pairings are shown
		edt(() -> logic.previousHalfRound());
		// With the pairings shown, space leaves A's absent flag false.
		key(VK_SPACE, 0);
		assertTrue(logic.isVisiblePairings());
		assertEquals(Boolean.FALSE, ((model.Player) Data.getTournament().getPlayers().get(0)).getAbsent());
	}
}
