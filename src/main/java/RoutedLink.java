/*
 * Extends Link between two Cells with a one-character type and a path of intermediate points
 * parsed from a code string at construction. paintLink draws a polyline from the first cell
 * through each path point to the second cell, choosing the color and a drawSegment argument by
 * type. Type 'r' links also get a perpendicular cross at their midpoint. The type checks also
 * drive isFree, which excludes types 's' and 'l'.
 */
import java.awt.Color;
import java.awt.Graphics;

class RoutedLink extends Link {

    // link type: 'i', 'l', 'r' or 's'
    char linkType;

    RoundGame rg_;
    RoomSeatList path;

    RoutedLink(RoundGame rg, Cell c1, Cell c2, char tp, String code) {
        super(rg, c1, c2);
        rg_ = rg;
        linkType = tp;
        int idx, nextIdx;
        int i, j;
        path = new RoomSeatList(rg_);
        // Each pass consumes two separator-delimited tokens, maps both through rg_.cellIndex, and
        // stores one point with the second token's index first. When no separator follows the
        // second token, the rest of the code is that token and the loop ends.
        while (code.length() > 0) {
            idx = code.indexOf("");
            i = rg_.cellIndex(code.
                    substring(0, idx));
            code = code.substring(idx + 1);
            nextIdx = code.indexOf("");
            if (nextIdx == -1) {

                j = rg_.cellIndex(code);
                code = "";
            } else {
                j = rg_.cellIndex(code.substring(0, nextIdx));
                code = code.substring(nextIdx + 1);
            }
            path.add(new Point2(j, i));
        }
    }

    void paintLink(Graphics g, int cellSize, int delta) {
        // The default color and the value 2 apply to types other than i, s and l, including 'r';
        // each later check overrides them.
        g.setColor(new Color(74, 63, 38));
        int oldX, oldY, newX = 0, newY = 0, rl = 2;
        if (isTypeI()) {
            g.setColor(Color.black);
            rl = 1;
        }
        if (isTypeS()) {
            g.setColor(Color.cyan);
            rl = 3;
        }
        if (isTypeL()) {
            g.setColor(Color.cyan);
            rl = 1;
        }

        oldX = firstSide().getX();
        oldY = firstSide().getY();

        // Path points are read at indices 1 through size, and the extra final step ends at the
        // second cell, so a path of n points draws n + 1 segments.
        for (int k = 1; k <= path.size() + 1; k++) {
            if (k == path.size() + 1) {
                newX = secondSide().getX();
                newY = secondSide().getY();
            } else {
                newX = getX(k);
                newY = getY(k);
            }
            // Cell coordinates become pixels as value * cellSize + delta / 2; with x = 3, cellSize
            // = 20 and delta = 10, that gives 65.
            rg_.drawSegment(g, rl, oldX * cellSize + delta / 2,
                    oldY * cellSize + delta / 2,
                    newX * cellSize + delta / 2,
                    newY * cellSize + delta / 2);
            oldX = newX;
            oldY = newY;
        }

        // draw a cross mark at the middle of a type 'r' link
        if (isTypeR()) {
            g.setColor(Color.blue);
            int dx = firstSide().getX() - secondSide().getX();
            int dy = firstSide().getY() - secondSide().getY();
            newX = secondSide().getX();
            newY = secondSide().getY();

            // The midpoint uses integer halving in cell units: with dx = 5 the offset from the
            // second cell is 2.
            newX = newX + dx / 2;
            newY = newY + dy / 2;
            newX = newX * cellSize + delta / 2;
            newY = newY * cellSize + delta / 2;

            // The mark runs perpendicular to the link. With dx = 4, dy = 2 and cellSize = 10, the
            // else branch offsets x by 5 and y by 10, giving direction (10, -20), whose dot
            // product with (4, 2) is zero. Dividing by the larger component keeps each offset at
            // most cellSize.
            if (Math.abs(dx) < Math.abs(dy)) {
                rg_.drawSegment(g, 3, newX + cellSize, newY - cellSize * dx / dy,
                        newX - cellSize, newY + cellSize * dx / dy);
                return;
            }
            rg_.drawSegment(g, 3, newX - cellSize * dy / dx, newY + cellSize,
                    newX + cellSize * dy / dx, newY - cellSize);
        }
    }

    boolean isTypeI() {
        return linkType == 'i';
    }

    boolean isTypeL() {
        return linkType == 'l';
    }

    int getX(int idx) {
        return ((Point2) path.get(idx)).getX();
    }

    int getY(int idx) {
        return ((Point2) path.get(idx)).getY();
    }

    boolean isTypeR() {
        return linkType == 'r';
    }

    boolean hasSameEndNames() {
        if (firstSide().getName().equals(decode(""))
                && secondSide().getName().equals(decode(""))) return true;
        if (secondSide().getName().equals(decode(""))
                && firstSide().getName().equals(decode(""))) return true;
        if (firstSide().getName().equals(decode(""))
                && secondSide().getName().equals(decode(""))) return true;
        if (!secondSide().getName().equals(decode(""))) return false;
        if (!firstSide().getName().equals(decode(""))) return false;
        return true;
    }

    boolean isTypeS() {
        return linkType == 's';
    }

    Cell firstSide() {
        return (Cell) first;
    }

    Cell secondSide() {
        return (Cell) second;
    }

    Cell sideOf(Cell cell) {
        return (Cell) otherEnd(cell);
    }

    boolean isFree() { // links of type 's' and 'l' are not free
        if (isTypeS()) return false;
        if (isTypeL()) return false;
        return true;
    }

    boolean accepts(Square cell) {
        return true;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String st) {
        int i;
        char[] a = st.toCharArray();
        if (a.length == 0) return "";
        int k = 0;

        do {
            switch (k % 5) {
                case 0:
                    i = 0x60;
                    break;
                case 1:
                    i = 0x42;
                    break;
                case 2:
                    i = 0x25;
                    break;
                case 3:
                    i = 0x2d;
                    break;
                default:
                    i = 0x6c;
                    break;
            }
            a[k] = (char) (a[k] ^ i);
            k++;
        } while (k < a.length);

        return new String(a);
    }

} // class RoutedLink
