// The links of a board, or of one of its units.
class PlayerList extends CardCollection {

    Unit owner;

    PlayerList(App a) {
        super(a);
    }

    PlayerList(App a, Unit u) {
        super(a);
        owner = u;
    }

    Link seatAt(int i) {
        return (Link) cardAt(i);
    }

    void addCell(Link l) { addCard(l); }
    void addSeat(Link l) { addCard(l); }

    void removeLink(Link l) {
        int i = indexOf(l);
        if (i > 0) removeAt(i);
    }
}
