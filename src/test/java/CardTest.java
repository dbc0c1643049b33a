import static org.junit.Assert.*;

import org.junit.Test;

// J5: a card played as its event, one card of each shape.
public class CardTest {

    // both hands are built; it is the first phase of turn 3
    static Play game() {
        Play g = Play.game(App.NO).withHands();
        g.turnCount = 3;
        g.phase = 1;
        return g;
    }

    // the player chooses card n of his hand and plays it as its event
    static void play(Play g, Team t, int n) {
        g.answer("" + n, "");
        t.startPhase();
    }

    @Test
    public void aTextCardAddsItsRule() {
        Play g = game();
        play(g, g.getPlayerOne(), 14);
        assertEquals(1, g.rules.size());
        assertTrue(g.hasRule(g.getPlayerOne().getCardAt(1).getName()));
        assertEquals(0, g.getPlayerOne().getPool().indexOf(g.getPlayerOne().getCardAt(1)));
    }

    @Test
    public void anEventWhoseCardPrintsNoReportIsReportedOnce() {
        // card 4 of player two records its rule in its report
        Play g = game();
        play(g, g.getPlayerTwo(), 4);
        assertEquals(1, g.rules.size());
    }

    @Test
    public void aCardChangesTheBudget() {
        Play g = game();
        play(g, g.getPlayerOne(), 36);
        assertEquals(6, g.budget);
    }

    @Test
    public void aCardSetsAFlagOfItsPlayer() {
        Play g = game();
        g.addRule("");
        play(g, g.getPlayerTwo(), 53);
        assertTrue(g.getPlayerTwo().flags[4]);
    }

    @Test
    public void aCardLetsThePlayerPickSpacesAndChangesThem() {
        Play g = game();
        // the space of player two with no counter is the one to pick
        g.answer("38", "", "1");
        g.getPlayerTwo().startPhase();
        assertEquals(1, g.getSlot(1).getLevel());
    }

    @Test
    public void aCardPutsUnitsOnASpace() {
        Play g = game();
        play(g, g.getPlayerTwo(), 23);
        assertEquals(2, g.getSlot(1).getCount());
        assertSame(g.getPlayerTwo(), g.getSlot(1).getSquare(1).getTeam());
    }

    @Test
    public void anEffectForTheTurnIsUndoneAtItsEnd() {
        Play g = game();
        play(g, g.getPlayerTwo(), 46);
        assertNull(g.getSlot(1).getOwner());
        assertEquals(1, g.getPlayerTwo().extras.size());
        g.getPlayerTwo().endRound();
        assertSame(g.getPlayerTwo(), g.getSlot(1).getOwner());
    }

    @Test
    public void aCardThatMayNotBePlayedGivesOperationsInstead() {
        Play g = game();
        g.answer("1");
        g.getPlayerOne().startPhase();
        assertEquals(0, g.rules.size());
        assertEquals("4", g.getPlayerOne().getNoteAt(1));
        assertEquals(2, g.getPlayerOne().getPairScore());
    }

    @Test
    public void aCardPutsNewUnitsOnTheSpacesOfItsPlayer() {
        Play g = game();
        g.setCurrentSide(g.getPlayerOne());
        // card 45 as its event: space 9 of player one is picked, both units go there
        g.answer("45", "", "9", "1 2");
        g.getPlayerOne().startPhase();
        assertEquals(2, g.getSlot(9).getCount());
        assertSame(g.getPlayerOne(), g.getSlot(9).getSquare(2).getTeam());
    }
}
