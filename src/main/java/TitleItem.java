/**
 * Cell flagged as a title whose display text is a decoded prefix followed by the cell's own text.
 */
class TitleItem extends Cell {
  TitleItem(RoundGame rg, EntityLayout sg, String t, int r, int c) {
		super(rg, sg, t, "", ' ', false, false, false, ' ', "", r, c);
    isTitle = true;
  }

	@Override
	String getDisplayText() {
		return decodeText("")+text;
	}

  // XOR-decodes an obfuscated string
  private static String decodeText(String text) {
    // Each character is XORed with one of five constants picked by index mod 5, so applying it
    // twice returns the input unchanged.
    char[] result = text.toCharArray();
    int size = result.length;
    for (int i = 0; i < size; i++) {
      char factor;
      switch (i % 5) {
        case 0: factor = 0x19; break;
        case 1: factor = 0x79; break;
        case 2: factor = 0x62; break;
        case 3: factor = 0x0D; break;
        default: factor = 0x5F; break;
      }
      result[i] ^= factor;
    }
    return new String(result);
  }
}
