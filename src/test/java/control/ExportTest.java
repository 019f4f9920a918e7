package control;

import static org.junit.Assert.*;
import static view.Driver.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import view.DataBlock;

/** Export writes turnier-R-n-RL.html for each round with rankings */
public class ExportTest {

	@Test
	public void exportsTheRankedRounds() throws Exception {
		// Pages left by earlier runs would make the exists checks below depend on them.
		for (File f : new File(".").listFiles())
			if (f.getName().startsWith("turnier-"))
				f.delete();
		start(false);
		// spielfrei is the bye partner: with Q, S and Y absent in round 2 an odd number is left,
		// so X is asked to rest.
		tournament("P 2400", "Q 2300", "R 2200", "S 2100", "X 1800", "Y 1800", "spielfrei 0");
		next();
		win("P");
		win("R");
		win("X");
		next();
		for (String name : new String[] { "Q", "S", "Y" })
			absent(name);
		assertEquals("[needing an even player number.\nMay X rest and get a rest-bonus?]",
				dialogs(() -> logic.nextHalfRound(), press("Yes")).toString());

		// round 2 shows its pairings: only the page of round 1 is written
		assertEquals("[tournament-data was written in html-files]",
				dialogs(() -> gui.doExport(), press("OK")).toString());
		assertTrue(page(1).contains("Round-1"));
		assertFalse(page(1).contains("Round-2"));
		assertFalse(new File("turnier-R-2-RL.html").exists());

		win("P");
		win("X");
		next();
		dialogs(() -> gui.doExport(), press("OK"));
		assertTrue(page(2).contains("Round-2"));
		assertEquals("1 P 2400 s:4 2687 25", row(page(1), "P"));
		// X: one game, a win against Y (1800), expected 0.5, and a bye that counts for nothing
		assertEquals("2 X 1800 s:6 -:7 2200 35", row(page(2), "X"));
	}

	/** sets the player absent in the absent column of the rankings */
	static void absent(String name) {
		for (int row = 0; row < DataBlock.rankingList.getRowCount(); row++)
			if (DataBlock.rankingList.getValueAt(row, 1).equals(name)) {
				int r = row;
				// Copied into a final local for the lambda; column 4 is the absent column.
				edt(() -> DataBlock.rankingList.setValueAt(Boolean.TRUE, r, 4));
			}
	}

	static String page(int round) throws Exception {
		// Pages are named turnier-R-<round>-RL.html in the working directory.
		return new String(Files.readAllBytes(new File("turnier-R-" + round + "-RL.html").toPath()));
	}

	/** the player's row: rank, name, rating, the round cells, performance and Keizer score */
	static String row(String page, String name) {
		// (?s) lets the lazy group 3 span the newlines of the round cells, up to the first
		// performance and score cells of this row.
		Matcher row = Pattern.compile("(?s)<tr>\n<td style=text-align:right>(\\d+)</td>\n<td style=text-align:left>"
				+ name + "</td>\n<td style=text-align:center>(\\d+)</td>(.*?)<td style=text-align:right>(\\d+)</td>\n"
				+ "<td style=text-align:right>(\\d+)</td>\n</tr>").matcher(page);
		// Fails here, not with a later exception, when the name has no row.
		assertTrue(row.find());
		String text = row.group(1) + " " + name + " " + row.group(2);
		// Each round cell shows its screen text inside a div of class screen.
		Matcher cell = Pattern.compile("<div class=\"screen\">\n(.*?)\n</div>").matcher(row.group(3));
		while (cell.find())
			text += " " + cell.group(1);
		return text + " " + row.group(4) + " " + row.group(5);
	}
}
