// A list of the game: sides, rules, cells, moves or the options of a menu.
class RoomSeatList extends CardCollection {

    RoomSeatList(RoundGame game) {
        super(game);
    }

    RoomSeatList(RoundGame game, Team team) {
        super(game, team);
    }

    void add(Object o) {
        addCard(o);
    }

    void addOption(Object o) { add(o); }
    void addPiece(Object o) { add(o); }

    Object item(int i) { return cardAt(i); }

    boolean includes(Object o) {
        return cards.contains(o);
    }

    void drop(Object o) {
        int i = indexOf(o);
        if (i > 0) removeAt(i);
    }

    void dropAt(int i) { removeAt(i); }

    void prepare() {
        chosen.removeAllElements();
    }

    void show(int n, String s, Team t, boolean optional) {
        choose(n, s, t, optional);
    }

    // the number of the chosen option, or 0
    int getChoice() {
        return chosen.isEmpty() ? 0 : indexOf(chosen.elementAt(0));
    }

    Object getChosen() {
        return firstChosen();
    }
}
