/*
 * Tests the tournament menu: settings, new, save, save as, load, the shortcut help, logging and
 * exit. All tests share one program and its current tournament, so each depends on what ran before
 * it. Name-ascending order makes zExitSavesWhenAsked run last, because its exit leaves the program
 * behind. Files are saved in the working directory or in the "saved" folder, and the class start
 * clears the names it checks.
 */
package view;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;
import static view.Driver.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import model.Data;

/** Settings, new, save, load, help, exit and logging */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest {

	/** a folder other than the working directory, for save as */
	static final File FOLDER = new File("saved").getAbsoluteFile();

	@BeforeClass
	public static void startProgram() {
		// Removes files from earlier runs, so the exists checks show what this run wrote.
		for (String name : new String[] { "club.exa", "copy.exa", "bad.exa", "saved/copy.exa" })
			new File(name).delete();
		FOLDER.mkdir();
		start(false);
	}

	@Test
	public void settings() {
		// The settings dialog changes only the name, not the file path.
		String file = Data.getTournament().getFilePath();
		dialogs(() -> menu("tournament", "settings ..."), fill("OK", "Club"));
		assertEquals("Club", Data.getTournament().getName());
		assertEquals(file, Data.getTournament().getFilePath());
	}

	@Test
	public void newTournament() {
		edt(() -> logic.createNewPlayer("A", "2000"));
		assertEquals("[new tournament? (current one will be lost)]",
				dialogs(() -> menu("tournament", "new ..."), press("No")).toString());
		assertEquals(1, Data.getTournament().getPlayers().size());
		// The new-tournament dialog takes a name and a file name, and ".exa" is added to the file
		// name.
		dialogs(() -> menu("tournament", "new ..."), press("Yes"), fill("OK", "Cup", "cup"));
		assertEquals(0, Data.getTournament().getPlayers().size());
		assertEquals("Cup cup.exa", Data.getTournament().getName() + " " + Data.getTournament().getFilePath());
	}

	@Test
	public void saveAndLoad() throws Exception {
		tournament("A 2000", "B 1900");
		// Points the plain save at club.exa in the working directory.
		Data.getTournament().setFilePath("club.exa");
		next();
		result(0, "r");
		menu("tournament", "save");
		assertFalse(logic.isDirty());
		// "copy" is chosen in the other folder and saved there as copy.exa; club.exa stays.
		dialogs(() -> menu("tournament", "save as ..."), choose(new File(FOLDER, "copy")));
		assertTrue(new File("club.exa").exists());
		assertTrue(new File(FOLDER, "copy.exa").exists());

		// Plain text, not a serialized tournament, so loading it must fail.
		Files.write(new File("bad.exa").toPath(), "no tournament".getBytes());
		// Dirty, so load asks about saving first; after the error the current pairings are kept.
		edt(() -> logic.setDirtyFlag());
		List<String> shown = dialogs(() -> menu("tournament", "load ..."),
				press("Yes"), choose(new File("bad.exa")), press("OK"));
		assertEquals("wrong file-format: no valid exact-tournament-file", shown.get(2));
		assertEquals("[B-A]", pairings().toString());

		// Cancelling the name dialog keeps the current tournament. The copy then opens on round
		// 1's pairings, with the draw shown as "=".
		dialogs(() -> menu("tournament", "new ..."), press("Yes"), press("Cancel"));
		dialogs(() -> menu("tournament", "load ..."), choose(new File(FOLDER, "copy.exa")));
		assertEquals("pairings 1 [B-A] =", (logic.isVisiblePairings() ? "pairings " : "rankings ")
				+ logic.getVisibleRound() + " " + pairings() + " " + DataBlock.pairingList.getValueAt(0, 1));
	}

	@Test
	public void showsTheShortcuts() {
		assertTrue(dialogs(() -> button(gui, "manual").doClick(), press("OK")).get(0).startsWith("shortcuts:\n"));
		assertTrue(dialogs(() -> key(VK_F1, 0), press("OK")).get(0).contains("strg backspace --- deleteLastRound"));
	}

	@Test
	public void logsWhereSwitchedOn() {
		// Captures System.out. Logging is off at first, so only the call made after setting the
		// property prints its +++ and --- rows.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			edt(() -> logic.isDirty());
			System.setProperty("class control.Logic-logging", "true");
			edt(() -> logic.isDirty());
		} finally {
			System.clearProperty("class control.Logic-logging");
			System.setOut(console);
		}
		assertEquals("class control.Logic: +++ isDirty()\nclass control.Logic: --- isDirty()\n",
				printed.toString().replace("\r", ""));

		// switched on while an action is open: its last row has no "+++" row before it
		tournament("A 2000", "B 1900");
		next();
		try {
			// The property is set inside the dialog, after nextHalfRound has begun.
			dialogs(() -> logic.nextHalfRound(), d -> {
				System.setProperty("class control.Logic-logging", "true");
				press("OK").accept(d);
			});
		} finally {
			System.clearProperty("class control.Logic-logging");
		}
		// Leaves an empty tournament for the tests that follow.
		edt(() -> logic.newTournament());
	}

	@Test
	public void zExitSavesWhenAsked() throws Exception {
		// The new player makes the tournament unsaved, so exit asks; Yes saves before the blocked
		// exit.
		edt(() -> logic.createNewPlayer("Z", "1500"));
		ExitTest.blockExit();
		try {
			dialogs(() -> menu("tournament", "exit"), press("Yes"));
			fail("did not quit");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SecurityException);
		} finally {
			System.setSecurityManager(null);
		}
		// Reading back the file at the tournament's path shows the saved state.
		Data.load(Data.getTournament().getFilePath());
		assertEquals(3, Data.getTournament().getPlayers().size());
	}
}
