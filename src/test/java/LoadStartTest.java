/*
 * Builds a small tournament through the model, saves it with Data.save, then starts the program
 * with the "load" argument. It checks that the window opens on round 1's pairings rather than on
 * the start rankings. A Result of 2 to 0 appears in the result column as "1:0". The saved file is
 * the one that Exact.main reads back, so the save must come before the start.
 */
import static org.junit.Assert.*;
import static view.Driver.*;

import java.io.File;

import org.junit.Test;

import control.RankingsCreatorKeizer;
import model.Data;
import model.Pairing;
import model.PairingList;
import model.Player;
import model.Result;
import model.Round;
import model.Tournament;
import view.DataBlock;

/** Started with "load", the program shows the last half round of ./tournament.exa */
public class LoadStartTest {

	@Test
	public void showsTheLastHalfRoundOfTheSavedTournament() throws Exception {
		// Removes any tournament.exa from an earlier run, so the loaded file is the one this test
		// writes.
		new File("tournament.exa").delete();
		Data.init();
		Tournament t = Data.getTournament();
		t.setName("Club");
		Player a = new Player("A", 2000, false, t);
		Player b = new Player("B", 1900, false, t);
		// Round 0's ranking list is filled as the start rankings before round 1 is added to the
		// tournament.
		new RankingsCreatorKeizer().fillFirstRankingList(((Round) t.getRounds().getFirst()).getRankingList());
		PairingList round1 = new PairingList(new Round(1, t));
		new Result(2, 0, new Pairing(1, a, b, round1));
		Data.save();

		Exact.main(new String[] { "load" });
		// Exact.main builds the window itself, so the Driver fields are taken from it only
		// afterwards.
		attach();
		assertEquals("[Club, pairings / round 1]", StartTest.labels().toString());
		assertEquals(1, logic.getVisibleRound());
		assertEquals("A 1:0 B", DataBlock.pairingList.getValueAt(0, 0) + " "
				+ DataBlock.pairingList.getValueAt(0, 1) + " " + DataBlock.pairingList.getValueAt(0, 2));
	}
}
