import static org.junit.Assert.*;

import org.junit.Test;

// J4 a turn, J8 the end-of-turn points and menus, J9 the end of the game, J10 the reports.
public class TurnTest {

    // a game of two turns played from its start: no bid, the roll of the shuffle, player
    // two keeps his second card; in turn 1 he plays it as its event and both end-of-turn
    // menus are left; the answers are those of turn 2
    static Play turnTwo(String... answers) {
        Play g = Play.game(App.NO, "7", "2", "", "", "");
        g.answer(answers);
        g.lastTurn = 2;
        g.playGame();
        return g;
    }

    @Test
    public void aTurnRollsForBothPlayersRunsSixPhasesAndMovesOn() {
        // rolls 5 (+2 asked for) and 3; each player passes in phases 2 to 6 (his first
        // phase is lost to the other's status); both end-of-turn menus are left
        Play g = turnTwo("5", App.YES, "3", "", "", "", "", "", "", "", "", "", "", "", "");
        assertEquals(g.queue.size(), g.replayed);
        assertEquals(3, g.getTurnCount());
        assertEquals(7, g.getPhase());
        assertEquals(3, g.getPlayerOne().roll);
        assertEquals(0, g.getPlayerTwo().rollValue);
        assertEquals(7, g.budget);
        assertEquals(55, g.getPlayerOne().getPool().size());
    }

    @Test
    public void aCardPlayedInAPhaseIsRecordedInItsRow() {
        // player one plays card 14 as its event in phase 3
        Play g = turnTwo("1", "", "3", "", "", "", "14", "", "", "", "", "", "", "", "", "", "");
        assertEquals(14, g.getPlayerOne().getCardAt(3).getNumber());
        assertEquals(54, g.getPlayerOne().getPool().size());
        // the rule of player two's card of turn 1, then that of card 14
        assertEquals(2, g.rules.size());
        assertEquals(2, g.getRuleValue(2));
    }

    @Test
    public void pointsAreSpentOnReducedUnitsAndACancelAsksAgain() {
        Play g = Play.game(App.NO).withHands();
        Square s = g.unit(g.getStatusView(), 9);
        s.setHasOverride(true);
        g.getPlayerOne().scoreMove(2);
        g.answer(App.CANCEL, "1");
        g.resetFlags();
        assertEquals(3, g.replayed);
        assertFalse(s.hasOverride());
    }

    @Test
    public void theExtraGroupOfEitherPlayerListsEachUnitOnce() {
        Play g = Play.game(App.NO).withHands();
        g.getSlot(1).setTeam(g.getPlayerOne());
        Square s = g.unit(g.getStatusView(), 9);
        s.setHasOverride(true);
        g.getPlayerOne().bonusScore = 1;
        // the unit is passed over in the third group; the extra group has no second entry
        g.answer("", "2");
        g.getPlayerOne().collectMatches();
        assertFalse(s.isFullStrength());
        // so does player two's, when he holds the space
        g.getSlot(1).setTeam(g.getPlayerTwo());
        g.getPlayerTwo().totalPoints = 1;
        g.answer("", "2");
        g.getPlayerTwo().tallyPairs();
        assertFalse(s.isFullStrength());
    }

    @Test
    public void thePenaltyIsTakenOnceHoweverOftenTheScoringIsCancelled() {
        Play g = Play.game(App.NO).withHands();
        g.unit(g.getEventView(), 2).setHasOverride(true);
        Square lost = g.unit(g.getEventView(), 3);
        lost.getValueFor(new ActionQueue(g));
        lost.getValueFor(new ActionQueue(g));
        // one unit in the box: 3 points less 1; the first try is cancelled
        g.getPlayerTwo().totalPoints = 3;
        g.answer(App.CANCEL, "", "");
        g.getPlayerTwo().tallyPairs();
        assertEquals(2, g.getPlayerTwo().totalPoints);
    }

    @Test
    public void theSignatureCountsEachUnitOfASpaceOnce() {
        Play g = Play.game(App.NO);
        ActionQueue q = new ActionQueue(g);
        for (int i = 0; i < 2; i++) {
            q.add(new OptionFirst(g.getStatusView(), "k"));
            g.getSlot(9).addOption(q.get(i + 1));
        }
        // 34 counts of the space; the fourth, plain units at full strength, is 2
        assertEquals("0002" + "0".repeat(30), g.getPlayerOne().summarize(q));
    }

    @Test
    public void theEndOfTurnMenusRunTheirOptions() {
        Play g = Play.game(App.NO).withHands();
        Square s = g.unit(g.getStatusView(), 1);
        g.unit(g.findByName(""), 1);
        // player one's option takes his unit off the battle space into his reserve,
        // then he leaves the menu; player two takes his one option
        g.answer("1", "", "1", "", "1");
        g.clearViews();
        assertSame(s, g.getPlayerOne().reserve().get(1));
        assertEquals(1, g.getSlot(1).getCount());
        assertEquals(g.queue.size(), g.replayed);
    }

    @Test
    public void playerOneWinsWhenHeHoldsEveryObjective() {
        Play g = Play.game(App.NO);
        g.checkWin();
        assertFalse(g.gameOver);
        for (int k : new int[] { 5, 12, 20, 26 }) g.getSlot(k).setTeam(g.getPlayerOne());
        g.checkWin();
        assertTrue(g.gameOver);
    }

    @Test
    public void theVictoryPointsEndTheGameForEitherPlayer() {
        Play g = Play.game(App.NO);
        g.getPlayerOne().roll = 1;
        g.getPlayerTwo().rollValue = 1;
        g.updateStatus();
        assertFalse(g.gameOver);
        g.budget = 20;
        g.updateStatus();
        assertTrue(g.gameOver);
        g = Play.game(App.NO);
        g.budget = 0;
        g.updateStatus();
        assertTrue(g.gameOver);
    }

    @Test
    public void aWholeGamePlaysToItsEnd() {
        // no bid; then every question gets the empty answer: cards are passed, rolls are 1
        Play g = Play.game(App.NO);
        String[] passes = new String[4000];
        java.util.Arrays.fill(passes, "");
        g.answer(passes);
        g.playGame();
        assertTrue(g.gameOver);
        assertTrue(g.remainingBudget() <= 0);
        assertTrue(g.getTurnCount() < 18);
        assertTrue(g.replayed < g.queue.size());
    }

    @Test
    public void theGameEndsAfterTheLastTurn() {
        Play g = Play.game(App.NO, "7", "1");
        g.lastTurn = 0;
        g.playGame();
        assertTrue(g.gameOver);
        assertEquals(1, g.getTurnCount());
    }

    @Test
    public void theReportsListTheTurnTheCardsAndTheSpaces() {
        Play g = turnTwo("1", "", "3", "", "", "", "14", "", "", "", "", "", "", "", "", "", "");
        int before = g.transcript().length();
        g.printReport(g.getPlayerOne());
        assertTrue(g.transcript().substring(before).contains(g.getPlayerOne().getCardAt(3).buildSummary()));
        g.printSummary();
        assertTrue(g.transcript().contains("3" + g.describePhase() + g.remainingBudget()));
        g.setSelection(g.getPlayerOne().getCardAt(3));
        before = g.transcript().length();
        g.printTranscript();
        assertTrue(g.transcript().length() > before);
    }
}
