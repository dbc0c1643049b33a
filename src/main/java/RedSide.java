/*
 * One Side variant with fixed label and caption, dark-red and light-red colours and a white text
 * colour, targeting the board's second player. A move is accepted only for a cell that matches one
 * of four strings. getFirstPiece names one slot, setupPieces adds one OptionSecond to each of
 * three named slots, and every square gets the same bounds.
 */
import java.awt.Color;

class RedSide extends Side {

    RedSide(RoundGame roundGame) {
        super(roundGame);
        label = RedSide.decrypt("");
        caption = RedSide.decrypt("");
        target = board.getPlayerTwo();
        primaryColor = new Color(110, 0, 0);
        secondaryColor = new Color(255, 110, 110);
        // Replaces Side's black default; getTextColor returns this value.
        tertiaryColor = Color.white;
    }

    @Override
    boolean isValidMove(Cell cell, Square square) {
        // The square is ignored, so the result depends only on whether the cell matches one of the
        // four strings.
        return cell.matches(RedSide.decrypt(""))
                || cell.matches(RedSide.decrypt(""))
                || cell.matches(RedSide.decrypt(""))
                || cell.matches(RedSide.decrypt(""));
    }

    @Override
    Cell getFirstPiece() {
        // Overrides Side's null default with a slot looked up by name.
        return board.getSlotByName(RedSide.decrypt(""));
    }

    @Override
    void setupPieces() {
        board.getSlotByName(RedSide.decrypt("")).addOption(new OptionSecond(this, RedSide.decrypt("")));
        board.getSlotByName(RedSide.decrypt("")).addOption(new OptionSecond(this, RedSide.decrypt("")));
        board.getSlotByName(RedSide.decrypt("")).addOption(new OptionSecond(this, RedSide.decrypt("")));
    }

    @Override
    void applyLayout(Square square) {
        square.setBounds(1, 1, 3, 0, 1, 3);
    }

    /**
     * Uses the same five-key positional XOR as the other sides but with its own keys, so it only
     * reverses strings encoded with these keys.
     */
    private static String decrypt(String plaintext) {
        char[] charArray = plaintext.toCharArray();
        if (charArray.length == 0) return "";
        int n = 0;
        do {
            int key;
            switch (n % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 23;
                    break;
            }
            charArray[n] = (char) (charArray[n] ^ key);
            n++;
        } while (n < charArray.length);
        return new String(charArray);
    }
}
