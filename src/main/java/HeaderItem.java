/**
 * Cell built with blank default arguments and flagged as a header.
 */
class HeaderItem extends Cell {
  HeaderItem(RoundGame rg, EntityLayout sg, String t, int r, int c) {
    super(rg, sg, t, "", ' ', false, false, false, ' ', "", r, c);
    isHeader = true;
  }

}
