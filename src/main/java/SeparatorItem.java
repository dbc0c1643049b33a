/**
 * Separator cell whose applyTo blanks the target square's symbol and sets its timeout three turns
 * ahead.
 */
class SeparatorItem extends Cell {
	SeparatorItem(RoundGame rg, EntityLayout sg, String t, int r, int c) {
    super(rg, sg, t, "", ' ', false, false, false, ' ', "", r, c);
    isSeparator = true;
	}

  @Override
  void applyTo(Square ts) {
    super.applyTo(ts);
    ts.setTimeout(game.getTurnCount()+3);
    ts.setSymbol(' ');
  }
}
