// A space of a hex grid.
class HexCell extends Cell {
    HexCell(RoundGame rg, EntityLayout sg, String t, int r, int c) {
        super(rg, sg, t, "", ' ', false, false, true, ' ', "", r, c);
    }
}
