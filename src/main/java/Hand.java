import java.util.Collections;
import java.util.Random;

// A player's 55 cards; card k of the hand has the number k. Dealt cards are marked:
// only they may be chosen.
class Hand extends CardCollection {

    Hand(RoundGame game, Team team) {
        super(game, team);
    }

    void add(Stage s) {
        addCard(s);
    }

    Stage get(int i) {
        return (Stage) cardAt(i);
    }

    Stage tileAt(int i) { return get(i); }

    // the order comes from a roll, so that a replay or the other machine shuffles alike
    void shuffle() {
        Collections.shuffle(cards, new Random(app.rollDie(1000000)));
    }

    void deal(int i) {
        markAt(i);
    }

    // the chosen card leaves the hand
    Stage takeChosenCard() {
        Stage s = (Stage) takeChosen();
        if (s != null) removeAt(indexOf(s));
        return s;
    }

    // the chosen card, else the first card dealt, leaves the hand
    Stage takeTop() {
        Stage s = (Stage) takeChosen();
        if (s == null && markedCount() > 0) s = (Stage) marked.elementAt(0);
        if (s != null) removeAt(indexOf(s));
        return s;
    }

    void sortItems() {
        cards.sort((a, b) -> ((Stage) a).getNumber() - ((Stage) b).getNumber());
    }

    int countOf(String group) {
        int n = 0;
        for (int i = 1; i <= size(); i++) {
            if (group.equals(get(i).group)) n++;
        }
        return n;
    }

    @Override
    boolean isSelectable(int i) {
        return isMarked(i);
    }
}
