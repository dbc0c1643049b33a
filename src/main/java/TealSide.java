/*
 * One Side variant with fixed label and caption and two light-teal colours, targeting the board's
 * second player. Its own cells are always valid moves. Other cells are refused on one labelled
 * square and elsewhere accepted when they match either of two strings. setupPieces adds one
 * OptionFirst and two OptionSecond options to named slots, and interactive squares get larger
 * bounds than the rest.
 */
import java.awt.Color;

class TealSide extends Side {

    TealSide(RoundGame roundGame) {
        super(roundGame);
        label = TealSide.decrypt("");
        caption = TealSide.decrypt("");
        target = board.getPlayerTwo();
        primaryColor = new Color(103, 196, 206);
        secondaryColor = new Color(203, 235, 238);
    }

    @Override
    boolean isValidMove(Cell cell, Square square) {
        // The ownership check comes first, so this side's cells pass even on the square that is
        // excluded below.
        if (cell.getSide() == this) {
            return true;
        }
        if (square.getLabelText().equals(TealSide.decrypt(""))) {
            return false;
        }
        return cell.matches(TealSide.decrypt("")) || cell.matches(TealSide.decrypt(""));
    }

    @Override
    void setupPieces() {
        board.getSlotByName(TealSide.decrypt("")).addOption(new OptionFirst(this, TealSide.decrypt("")));
        board.getSlotByName(TealSide.decrypt("")).addOption(new OptionSecond(this, TealSide.decrypt("")));
        board.getSlotByName(TealSide.decrypt("")).addOption(new OptionSecond(this, TealSide.decrypt("")));
    }

    @Override
    void applyLayout(Square square) {
        if (square.isInteractive()) {
            square.setBounds(2, 2, 3, 1, 2, 3);
            return;
        }
        square.setBounds(1, 1, 3, 0, 1, 3);
    }

    /**
     * Uses the same five-key positional XOR as the other sides' helpers, with its own keys; an
     * empty input returns at once.
     */
    private static String decrypt(String plaintext) {
        char[] charArray = plaintext.toCharArray();
        if (charArray.length == 0) return "";
        int n = 0;
        do {
            int key;
            switch (n % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 72;
                    break;
            }
            charArray[n] = (char) (charArray[n] ^ key);
            n++;
        } while (n < charArray.length);
        return new String(charArray);
    }
}
