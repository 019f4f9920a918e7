/*
 * Drives Keizer pairings and rankings through the same Logic calls as the window, on one program
 * started once for the class. Each test begins a fresh tournament with Driver.tournament, so
 * results of one test don't carry into the next. A pairing reads "white-black". Rankings read
 * "name score".
 */
package control;

import static org.junit.Assert.*;
import static view.Driver.*;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

import model.Data;
import model.Pairing;
import model.PairingList;
import model.Player;
import model.Ranking;
import model.RankingList;
import model.Result;
import model.Round;
import model.Tournament;

/** Keizer pairings and rankings, through ">" as the window does */
public class KeizerTest {

	@BeforeClass
	public static void startProgram() {
		start(false);
	}

	@Test
	public void pairsRanksAndPairsTheNextRound() {
		tournament("A 2000", "B 1900", "C 1800", "D 1700");
		next();
		assertEquals("[B-A, D-C]", pairings().toString());
		assertEquals(2, ((Pairing) logic.getPairings().get(1)).getPairingNumber().intValue());

		// Only row 0 has a result, so ">" is refused and the pairings stay on screen.
		result(0, "1");
		assertEquals("[at first input all results]", dialogs(() -> logic.nextHalfRound(), press("OK")).toString());
		assertTrue(logic.isVisiblePairings());

		// "1" is a white win, so B beats A and D beats C; the scores put both winners first.
		result(1, "1");
		next();
		assertEquals("[B 14, D 12, A 6, C 5]", rankings().toString());
		for (int i = 0; i < 4; i++)
			assertEquals(i + 1, ((Ranking) logic.getRankings().get(i)).getRank().intValue());

		next();
		assertEquals(2, logic.getVisibleRound());
		// no pairing of round 1 again
		assertEquals("[D-B, C-A]", pairings().toString());
	}

	@Test
	public void refusesWhenNoPairingIsPossible() throws Exception {
		// Two players can only meet again after round 1, so the next pairing is refused. The
		// rankings, the visible round and the rounds (start plus round 1) stay as they were.
		tournament("A 2000", "B 1900");
		next();
		result(0, "1");
		next();
		List<String> ranked = rankings();
		assertEquals("[no pairings with given criteria possible, sorry]",
				dialogs(() -> logic.nextHalfRound(), press("OK")).toString());
		assertEquals(ranked, rankings());
		assertEquals(1, logic.getVisibleRound());
		assertEquals(2, Data.getTournament().getRounds().size());

		// the leader is ten average places ahead and has played the second: no try above that
		Tournament t = new Tournament("gap");
		// This tournament is built by hand: start scores 24 down to 13, and round 1 scores of 131
		// for P0 and 110 down to 100 for the rest.
		RankingList start = new RankingList(new Round(0, t));
		Round round = new Round(1, t);
		PairingList round1 = new PairingList(round);
		RankingList round1Rankings = new RankingList(round);
		Player[] p = new Player[12];
		for (int i = 0; i < 12; i++) {
			p[i] = new Player("P" + i, 2000 - i, false, t);
			new Ranking(i + 1, 24 - i, p[i], start);
			new Ranking(i + 1, i == 0 ? 131 : 111 - i, p[i], round1Rankings);
		}
		// Pairs P0-P1, P2-P3 and so on; the first of each pair wins.
		for (int i = 0; i < 12; i += 2)
			new Result(2, 0, new Pairing(i / 2 + 1, p[i], p[i + 1], round1));
		// The tournament object is serialized straight to gap.exa, then opened with loadTournament
		// as the load menu would open it.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("gap.exa"))) {
			out.writeObject(t);
		}
		edt(() -> logic.loadTournament("gap.exa"));
		assertEquals("[no pairings with given criteria possible, sorry]",
				dialogs(() -> logic.nextHalfRound(), press("OK")).toString());
		assertEquals(2, Data.getTournament().getRounds().size());
	}

	/**
	 * In round 9 of this tournament the Keizer iteration runs into a cycle from its eighth order
	 * on, in which only P6 and P3 change places: only they share a score.
	 */
	@Test
	public void ranksACycleFromItsOwnOrders() {
		// Seed 5 fixes both the ratings and the results, so the expected ranking holds only for
		// this exact order of nextInt calls.
		Random random = new Random(5);
		String[] players = new String[12];
		for (int i = 0; i < players.length; i++)
			players[i] = "P" + i + " " + (1500 + random.nextInt(800));
		tournament(players);
		for (int round = 1; round <= 9; round++) {
			next();
			for (int row = 0; row < logic.getPairings().size(); row++)
				result(row, new String[] { "1", "0", "r" }[random.nextInt(3)]);
			next();
		}
		assertEquals("[P11 107, P8 106, P4 105, P7 104, P0 103, P1 102, P2 101, P6 100, P3 100, "
				+ "P5 98, P9 97, P10 96]", rankings().toString());
	}
}
