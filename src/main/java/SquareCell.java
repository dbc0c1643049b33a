// A space of a square grid.
class SquareCell extends Cell {
    SquareCell(RoundGame rg, EntityLayout sg, String t, int r, int c) {
        super(rg, sg, t, "", ' ', false, false, false, ' ', "", r, c);
    }
}
