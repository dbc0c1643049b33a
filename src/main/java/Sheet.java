import java.awt.Color;
import java.awt.Graphics;

// The overlay of the board that shows the moves of the current player's turn.
class Sheet {
    RoundGame game;
    Team team;

    Sheet(RoundGame g) {
        game = g;
        team = g.getCurrentSide();
    }

    // the moves show at once while the hints are on
    void display() {
        game.getView().repaintIfVisible();
    }

    void draw(Graphics g, int cellSize) {
        if (team == null) return;
        int d = game.getView().getLargeSize() / 2;
        g.setColor(Color.red);
        RoomSeatList links = team.turn.getLinks();
        for (int i = 1; i <= links.size(); i++) {
            Sentence s = (Sentence) links.get(i);
            for (int k = 2; k <= s.itemCount(); k++) {
                Cell a = s.getItem(k - 1), b = s.getItem(k);
                game.drawPath(g, 3, a.getX() * cellSize + d, a.getY() * cellSize + d, b.getX() * cellSize + d, b.getY() * cellSize + d);
            }
        }
    }
}
