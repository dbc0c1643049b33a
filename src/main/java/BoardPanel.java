/*
 * Draws the game board on an AWT panel and turns mouse presses and popup-menu choices into calls
 * on the RoundGame it was built with. A cell size scales every grid coordinate into pixels. paint
 * reads the board state from the game on each call and draws, in order, the outline, the cell
 * links, the slots with their decorations, the helpers, and then the side tables and text blocks.
 * A mouse press either answers an armed listener or edits a cell, or else opens one of three popup
 * menus. Menu choices come back through actionPerformed to change the game event, the scale or the
 * display toggles. paint and actionPerformed are synchronized on the panel, and repaints go
 * through refresh, which first asks the game whether one is needed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The panel is both the mouse listener of itself and the action listener of its menu items, so all
 * input handling lives in this class.
 */
class BoardPanel
	extends Panel
	implements MouseListener, ActionListener
{
	/**
	 * Source of everything drawn and target of all input; set once in the constructor and used
	 * without null checks, so it must not be null.
	 */
	RoundGame game;
	int cellSize = 10;
	/**
	 * labelX and labelY form a text cursor: paint sets them before each column of labels, and
	 * drawLabel moves labelY down after each label it draws.
	 */
	int labelY = 0;
	int labelX = 0;
	/**
	 * Holds the last status line built by paint; it is rewritten only while the turn count is
	 * positive.
	 */
	String status;
	/**
	 * When set, each slot name is drawn after the slot's number.
	 */
	boolean showNumbers = false;
	/**
	 * Only repaintIfVisible reads this flag, and toggling it does not repaint by itself.
	 */
	boolean showHints = true;
	/**
	 * rowOne gets four items, rowTwo five and rowThree three, matching the index ranges that
	 * actionPerformed tests.
	 */
	ItemPopupMenu rowOne, rowTwo, rowThree;

	/**
	 * The menus are added as children of the panel so that show(this, x, y) can place them over
	 * it; each item is registered with this panel, and actionPerformed later matches events to
	 * items by reference.
	 */
	BoardPanel(RoundGame game_)
	{
		game = game_;
		addMouseListener(this);

		rowOne = new ItemPopupMenu(game);
		rowOne.addItem(this, decodeString(""), "");
		rowOne.addItem(this, decodeString(""), "");
		rowOne.addItem(this, decodeString(""), "");
		rowOne.addItem(this, decodeString(""), "");
		add(rowOne);

		rowTwo = new ItemPopupMenu(game);
		rowTwo.addItem(this, decodeString(""), "");
		rowTwo.addItem(this, decodeString(""), "");
		rowTwo.addItem(this, decodeString(""), "");
		rowTwo.addItem(this, decodeString(""), "");
		rowTwo.addItem(this, decodeString(""), "");
		add(rowTwo);

		rowThree = new ItemPopupMenu(game);
		rowThree.addItem(this, decodeString(""), "");
		rowThree.addItem(this, decodeString(""), "");
		rowThree.addItem(this, decodeString(""), "");
		add(rowThree);
	}
	
	int getCellSize() { return cellSize; }
	/**
	 * These are tenths of cellSize with integer division: at 10 they are 44, 40 and 30, at 7 they
	 * are 30, 28 and 21, and at 5 they are 22, 20 and 15. getLargeSize is the side of a square
	 * slot.
	 */
	int getLargeSize() { return 44 * cellSize / 10; }
	int getMediumSize() { return 40 * cellSize / 10; }
	int getSmallSize() { return 30 * cellSize / 10; }
	/**
	 * Each grid value is scaled by cellSize and shifted by half the large size, the offset of a
	 * square's centre when the square is drawn at column times cellSize. drawPath receives 5
	 * first, then x2, x1, y2, y1 in that order; at size 10, drawSegment(g, 126, 12, 130, 15)
	 * passes 142, 1282, 172 and 1322.
	 */
	void drawSegment(Graphics g, int x1, int x2, int y1, int y2)
	{
		game.drawPath(g, 5, (x2 * cellSize) + getLargeSize() / 2,
			(x1 * cellSize) + getLargeSize() / 2,
			(y2 * cellSize) + getLargeSize() / 2,
			(y1 * cellSize) + getLargeSize() / 2);
	}
	/**
	 * The preferred size is fixed and does not shrink when cellSize drops.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return(new Dimension(3000, 3000));
	}
	/**
	 * n is not checked; a zero makes the pixel-to-grid divisions in mousePressed throw
	 * ArithmeticException.
	 */
	void setCellSize(int n)
	{
		cellSize = n;
		refresh();
	}
	/**
	 * Clicked, entered, exited and released events are ignored; all handling happens on press.
	 */
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	/**
	 * An armed listener gets first chance at the press, then the menus and the right-button cell
	 * actions. Modifier tests use exact equality, so a press with Shift or another key held
	 * matches no branch and does nothing.
	 */
	public void mousePressed(MouseEvent e)
	{
		if (game.getListener() != null)
		{
			if (game.getListener().isArmed() && (e.getModifiers() == InputEvent.BUTTON1_MASK))
			{
				// Pixels become grid units by truncating division (at size 7, pixel 100 becomes
				// 14). The span argument is 4 at all three menu sizes: 44/10, 30/7 and 22/5.
				Cell cell = game.getTable().findCell(e.getX() / cellSize, e.getY() / cellSize, getLargeSize() / cellSize);
				if (cell != null)
				{
					// The game's input changes only in editing mode, and only when the input does
					// not equal the tested text; the return below consumes the press in every
					// case.
					if (game.isEditing())
					{
						if (game.getInput().equals(decodeString("")) == false)
						{
							game.setInput(Integer.toString(cell.getNumber()));
						}
					}
				}
				// Because of this return, an armed left press never reaches the menus, even when
				// no cell is hit.
				return;
			}
		}
		if (game.getListener() != null)
		{
			if (game.getListener().isArmed() && (e.getModifiers() == InputEvent.BUTTON2_MASK))
			{
				// The listener is dispatched only in editing mode; outside it, an armed middle
				// press falls through and opens rowThree.
				if (game.isEditing())
				{
					game.getTable().dispatch(game.getListener());
					return;
				}
			}
		}
		// a click that answers nothing opens a menu: the view with the left button, the
		// scale with the middle one, the numbers, hints and reports with the right one
		if (e.getModifiers() == InputEvent.BUTTON1_MASK) rowTwo.show(this, e.getX(), e.getY());
		if (e.getModifiers() == InputEvent.BUTTON2_MASK) rowThree.show(this, e.getX(), e.getY());
		if ((e.getModifiers() == InputEvent.BUTTON3_MASK))
		{
			// Uses the same hit test as the left button. An empty spot opens rowOne; a hit changes
			// the cell, and refresh repaints if the game asks for it.
			Cell cell = game.getTable().findCell(e.getX() / cellSize, e.getY() / cellSize, getLargeSize() / cellSize);
			if (cell == null)
			{ rowOne.show(this, e.getX(), e.getY()); return; };
			// A cell whose name contains the tested text is cleared instead of toggled.
			if (cell.getName().indexOf(decodeString("")) >= 0) { cell.clear(); refresh(); return; };
			cell.toggle(); refresh();
		}
	}

	/**
	 * Each event source is compared by reference with every menu item, and the arrays map an
	 * item's position to a game event code or a cell size: rowTwo's third item sends event 10, and
	 * rowThree's second item sets size 7. Synchronization with paint makes a scale change wait
	 * until a paint that is under way on this panel finishes.
	 */
	public synchronized void actionPerformed(ActionEvent e)
	{
		int[] events = { 5, 8, 10, 15, 20 };
		int[] sizes = { 10, 7, 5 };
		for (int i = 0; i < 5; i++) if (e.getSource() == rowTwo.getItem(i)) game.handleEvent(events[i]);
		for (int i = 0; i < 3; i++) if (e.getSource() == rowThree.getItem(i)) setCellSize(sizes[i]);
		// rowOne's items toggle numbers, toggle hints, print the summary and print the report for
		// the local player.
		if (e.getSource() == rowOne.getItem(0)) toggleNumbers();
		if (e.getSource() == rowOne.getItem(1)) toggleHints();
		if (e.getSource() == rowOne.getItem(2)) game.printSummary();
		if (e.getSource() == rowOne.getItem(3)) game.printReport(game.getLocalPlayer());
	}

	public void mouseReleased(MouseEvent e) {}
	/**
	 * The drawing order sets the layering: the outline and links go under the slots, slot
	 * decorations go over their slots, and the helpers go over all slots. At size 5 or below the
	 * method stops after the counters column.
	 */
	@Override
	public synchronized void paint(Graphics g)
	{
		String name, message;
		// These single-letter locals are reused across sections; h alone serves as the half
		// square, the hexagon row height, the square offset and the box margin, so each section
		// sets them before use.
		int n, t, k, x, y, w, h, end;

		// Draw the map outline.

		g.setColor(new Color(255, 210, 108));

		// In each run, a call's last two arguments repeat the first two of the next call, so the
		// strokes chain; a run ends where a call's first pair differs from the previous call's
		// last pair.
		drawSegment(g, 126, 12, 130, 15);
		drawSegment(g, 130, 15, 132, 23);
		drawSegment(g, 132, 23, 136, 25);
		drawSegment(g, 136, 25, 138, 34);

		drawSegment(g, 124, 15, 124, 24);
		drawSegment(g, 124, 24, 116, 27);

		drawSegment(g, 116, 27, 114, 39);
		drawSegment(g, 114, 39, 113, 54);
		drawSegment(g, 113, 54, 117, 54);
		drawSegment(g, 117, 54, 120, 55);
		drawSegment(g, 120, 55, 117, 61);

		drawSegment(g, 117, 61, 115, 62);
		drawSegment(g, 115, 62, 107, 64);
		drawSegment(g, 107, 64, 105, 58);
		drawSegment(g, 105, 58, 99, 58);
		drawSegment(g, 99, 58, 98, 54);
		drawSegment(g, 98, 54, 92, 54);
		drawSegment(g, 92, 54, 89, 48);
		drawSegment(g, 99, 58, 95, 62);
		drawSegment(g, 95, 62, 92, 62);
		drawSegment(g, 92, 62, 87, 60);
		drawSegment(g, 87, 60, 81, 52);
		drawSegment(g, 87, 60, 85, 64);
		drawSegment(g, 85, 64, 79, 62);

		drawSegment(g, 115, 62, 116, 68);
		drawSegment(g, 116, 68, 115, 71);
		drawSegment(g, 115, 71, 117, 72);
		drawSegment(g, 117, 72, 118, 71);
		drawSegment(g, 118, 71, 123, 72);
		drawSegment(g, 123, 72, 122, 80);
		drawSegment(g, 122, 80, 125, 90);
		drawSegment(g, 125, 90, 123, 98);
		drawSegment(g, 123, 98, 115, 100);
		drawSegment(g, 115, 100, 114, 103);
		drawSegment(g, 114, 103, 110, 103);
		drawSegment(g, 110, 103, 106, 107);
		drawSegment(g, 106, 107, 105, 114);
		drawSegment(g, 105, 114, 115, 116);
		drawSegment(g, 115, 116, 116, 123);

		drawSegment(g, 116, 123, 108, 127);
		drawSegment(g, 108, 127, 99, 131);
		drawSegment(g, 99, 131, 98, 133);
		drawSegment(g, 98, 133, 95, 133);
		drawSegment(g, 95, 133, 91, 132);
		drawSegment(g, 91, 132, 86, 129);
		drawSegment(g, 86, 129, 80, 129);
		drawSegment(g, 80, 129, 78, 132);
		drawSegment(g, 78, 132, 71, 133);
		drawSegment(g, 71, 133, 69, 130);
		drawSegment(g, 69, 130, 63, 127);
		drawSegment(g, 63, 127, 63, 122);
		drawSegment(g, 116, 123, 117, 132);
		drawSegment(g, 117, 132, 119, 133);

		drawSegment(g, 119, 133, 117, 135);
		drawSegment(g, 117, 135, 116, 145);
		drawSegment(g, 116, 145, 111, 149);
		drawSegment(g, 111, 149, 111, 153);
		drawSegment(g, 111, 153, 119, 156);
		drawSegment(g, 119, 156, 128, 164);

		drawSegment(g, 119, 133, 123, 134);
		drawSegment(g, 123, 134, 125, 132);
		drawSegment(g, 125, 132, 125, 123);

		drawSegment(g, 125, 123, 128, 118);
		drawSegment(g, 128, 118, 130, 118);
		drawSegment(g, 130, 118, 134, 121);
		drawSegment(g, 134, 121, 137, 132);
		drawSegment(g, 137, 132, 135, 145);
		drawSegment(g, 135, 145, 139, 158);

		drawSegment(g, 137, 132, 147, 129);

		drawSegment(g, 147, 129, 153, 131);
		drawSegment(g, 153, 131, 156, 147);
		drawSegment(g, 156, 147, 150, 150);
		drawSegment(g, 150, 150, 152, 157);
		drawSegment(g, 156, 147, 160, 149);

		drawSegment(g, 153, 131, 158, 121);
		drawSegment(g, 161, 121, 162, 122);
		drawSegment(g, 162, 122, 165, 121);
		drawSegment(g, 165, 121, 167, 119);
		drawSegment(g, 167, 119, 166, 115);
		drawSegment(g, 158, 121, 155, 119);
		drawSegment(g, 155, 119, 156, 110);

		drawSegment(g, 130, 118, 131, 116);
		drawSegment(g, 131, 116, 129, 100);
		drawSegment(g, 129, 100, 123, 98);

		drawSegment(g, 125, 90, 132, 90);
		drawSegment(g, 123, 72, 124, 57);
		drawSegment(g, 124, 57, 120, 55);
		drawSegment(g, 124, 57, 130, 56);
		drawSegment(g, 130, 56, 134, 59);

		drawSegment(g, 30, 92, 38, 90);
		drawSegment(g, 38, 90, 41, 92);
		drawSegment(g, 41, 92, 47, 89);

		drawSegment(g, 183, 38, 195, 41);
		drawSegment(g, 212, 71, 234, 73);

		drawSegment(g, 223, 151, 225, 151);
		drawSegment(g, 225, 151, 227, 146);
		drawSegment(g, 227, 146, 235, 144);
		drawSegment(g, 223, 189, 228, 190);
		drawSegment(g, 229, 190, 235, 201);
		drawSegment(g, 235, 201, 213, 204);
		drawSegment(g, 213, 204, 212, 199);
		drawSegment(g, 213, 204, 211, 211);
		drawSegment(g, 211, 211, 216, 217);
		drawSegment(g, 216, 217, 235, 239);
		drawSegment(g, 216, 217, 219, 214);
		drawSegment(g, 219, 214, 227, 217);
		drawSegment(g, 227, 217, 233, 209);
		drawSegment(g, 233, 209, 235, 209);

		drawSegment(g, 211, 211, 194, 223);
		drawSegment(g, 194, 223, 188, 224);
		drawSegment(g, 188, 224, 186, 213);
		drawSegment(g, 186, 213, 184, 212);
		drawSegment(g, 184, 212, 182, 207);
		drawSegment(g, 182, 207, 185, 200);

		drawSegment(g, 188, 224, 177, 226);
		drawSegment(g, 177, 226, 176, 237);
		drawSegment(g, 176, 237, 180, 244);
		drawSegment(g, 180, 244, 191, 245);
		drawSegment(g, 191, 245, 198, 248);

		drawSegment(g, 176, 237, 164, 240);
		drawSegment(g, 159, 247, 164, 240);
		drawSegment(g, 159, 247, 150, 254);
		drawSegment(g, 150, 254, 149, 260);

		drawSegment(g, 164, 240, 162, 238);
		drawSegment(g, 162, 238, 155, 237);
		drawSegment(g, 152, 234, 155, 237);

		drawSegment(g, 152, 234, 151, 221);
		drawSegment(g, 149, 219, 151, 221);

		// Draw cells
		for (n = 1; n <= game.getTable().getCellCount(); n++)
		{
			// Cells are numbered from 1 to getCellCount inclusive. Links are drawn before the
			// slots, so the slots paint over them.
			game.getTable().getCell(n).paintLink(g, cellSize, getLargeSize());
		}
		g.setColor(new Color(195, 195, 195));

		// Size 10 gets bold 14, size 7 bold 10, and any other size plain 6.
		if (cellSize == 10) g.setFont(new Font(decodeString(""), Font.BOLD, 14));
		else if (cellSize == 7) g.setFont(new Font(decodeString(""), Font.BOLD, 10));
		else g.setFont(new Font(decodeString(""), Font.PLAIN, 6));

		// Draw map labels.

		if (!game.hasRule(decodeString("")) &&
			!game.matchesSelection(decodeString("")) &&
			!game.getSlotByName(decodeString("")).isFilled())
		{
			// A label appears only when the rule is absent, the selection does not match and the
			// named slot is unfilled. Its position is grid units times cellSize, so it moves with
			// the scale.
			g.drawString(decodeString(""), 149 * cellSize, 41 * cellSize);
		}
		if (!game.hasRule(decodeString("")) &&
			!game.matchesSelection(decodeString("")) &&
			!game.getSlotByName(decodeString("")).isFilled())
		{
			g.drawString(decodeString(""), 199 * cellSize, 65 * cellSize);
		}
		if (!game.hasRule(decodeString("")) &&
			!game.matchesSelection(decodeString("")) &&
			!game.getSlotByName(decodeString("")).isFilled() &&
			!game.getSlotByName(decodeString("")).isFilled() &&
			!game.getSlotByName(decodeString("")).isFilled())
		{
			// These three labels share one condition, which requires three named slots to be
			// unfilled.
			g.drawString(decodeString(""), 234 * cellSize, 100 * cellSize);
			g.drawString(decodeString(""), 218 * cellSize, 132 * cellSize);
			g.drawString(decodeString(""), 221 * cellSize, 135 * cellSize);
		}

		// Draw slots
		for (n = 1; n <= game.getTable().slotCount(); n++)
		{
			// The loop bound comes from the table while each slot comes from the game, numbered
			// from 1.
			Cell slot = game.getSlot(n);
			x = (slot.getColumn() * cellSize);
			y = (slot.getRow() * cellSize);
			if (slot.isHexagon())
			{
				// A hexagon is anchored one cell up and left of its grid point before anything is
				// drawn, including its name.
				x -= cellSize;
				y -= cellSize;
			}

			// Names are drawn only above size 5, one pixel above the anchor; a selected slot's
			// name is red.
			if (cellSize > 5)
			{
				if (slot.isSelected())
				{
					g.setColor(Color.red);
				}
				else g.setColor(Color.black);
				name = slot.getName();
				if (slot.hasPrefix()) name = name + decodeString("");
				if (slot.hasSuffix()) name = name + decodeString("");
				if (cellSize == 10)
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, 12));
				}
				else g.setFont(new Font(decodeString(""), Font.PLAIN, 8));
				if (showNumbers)
				{
					g.drawString(slot.getNumber() + " " + name, x, y - 1);
				}
				else g.drawString(name, x, y - 1);
			}

			// The team is compared by reference with the two players, and any other team fills
			// black.
			if (slot.getTeam() == game.getPlayerOne())
			{ g.setColor(new Color(244, 222, 122)); }
			else if (slot.getTeam() == game.getPlayerTwo())
			{ g.setColor(new Color(222, 222, 222)); }
			else { g.setColor(Color.black); }

			// This default half height is what the region bands below use.
			h = getLargeSize() / 2; // Half square

			if (slot.isHexagon())
			{
				// These are rounded twelfths of the large size: at 44, w is 25 and h is 14, giving
				// a hexagon 50 wide and 56 tall.
				w = (7 * getLargeSize() + 3) / 12;
				h = (4 * getLargeSize() + 2) / 12;
				int[] hx = { x, x + w, x + w * 2, x + w * 2, x + w, x };
				int[] hy = { y + h, y, y + h, y + h * 3, y + h * 4, y + h * 3 };
				g.fillPolygon(hx, hy, 6);

				// Two red outlines inset by 1 and 2 pixels sit inside a black outline drawn on the
				// unshifted points.
				g.setColor(Color.red);
				g.drawPolygon(new int[] { x + 1, x + w, x + w * 2 - 1, x + w * 2 - 1, x + w, x + 1 },
					new int[] { y + h, y + 1, y + h, y + h * 3, y + h * 4 - 1, y + h * 3 }, 6);
				g.drawPolygon(new int[] {
					x + 2, x + w, x + w * 2 - 2,
					x + w * 2 - 2, x + w, x + 2
				},
					new int[] { y + h + 1, y + 2, y + h + 1, y + h * 3 - 1, y + h * 4 - 2, y + h * 3 - 1 }, 6);
				g.setColor(Color.black);
				g.drawPolygon(hx, hy, 6);

				// Moves the anchor into the hexagon so that later decorations, placed relative to
				// x and y, land inside it: 6 right and 8 down at size 10.
				x += cellSize * 2 / 3; y += cellSize * 6 / 7;
			}
			else if (slot.isYellow())
			{
				// The triangle has its apex at the top centre and its base along the bottom edge
				// of the square.
				int[] iTriX = { x + getLargeSize() / 2, x, x + getLargeSize() };
				int[] iTriY = { y, y + getLargeSize(), y + getLargeSize() };

				g.setColor(Color.yellow);
				g.fillPolygon(iTriX, iTriY, 3);

				g.setColor(Color.black);
				g.drawPolygon(iTriX, iTriY, 3);
			}
			else
			{
				g.fillRect(x, y, getLargeSize(), getLargeSize());

				// Region
				if (slot.isGreen())
				{
					g.setColor(Color.yellow);
					g.fillRect(x, y + h, getLargeSize(), getLargeSize() - h);
				}
				if (slot.isCyan())
				{
					g.setColor(Color.green);
					g.fillRect(x, y + h, getLargeSize(), getLargeSize() - h);
				}
				if (slot.isBrown())
				{
					g.setColor(Color.cyan);
					g.fillRect(x, y + h, getLargeSize(), getLargeSize() - h);
				}
				if (slot.isSpecial())
				{
					g.setColor(new Color(165, 95, 80));
					g.fillRect(x, y + h, getLargeSize(), getLargeSize() - h);
				}
				// A selected slot gets red frames inset 1 and 2 pixels and a black one inset 3,
				// all inside the black border drawn next.
				if (slot.isSelected())
				{
					g.setColor(Color.red);
					g.drawRect(x + 1, y + 1, getLargeSize() - 2, getLargeSize() - 2);
					g.drawRect(x + 2, y + 2, getLargeSize() - 4, getLargeSize() - 4);
					g.setColor(Color.black);
					g.drawRect(x + 3, y + 3, getLargeSize() - 6, getLargeSize() - 6);
				}

				g.setColor(Color.black);
				g.drawRect(x, y, getLargeSize(), getLargeSize());
			}

			if (cellSize > 5)
			{
				// Glyphs are skipped at size 5. A char code of space or 'z' draws nothing.
				if (slot.hasMine())
				{
					g.setColor(Color.black);
					g.drawString(decodeString(""), x + 6, y + (getLargeSize() -4));
				}
				if ((slot.getCharCode() != ' ') &&
					(slot.getCharCode() != 'z'))
				{
					g.setColor(Color.black);
					g.drawString(decodeString(""), x + 4, y + 15);
				}
			}

			// The remaining decorations are only drawn while the game is enabled.
			if (!game.isEnabled()) continue;

			// The marker is a team-coloured square offset 2 pixels down and right, crossed at a
			// third of its height, and also at half height for level 2.
			if (slot.hasMarker())
			{
				g.setColor(slot.getTeam().getColor());
				g.fillRect(x + 2, y + 2, getLargeSize(), getLargeSize());
				g.setColor(Color.black);
				g.drawLine(x + 2, y + getLargeSize() / 3, x + getLargeSize() + 2, y + getLargeSize() / 3);
				if (slot.getLevel() == 2)
				{
					g.drawLine(x + 2, y + getLargeSize() / 2, x + getLargeSize() + 2, y + getLargeSize() / 2);
				}
				g.setFont(new Font(decodeString(""), Font.BOLD, 16));
				g.drawString("" + slot.getLevel(), x + getLargeSize() / 2, y + (getLargeSize() - 4));
				g.drawRect(x + 2, y + 2, getLargeSize(), getLargeSize());
			}

			// Mark code 'b' uses the light fill and every other non-space code uses green; code
			// 'a' lays the light colour over the top-left triangle.
			if (slot.getMarkCode() != ' ')
			{
				if (slot.getMarkCode() != 'b') g.setColor(new Color(0, 140, 0));
				else g.setColor(new Color(241, 235, 204));
				g.fillRect(x + 2, y + 2, getLargeSize(), getLargeSize());
				if (slot.getMarkCode() == 'a')
				{
					int[] iTriX = { x + 2, x + 2 + getLargeSize(), x + 2 };
					int[] iTriY = { y + 2, y + 2, y + 2 + getLargeSize() };
					g.setColor(new Color(241, 235, 204));
					g.fillPolygon(iTriX, iTriY, 3);
				}
				g.setColor(Color.black);
				g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
				name = decodeString("");
				if (slot.getMarkCode() == 'b') name = decodeString("");
				if (slot.getMarkCode() == 'u') name = decodeString("");
				// Player one's home cell overrides the name chosen from the mark code.
				if (slot == game.getPlayerOne().getHomeCell()) name = decodeString("");
				// The three text rows sit at one, two and three thirds of the square, each raised
				// by a third of cellSize.
				g.drawString(name, x + 2 + cellSize, y + 2 + (getLargeSize() * 1 / 3 - cellSize / 3));
				g.drawString(decodeString(""), x + 2 + cellSize, y + 2 + (getLargeSize() * 2 / 3 - cellSize / 3));
				g.drawString(decodeString(""), x + 2 + cellSize, y + 2 + (getLargeSize() - cellSize / 3));
				g.drawRect(x + 2, y + 2, getLargeSize(), getLargeSize());
			}

			// Squares on the slot, each shifted by one cell
			int shown = 0;
			for (end = 1; end <= slot.getSquareCount(); end++)
			{
				h = (shown - 1) * cellSize + 2;
				Square square = slot.getSquare(end);
				if (square.getCount() != 0 && square != game.getCurrentPanel())
				{
					square.draw(g, x + h, y - h);
					shown++;
				}
			}

			// At size 10 the box is 33 square with a margin of 11, placed at x+13, y+1. Its red
			// inset starts 3 pixels in and is 27 by 16.
			if (game.getMarkedSlot() == slot)
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				g.setColor(Color.white);
				g.fillRect(x + h + cellSize / 4, y + h - cellSize, w, w);
				g.setColor(Color.red);
				g.fillRect(x + h + cellSize / 4 + cellSize / 3,
					y + h - cellSize + cellSize / 3, w - 2 * cellSize / 3, w / 2);
				g.setColor(Color.black);
				g.drawRect(x + h + cellSize / 4 + cellSize / 3,
					y + h - cellSize + cellSize / 3, w - 2 * cellSize / 3, w / 2);
				if (cellSize > 5)
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
					g.drawString(decodeString(""), x + h + cellSize / 4 + 3,
						y + h - cellSize + w * 9 / 10);
				}
				g.drawRect(x + h + cellSize / 4, y + h - cellSize, w, w);
			}

			// The box is filled with player two's colour; its text is skipped at size 5.
			if (game.getTargetSlot() == slot)
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				g.setColor(game.getPlayerTwo().getColor());
				g.fillRect(x + h, y + h, w, w);
				g.setColor(Color.black);
				if (cellSize > 5)
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
					g.drawString(decodeString(""), x + h + 3, y + h + w * 4 / 10);
					g.drawString(decodeString(""), x + h + 3, y + h + w * 8 / 10);
				}
				g.drawRect(x + h, y + h, w, w);
			}

			if (slot.isFlagged())
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				g.setColor(Color.yellow);
				g.fillRect(x + h, y + h, w, w);
				g.setColor(Color.red);
				int left = x + h;
				int top = y + h;
				g.fillPolygon(new int[] { left + 2, left + w - 2, left + 2 },
					new int[] { top + 2, top + 2, top + w - 2 }, 3);
				g.setColor(Color.black);
				if (cellSize > 5)
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
					g.drawString(decodeString(""), x + h + 3, y + h + w * 4 / 10);
					g.drawString(decodeString(""), x + h + 3, y + h + w * 8 / 10);
				}
				g.drawRect(x + h, y + h, w, w);
			}

			// The occupier box is shifted a third of cellSize left and down from the other boxes
			// (margins 8 and 14 at size 10), so it stays visible beside them.
			if (slot.getOccupier() != null)
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				int left = h - cellSize / 3;
				int top = h + cellSize / 3;
				if (slot.getOccupier() == game.getPlayerOne()) g.setColor(new Color(190, 120, 65));
				else g.setColor(new Color(170, 170, 170));
				g.fillRect(x + left, y + top, w, w);
				g.setColor(Color.black);
				g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
				g.drawString(decodeString(""), x + left + 3, y + top + w * 4 / 9);
				g.drawString(decodeString(""), x + left + 3, y + top + w * 8 / 9);
				g.drawRect(x + left, y + top, w, w);
			}

			// Both tag boxes use the same margin and size; the second one's font is 8 at size 10
			// and 7 otherwise.
			if (slot.getTag().equals(""))
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				g.setColor(Color.yellow);
				g.fillRect(x + h, y + h, w, w);
				g.setColor(Color.black);
				g.setFont(new Font(decodeString(""), Font.PLAIN, cellSize));
				g.drawString(decodeString(""), x + h + 3, y + h + w * 2 / 3);
				g.drawRect(x + h, y + h, w, w);
			}

			if (slot.getTag().equals(""))
			{
				w = getLargeSize() * 3 / 4;
				h = getLargeSize() - w;
				g.setColor(Color.red);
				g.fillRect(x + h, y + h, w, w);
				g.setColor(Color.yellow);
				if (cellSize == 10)
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, 8));
					g.drawString(decodeString(""), x + h + 1, y + h + w * 2 / 3);
				}
				else
				{
					g.setFont(new Font(decodeString(""), Font.PLAIN, 7));
					g.drawString(decodeString(""), x + h + 1, y + h + w * 2 / 3);
				}
				g.setColor(Color.black);
				g.drawRect(x + h, y + h, w, w);
			}
		}

		// The helpers are drawn only while the game is enabled, after every slot so that they sit
		// on top.
		if (game.isEnabled())
		{
			// Draw helpers
			if (game.getSheet() != null) game.getSheet().draw(g, cellSize);
			if (game.getWorker() != null) game.getWorker().draw(g, cellSize);
		}

		// Away from size 10, the heading column moves 50 pixels left.
		x = 850 - ((cellSize == 10) ? 0 : 50);
		g.setFont(new Font(decodeString(""), Font.BOLD, 24));
		g.drawString(decodeString(""), x, 40);
		g.drawString(decodeString(""), x, 60);

		x = 1100 - ((cellSize == 10) ? 0 : 50);
		// At size 10 this is 2400; at 7 it is 1680+50=1730; at 5 it is 1200+50=1250.
		y = 2400 * cellSize / 10 + ((cellSize == 10) ? 0 : 50);
		g.drawString(decodeString(""), x, y);
		g.drawString(decodeString(""), 2700 * cellSize / 10, 200);
		g.drawString(decodeString(""), 2700 * cellSize / 10, 200 + 30 * cellSize);
		// Each slot is drawn 20 pixels below its heading (80 under 60, 2420 under 2400, 220 under
		// 200).
		game.getSlotByName(decodeString("")).draw(g, 850 - ((cellSize == 10) ? 0 : 50), 80);

		game.getSlotByName(decodeString("")).draw(g, 1100 - ((cellSize == 10) ? 0 : 50),
			2420 * cellSize / 10 + ((cellSize == 10) ? 0 : 50));

		game.getSlotByName(decodeString("")).draw(g, 2700 * cellSize / 10, 220);
		game.getSlotByName(decodeString("")).draw(g, 2700 * cellSize / 10, 220 + 30 * cellSize);
		g.setFont(new Font(decodeString(""), Font.BOLD, 22));
		g.drawString(decodeString(""), 2700 * cellSize / 10, 200 + 30 * cellSize + 30 * cellSize);

		// The column starts below both headings: 840 at size 10. Each counter square steps down by
		// the medium size, with its key drawn 5 cellSize units to the right.
		y = 200 + 30 * cellSize + 30 * cellSize + 40;
		Cell counters = game.getSlotByName(decodeString(""));
		for (n = 1; n <= counters.getSquareCount(); n++)
		{
			counters.getSquare(n).draw(g, 2700 * cellSize / 10, y);
			g.setFont(new Font(decodeString(""), Font.BOLD, cellSize * 2));
			g.drawString("" + counters.getSquare(n).getKey(), 2750 * cellSize / 10,
				y + getMediumSize() * 2 / 3);
			y += getMediumSize();
		}
		// Below this line nothing is drawn at size 5 or less, so the table's prepare and finish
		// are not called at that scale.
		if (cellSize <= 5) return;

		g.setFont(new Font(decodeString(""), Font.BOLD, 24));
		g.drawString(decodeString(""), 80, 40);
		g.drawString(decodeString(""), 420, 40);
		g.setFont(new Font(decodeString(""), Font.BOLD, 12));
		g.drawString(decodeString(""), 170, 70);
		g.drawString(decodeString(""), 500, 70);
		g.drawString(
				decodeString(""),
			20, 85);
		g.drawString(
				decodeString(""),
			20, 95);
		g.setFont(new Font(decodeString(""), Font.PLAIN, 12));
		// The table has six rows at y 115 to 190. Each row holds eight values looked up with false
		// for columns 0 to 7, then nine looked up with true for columns 1 to 9.
		for (n = 1; n <= 6; n++)
		{
			message = decodeString("") + n + decodeString("");
			for (end = 0; end <= 7; end++)
			{
				message = message + decodeString("") + game.lookupValue(false, end, n);
			}
			message = message + decodeString("") + n + decodeString("");
			for (end = 1; end <= 9; end++)
			{
				message = message + decodeString("") + game.lookupValue(true, end, n);
			}
			g.drawString(message, 20, 15 * n + 100);
		}

		// The status block and the player labels appear only after the first turn.
		if (game.getTurnCount() > 0)
		{
			g.setFont(new Font(decodeString(""), Font.BOLD, 14));
			status = decodeString("") + game.getTurnCount() + decodeString("") + game.describePhase()
				+ decodeString("") + game.remainingBudget();
			if (game.isFirstPhase())
			{
				status = status + decodeString("") +
					game.countTiles() + decodeString("") +
					game.getPhaseBonus() + decodeString("");
			}
			g.drawString(status, 20, 250);

			if (game.getTitle().equals(decodeString("")))
			{
				g.drawString(game.getCurrentSide().getLabel() + decodeString("") + game.getPhase(), 20, 275);
			}

			g.drawString(decodeString("") + game.getPlayerTwo().getName(), 20, 325);
			name = game.getPlayerOne().getName();
			g.drawString(decodeString("") + game.getPlayerOne().getName(), 20, 350);

			// labelY starts at 500 for each column, with player two's labels at x 20 and player
			// one's at x 150.
			labelX = 20;
			if (cellSize == 10) { labelY = 500; } else { labelY = 500; };
			drawLabel(g, game.getPlayerTwo().getHitCount(), decodeString(""));
			drawLabel(g, game.getPlayerTwo().getTotalPoints(), decodeString(""));

			labelX = 150;
			if (cellSize == 10) { labelY = 500; } else { labelY = 500; };
			drawLabel(g, game.getPlayerOne().getPairScore(), decodeString(""));
			drawLabel(g, game.getPlayerOne().getLineScore(), decodeString(""));
			drawLabel(g, game.getPlayerOne().getBonusScore(), decodeString(""));
		}

		// k is the last argument passed to the first TextLines draw: 16 at size 10 and 14
		// otherwise.
		if (cellSize == 10) { k = 16; } else { k = 14; };

		TextLines m = new TextLines(game);
		m.addText(decodeString("") + game.formatPoints(game.getPlayerTwo().getPoints()));
		m.addText(decodeString("") + game.formatPoints(game.getPlayerOne().getPoints()));
		m.draw(g, 4 * cellSize, 152 * cellSize, k);

		m = new TextLines(game);
		m.addText(decodeString("") +
			game.describePhase());
		m.addText(decodeString(""));
		m.draw(g, 5 * cellSize, 240 * cellSize, 14);

		// Every line read below sits between this prepare call and the finish call after the loop.
		game.getTable().prepare();

		for (k = 2; k >= 1; k--)
		{
			m = new TextLines(game);

			if (k == 1) t = 400;
			else t = 0;

			for (end = 1; end <= 6; end++)
			{
				// The first column holds six numbered rows, a blank row, then one row per right
				// entry, so its rows line up with the summaries drawn beside it.
				m.addText("" + end + decodeString(""));
			}
			m.addText("");

			// The right entries are counted by probing getRight until it returns null, so the line
			// must return null past its last entry or this loop never ends.
			for (end = 1; game.getLine(k).getRight(end) != null; end++)
			{
				m.addText(decodeString(""));
			}

			m.draw(g, 5 * cellSize + t, 240 * cellSize + 40, 10);

			m = new TextLines(game);
			TextLines bottom = new TextLines(game);
			Stage left = null;

			for (end = 1; end <= 6; end++)
			{
				left = game.getLine(k).getLeft(end);
				// Missing left or bottom entries add empty rows, so all six rows stay aligned with
				// the numbers.
				if (left != null) m.addText(game.getLine(k).getLeft(end).buildSummary());
				else m.addText("");
				if (game.getLine(k).getBottom(end) != null) bottom.addText(game.getLine(k).getBottom(end));
				else bottom.addText("");
			}
			m.addText("");
			bottom.addText("");

			end = 1;
			left = game.getLine(k).getRight(end);

			// The right summaries follow the blank row; a suffix is appended when the entry's hint
			// equals either tested text.
			while (left != null)
			{
				message = game.getLine(k).getRight(end).buildSummary();
				name = game.getLine(k).getRight(end).getHint();
				if (name.equals(decodeString("")) || game.getLine(k).getRight(end).getHint().equals(decodeString("")))
				{
					message = message + decodeString("");
				}

				m.addText(message);
				end++;
				left = game.getLine(k).getRight(end);
			}

			// The bottom column is drawn 30 pixels right of the numbers and the summaries 80
			// pixels right of them.
			m.draw(g, 5 * cellSize + 30 + t + 50, 240 * cellSize + 40, 10);
			bottom.draw(g, 5 * cellSize + 30 + t, 240 * cellSize + 40, 10);
		}

		game.getTable().finish();
	}

	/**
	 * Repaints only when the game reports that a repaint is needed.
	 */
	synchronized void refresh() { if (game.needsRepaint()) repaint(); }
	/**
	 * Also requires showHints, so turning hints off stops repaints that go through this path.
	 */
	synchronized void repaintIfVisible()	
	{ if (game.needsRepaint() && showHints) repaint(); }
	/**
	 * Zero or negative values draw nothing and do not move the cursor, so later labels close up;
	 * each drawn label moves the cursor 25 pixels down.
	 */
	void drawLabel(Graphics g, int n, String s)
	{
		if (n > 0)
		{
			g.drawString(s + decodeString("") + n, labelX, labelY);
			labelY += 25;
		}
	}
	/**
	 * Only the numbers toggle repaints by itself.
	 */
	void toggleNumbers() { showNumbers = !showNumbers; refresh(); }
	void toggleHints() { showHints = !showHints; }
	// Decodes an obfuscated string literal with a rotating XOR key.
	private static String decodeString(String encoded) {
		// Works on a copy of the characters, so the argument is left unchanged.
		char[] cbuf = encoded.toCharArray();
		// Needed because the do-while body runs before its test and would index an empty array.
		if (cbuf.length == 0) return "";
		int end = cbuf.length;
		int n = 0;
		do {
			char key;
			// The key cycles through five characters by index modulo 5; XOR with the same key
			// restores the input, so the same routine both encodes and decodes.
			switch (n % 5) {
			case 0: key = '='; break;
			case 1: key = '*'; break;
			case 2: key = '\u0016'; break;
			case 3: key = 'c'; break;
			default: key = ' '; break;
			}
			cbuf[n] = (char) (cbuf[n] ^ key);
			n++;
		} while (n < end);
		return new String(cbuf);
	}
}
