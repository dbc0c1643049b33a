/*
 * Each test builds a game with Play.game from a list of scripted answers and checks what the
 * opening exchange left behind: the budget, how many answers were used (replayed) and the
 * cancelled flag. It then checks the owners of the spaces, the event and layout views, and, after
 * setupBoard, both players' pools and player two's one kept card.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// J3: the opening exchange, the nations, both hands and player two's opening card.
public class SetupTest {

    @Test
    public void theOpeningBidMovesTheBudgetForTheSideNamed() {
        Play g = Play.game("", "two", "150", "30");
        // Four answers given and all four used; the bid of 30 for "two" gives 7 + 30 = 37.
        assertEquals(7 + 30, g.budget);
        assertEquals(4, g.replayed);
        assertFalse(g.cancelled);
    }

    @Test
    public void aBidForPlayerOneLowersTheBudget() {
        // With no side named the bid of 5 counts against the budget: 7 - 5 = 2.
        Play g = Play.game("", "", "5");
        assertEquals(7 - 5, g.budget);
    }

    @Test
    public void aCancelAsksAgainAndNoEndsTheExchange() {
        // The cancel uses an answer and the question is asked again, so three answers are used and
        // the budget stays at 7.
        Play g = Play.game("", App.CANCEL, App.NO);
        assertEquals(7, g.budget);
        assertEquals(3, g.replayed);
    }

    @Test
    public void theNationsHandOutTheirSpaces() {
        Play g = Play.game(App.NO);
        // every look-up by the hidden name finds the last nation: its spaces go to player one
        Side last = g.getSide(29);
        assertTrue(last.isDone());
        assertEquals(g.getPlayerTwo(), last.getTarget());
        assertEquals(g.getPlayerOne(), g.getSlot(28).getOwner());
        // the others keep the side of their nation; space 1 is activated
        assertEquals(g.getPlayerTwo(), g.getSlot(1).getOwner());
        assertEquals(g.getPlayerOne(), g.getSlot(29).getOwner());
        // Space 5 belongs to no nation's side and so stays without an owner.
        assertNull(g.getSlot(5).getOwner());
        assertTrue(g.getSlot(1).isActive());
        assertSame(g.getSide(3), g.getEventView());
        assertSame(g.getSide(7), g.getLayoutView());
    }

    @Test
    public void bothHandsAreBuiltAndPlayerTwoKeepsOneOfTwoCards() {
        Play g = Play.game(App.NO, "7", "2");
        g.setupBoard();
        Hand one = g.getPlayerOne().getPool(), two = g.getPlayerTwo().getPool();
        assertEquals(55, one.size());
        // Player two's pool is one card short of player one's because his kept card left it.
        assertEquals(54, two.size());
        for (int i = 1; i <= 55; i++) assertEquals(i, one.get(i).getNumber());
        assertEquals(30, one.countOf(""));
        assertEquals(1, g.getPlayerTwo().getPieces().size());
        Stage kept = (Stage) g.getPlayerTwo().getPieces().get(1);
        assertSame(g.getPlayerTwo(), kept.getOwner());
        // Pools count from 1, so an index of 0 means the kept card is no longer in player two's
        // pool.
        assertEquals(0, two.indexOf(kept));
        // The remaining numbers skip the kept one: if card 3 was kept, positions 1, 2, 3 hold
        // cards 1, 2, 4.
        for (int i = 1; i <= 54; i++) assertEquals(i < kept.getNumber() ? i : i + 1, two.get(i).getNumber());
    }
}
