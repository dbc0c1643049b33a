/*
 * Models one board square that holds a base piece and an optional overlay piece, plus layout
 * numbers from setBounds and a set of state flags. Move checks run from checkMove(Cell) through
 * canAccept, the owner Side's rules, the game's options and settings, and the table's move lookup.
 * attach recomputes the visible and marked flags from a piece, and optionally from its neighbours.
 * While hasOverride is set, the drawn x, y offset and level come from overrideValue, gap and
 * altRank instead of posX, posY and rank. setBaseline and restoreBaseline snapshot and restore the
 * override flag and the overlay, and label and caption tests compare against literals passed
 * through a private XOR decoder.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// One square of the board. A Square belongs to a Side, remembers its label,
// and can hold a piece with an optional overlay on top of it.
class Square implements Labeled {

    /**
     * Taken from the owner's getBoard() in the constructor and used for every game-wide lookup:
     * footer, worker, settings, table and view.
     */
    RoundGame game;
    /**
     * Switches getDrawX, getOffsetY and resolveLevel to their alternate values; setOverlay,
     * printState and restoreBaseline can clear or reset it.
     */
    boolean hasOverride = false;
    boolean compact = false;
    boolean visible = true;
    boolean marked = false;
    boolean focused = false;
    boolean locked = false;
    boolean pressed = false;
    boolean dirty = false;
    Side owner = null;
    /**
     * Base piece; setOverlay moves this square's registration off it, so it must be non-null
     * before an overlay is set.
     */
    Cell piece = null;
    /**
     * When non-null, this takes precedence over piece in getTopPiece, getEffectivePiece and
     * restore.
     */
    Cell overlay = null;
    String label = null;
    int posX = 0;
    int overrideValue = 0;
    int posY = 0;
    int gap = 0;
    int rank = 0;
    int altRank = 0;
    int timeout = 0;
    boolean disabled = false;
    boolean highlighted = false;
    /**
     * Character code 32 is a space, which the move checks treat as having no symbol.
     */
    char symbol = 32;
    Square partner = null;
    char key = 32;

    // Registers the new square with its side.
    Square(Side owner, String label) {
        // owner must be non-null because getBoard is called on it first; applyLayout runs last, so
        // the side sees the game, label and owner already assigned.
        this.game = owner.getBoard();
        this.label = label;
        this.owner = owner;
        this.owner.applyLayout(this);
    }

    boolean isVisible() {
        return this.visible;
    }

    boolean isMarked() {
        return this.marked;
    }

    boolean isFocused() {
        return this.focused;
    }

    boolean isLocked() {
        return this.locked;
    }

    boolean isPressed() {
        return this.pressed;
    }

    boolean hasOverride() {
        return this.hasOverride;
    }

    boolean isDisabled() {
        return this.disabled;
    }

    boolean isHighlighted() {
        return this.highlighted;
    }

    boolean isCompact() {
        return this.compact;
    }

    boolean isDirty() {
        return this.dirty;
    }

    char getSymbol() {
        return this.symbol;
    }

    Square getPartner() {
        return this.partner;
    }

    Cell getPiece() {
        return this.piece;
    }

    Cell getOverlay() {
        return this.overlay;
    }

    char getKey() {
        return this.key;
    }

    int getTimeout() {
        return this.timeout;
    }

    int getPosY() {
        return this.posY;
    }

    int getGap() {
        return this.gap;
    }

    void setFocused(boolean focused) {
        this.focused = focused;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    void setPiece(Cell piece) {
        this.piece = piece;
    }

    void setPartner(Square partner) {
        this.partner = partner;
    }

    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    void setHasOverride(boolean hasOverride) {
        this.hasOverride = hasOverride;
    }

    void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void setSymbol(char symbol) {
        this.symbol = symbol;
    }

    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Returns 1, 2 or 3 depending on the footer, the worker phase and the label.
    int resolveState() {
        // Starts at 1 and is raised only when the footer is empty or does not mention the base
        // piece's name; getPiece() must be non-null here.
        int level = 1;
        String footerText = this.game.getFooter();
        if (footerText.equals("") || footerText.indexOf(this.getPiece().getName()) == -1) {
            if (this.isEnabledNow()) {
                // An enabled square gets 2 when the worker is in phase 1 or the game is done, and
                // 3 otherwise; for example, phase 2 of an unfinished game gives 3.
                level = (this.game.getWorker().getPhase() == 1 || this.game.isDone()) ? 2 : 3;
            } else if (this.game.getWorker().getPhase() == 2) {
                level = 2;
            }
        }
        // These checks run after the footer logic, so they force the result back to 1 whatever was
        // computed above.
        if (this.label.equals(decode(""))) {
            level = 1;
        } else if (this.game.isDone() && this.getTeam() == this.game.getPlayerTwo()) {
            level = 1;
        }
        return level;
    }

    // The side must allow the piece here; squares of the second player also
    // refuse occupied pieces.
    boolean canAccept(Cell piece) {
        // The side's rule is checked first; if it refuses, neither team test below can allow the
        // move.
        if (!this.owner.isValidMove(piece, this)) {
            return false;
        }
        // Squares of player one accept any piece the side allows. For other teams an occupied
        // piece is refused.
        if (this.getTeam() == this.game.getPlayerOne()) {
            return true;
        }
        return !piece.isOccupied();
    }

    boolean isSurrounded() {
        boolean surrounded = false;
        // True when the owner's caption matches any of three decoded captions; once one matches,
        // the later checks are skipped.
        surrounded = this.isOwner(decode(""));
        surrounded = surrounded ? true : this.isOwner(decode(""));
        surrounded = surrounded ? true : this.isOwner(decode(""));
        return surrounded;
    }

    int getDrawX() {
        // For example, with the override on, overrideValue 5 and posX 3, the result is 5; with it
        // off, the result is 3.
        return this.hasOverride ? this.overrideValue : this.posX;
    }

    boolean isOnBoard() {
        boolean hasWorker = false;
        if (this.game.getWorker() != null) {
            // Worker selections are 1-based, from 1 up to getCount() inclusive; matching uses
            // identity (==), and the loop stops at the first hit. A null worker gives false.
            int i = 1;
            while ((i <= this.game.getWorker().getCount()) && (!hasWorker)) {
                if (this.game.getWorker().getSelection().squareAt(i) == this) {
                    hasWorker = true;
                }
                i++;
            }
        }
        return hasWorker;
    }

    boolean isSpecial() {
        boolean special = (this.isMarkedSpecial()) ? (this.label.equals(decode(""))) : false;
        return special ? true : false;
    }

    // Decides whether cell k is a valid move for this square, checking the
    // side's rules, the game settings and the table's move.
    boolean checkMove(Cell k) {
        // A cell with a non-space symbol starts as allowed even if canAccept refuses it.
        boolean allowed = this.canAccept(k) || k.getSymbol() != 32;
        if (!allowed && this.isOwner(decode("")) && this.label.equals(decode(""))
                && (k.hasTag(decode("")) || k.hasTag(decode("")))) {
            allowed = true;
        }
        // A locked square overrides every earlier allow.
        if (this.isLocked()) {
            allowed = false;
        }
        // With this setting on, only a cell with the decoded name can be allowed.
        if (this.game.hasSetting(decode("")) && !k.getName().equals(decode(""))) {
            allowed = false;
        }
        // Extra restrictions apply only to player two's squares; each one depends on the game
        // lacking both the named option and the named setting.
        if (this.getTeam() == this.game.getPlayerTwo()) {
            if (k.getName().equals(decode("")) && !this.game.hasOption(decode(""))
                    && !this.game.hasSetting(decode("")) && !k.isActive()) {
                allowed = false;
            }
            if (k.getName().equals(decode("")) && !this.game.hasOption(decode(""))
                    && !this.game.hasSetting(decode("")) && !k.isActive()) {
                allowed = false;
            }
            if (k.isBlocked() && !this.game.hasOption(decode("")) && !this.game.hasSetting(decode(""))
                    && !this.game.findCell(decode("")).isActive()
                    && !this.game.findCell(decode("")).isActive()
                    && !this.game.findCell(decode("")).isActive()) {
                allowed = false;
            }
        }
        // The final gate: allowed is reset to false and must be earned again, through a valid
        // table move for the top piece plus one of three conditions.
        if (allowed) {
            allowed = false;
            if (this.game.getTable().getMove(this.getEffectivePiece(), k).isValid()) {
                // First condition: the cell holds at least one unit for this square's team key.
                // The second needs a non-space symbol on a player-two square, and the third needs
                // the base piece's name to appear in the game footer.
                if (k.countFor(this.game.getTeamKey(this.getTeam())) > 0) {
                    allowed = true;
                } else if (k.getSymbol() != 32 && this.getTeam() == this.game.getPlayerTwo()) {
                    allowed = true;
                } else if (this.game.footer.indexOf(this.piece.getName()) >= 0) {
                    allowed = true;
                }
            }
        }
        // Once the game is done, only squares that pass isSpecialMove can keep an allowed move.
        if (this.game.isDone() && !this.isSpecialMove()) {
            allowed = false;
        }
        return allowed;
    }

    void moveTo(Cell k) {
        // The square is removed from its current top piece's list before k.receive, so it is not
        // registered with both pieces.
        if (this.getTopPiece() != null) {
            this.getTopPiece().getSquares().remove(this);
        }
        k.receive(this);
    }

    void restore() {
        Cell cp = this.piece;
        // The overlay wins when present. Neighbours are not consulted because propagate is false.
        cp = (this.getOverlay() != null) ? this.overlay : cp;
        this.attach(cp, false);
    }

    void placeOn(Cell k) {
        this.attach(k, true);
    }

    // Updates visible/marked for piece k; when propagate is set, k's
    // neighbours may also make the square visible.
    void attach(Cell k, boolean propagate) {
        // A surrounded owner or one of two decoded name prefixes forces the square to be both
        // marked and visible, skipping the per-side lookup.
        if (this.isSurrounded() || k.getName().startsWith(decode("")) || k.getName().startsWith(decode(""))) {
            this.marked = true;
            this.visible = true;
        } else {
            this.visible = false;
            this.marked = false;
            // Team is tested before caption, so a player-two square always uses the rival flags,
            // whatever its caption.
            if (this.owner.getTeam() == this.game.getPlayerTwo()) {
                this.visible = k.isVisibleToRival();
                this.marked = k.isMarkedForRival();
            } else if (this.isOwner(decode(""))) {
                this.visible = k.isVisibleToFirstSide();
                this.marked = k.isMarkedForFirstSide();
            } else if (this.isOwner(decode(""))) {
                this.visible = k.isVisibleToSecondSide();
                this.marked = k.isMarkedForSecondSide();
            } else {
                this.visible = k.isVisibleByDefault();
                this.marked = k.isMarkedByDefault();
            }
        }
        // Runs only when the square is still hidden. Neighbours are 1-based, and the loop ends at
        // the first neighbour that makes the square visible.
        if (!this.visible && propagate) {
            for (int i = 1; i <= k.getNeighbors().size() && !this.visible; i++) {
                if (this.owner.getTeam() == this.game.getPlayerTwo()) {
                    this.visible = k.getNeighbor(i).isVisibleToRival();
                } else if (this.isOwner(decode(""))) {
                    this.visible = k.getNeighbor(i).isVisibleToFirstSide();
                } else if (this.isOwner(decode(""))) {
                    this.visible = k.getNeighbor(i).isVisibleToSecondSide();
                } else if (this.isOwner(decode(""))) {
                    this.visible = k.getNeighbor(i).isVisibleByDefault();
                }
            }
        }
        // Applied after propagation, so an always-visible piece wins over every rule above.
        if (k.isAlwaysVisible()) {
            this.visible = true;
        }
        // In strict mode, one owner caption with one tag on the piece clears marked even when the
        // rules above set it.
        if (this.game.isStrictMode() && this.isOwner(decode("")) && k.hasTag(decode(""))) {
            this.marked = false;
        }
    }

    Side getOwner() {
        return this.owner;
    }

    boolean isOwner(String caption) {
        // This is an exact, case-sensitive comparison with the owner's caption.
        return this.owner.getCaption().equals(caption);
    }

    Cell getEffectivePiece() {
        Cell k = (this.overlay == null) ? this.piece : this.overlay;
        return k;
    }

    String getLabelText() {
        return this.label;
    }

    void draw(Graphics g, int x, int y) {
        int cellSize = this.game.getView().getCellSize();
        // Interactive squares use the view's large size; all others use the small size. The cell
        // size picks the bar geometry and fonts below.
        int size = this.isInteractive() ? this.game.getView().getLargeSize() : this.game.getView().getSmallSize();
        g.setColor(this.owner.getPrimaryColor());
        // Checks are ordered so the colour at the later label test overrides the grey set here.
        if (this.label.equals(decode("")) || this.label.equals(decode(""))) {
            g.setColor(new Color(170, 170, 170));
        }
        if (this.label.equals(decode(""))) {
            g.setColor(new Color(190, 210, 230));
        }
        g.fillRect(x, y, size, size);
        if (this.hasOverride) {
            g.setColor(this.owner.getSecondaryColor());
            // Fills the middle third. For example, size 30 gives a band from y+10 with height 10.
            g.fillRect(x, y + size / 3, size, size / 3);
        }
        // resolveLevel(true) skips the visibility cap, so hidden squares with level 4 or more
        // still get the bar.
        if (this.resolveLevel(true) >= 4) {
            // For example, size 30 gives depth 5, barTop 7 and barBottom 10, so the rectangle sits
            // at x+5, y+7 and is 20 wide by 13 high. The oval is inset by 2 on each side.
            int depth = size / 6;
            int barTop = size / 4;
            int barBottom = size / 3;
            // At cell size 7 and size 30, a non-interactive square gets barTop 5 and barBottom 15,
            // giving a bar 10 high.
            if (cellSize == 7) {
                barTop = size / 6;
                barBottom = this.isInteractive() ? size * 2 / 5 : size / 2;
            }
            g.setColor(this.owner.getHighlightColor());
            g.fillRect(x + depth, y + barTop, size - depth * 2, size - (barTop + barBottom));
            g.setColor(Color.black);
            g.drawRect(x + depth, y + barTop, size - depth * 2, size - (barTop + barBottom));
            g.drawOval(x + depth + 2, y + barTop + 2, size - depth * 2 - 4, size - (barTop + barBottom) - 4);
        }
        if (cellSize > 5) {
            // The three numbers are joined with no separator, so x 3, offset 4 and level 5 become
            // "345".
            String status = this.getDrawX() + "" + this.getOffsetY() + "" + this.getLevel();
            // Cell size 10 uses bold 10 or 12 point fonts and may add a small corner caption.
            // Other sizes above 5 use plain 8 or 10 point.
            if (cellSize == 10) {
                if (this.isMarkedSpecial()) {
                    g.setFont(new Font(decode(""), Font.BOLD, 10));
                } else {
                    g.setFont(new Font(decode(""), Font.BOLD, 12));
                }
                g.setColor(this.owner.getTextColor());
                g.drawString(status, x + 4, y + size - 2);
                if (this.label.equals(decode("")) && this.isOwner(decode(""))) {
                    g.setFont(new Font(decode(""), Font.PLAIN, 8));
                    g.drawString(decode(""), x + 1, y + 9);
                }
                if (this.label.equals(decode("")) && this.isOwner(decode(""))) {
                    g.setFont(new Font(decode(""), Font.PLAIN, 8));
                    g.drawString(decode(""), x + 1, y + 9);
                }
                if (this.label.equals(decode("")) && this.isOwner(decode(""))) {
                    g.setFont(new Font(decode(""), Font.PLAIN, 8));
                    g.drawString(decode(""), x + 1, y + 9);
                }
                if (this.label.equals(decode("")) && this.isOwner(decode(""))) {
                    g.setFont(new Font(decode(""), Font.PLAIN, 8));
                    g.drawString(decode(""), x + 1, y + 9);
                }
            } else {
                if (this.isMarkedSpecial()) {
                    g.setFont(new Font(decode(""), Font.PLAIN, 8));
                } else {
                    g.setFont(new Font(decode(""), Font.PLAIN, 10));
                }
                g.setColor(this.owner.getTextColor());
                g.drawString(status, x + 2, y + size - 2);
            }
        }
        g.setColor(Color.black);
        if (this.isCompact()) {
            // Compact squares get a 4-pixel dot near the right edge at mid height.
            g.fillOval(x + size * 7 / 8, y + size / 2, 4, 4);
        }
        // The border is drawn last so that it sits on top of every fill.
        g.drawRect(x, y, size, size);
    }

    void reset() {
        this.updateState(false);
    }

    void updateState(boolean flagged) {
    }

    boolean isReady() {
        // Requires both the decoded owner caption and an interactive square; the label must then
        // match one of six decoded labels.
        boolean ready = this.isOwner(decode("")) && this.isInteractive();
        if (!ready) {
            return false;
        }
        ready = this.label.equals(decode(""));
        ready = (ready) ? true : this.label.equals(decode(""));
        ready = (ready) ? true : this.label.equals(decode(""));
        ready = (ready) ? true : this.label.equals(decode(""));
        ready = (ready) ? true : this.label.equals(decode(""));
        ready = (ready) ? true : this.label.equals(decode(""));
        return ready ? true : false;
    }

    boolean isMovable() {
        // True only for the decoded owner caption combined with a base rank of 4 or more.
        boolean movable = this.isOwner(decode(""));
        movable = (movable) ? this.hasFlagBit() : false;
        return movable ? true : false;
    }

    int getBonus(int captures) {
        return 0;
    }

    int getScore(boolean debugMode) {
        return 0;
    }

    boolean isSameAs(Square that) {
        boolean same = false;
        // Owners are compared by identity and labels by equals; that must be non-null.
        same = (this.owner == that.getOwner());
        same = (same) ? this.label.equals(that.getLabelText()) : false;
        return same ? true : false;
    }

    boolean isEnabledNowFlag() {
        // True only when the square is visible and not marked.
        boolean flag = this.visible;
        flag = (flag) ? !this.marked : false;
        return flag ? true : false;
    }

    boolean isInteractive() {
        return false;
    }

    boolean isOwnerOrAdjacent(String caption, String name) {
        boolean match = false;
        // Each test runs only when the previous one passed: interactive first, then the caption,
        // then the label.
        match = this.isInteractive();
        match = (match) ? this.isOwner(caption) : false;
        match = (match) ? this.label.equals(name) : false;
        return match ? true : false;
    }

    int getOffsetY() {
        // The override wins first and returns gap. An overlay whose name contains the team prefix,
        // or equals a decoded name, gives 0; otherwise posY is used.
        if (this.hasOverride) {
            return this.gap;
        }
        if (this.overlay != null) {
            if (this.overlay.getName().indexOf(this.getTeam().getPrefix()) >= 0) {
                return 0;
            }
            if (this.overlay.getName().equals(decode(""))) {
                return 0;
            }
        }
        return this.posY;
    }

    boolean canCapture(Square s2) {
        // Delegates with mate set to false.
        return this.canCapture(s2, false);
    }

    boolean canCapture(Square s2, boolean mate) {
        return false;
    }

    void reset2() {
        // Sets locked to true and copies the override flag into highlighted, so a later
        // refreshFlag gives back the same override.
        this.disabled = false;
        this.highlighted = this.hasOverride;
        this.locked = true;
        this.partner = null;
    }

    // Looks for cells this square may move to; when collect is set, each one
    // found is added to the table's targets, otherwise the first one ends the search.
    boolean expandSelection(boolean collect) {
        boolean found = false;
        // Targets are cleared only when collecting; a plain search leaves the table's current
        // targets untouched.
        if (collect) {
            this.game.getTable().clearTargets();
        }
        // One decoded label checks just two named cells, each visible to the rival and lower than
        // 3, and returns without scanning the table.
        if (this.label.equals(decode(""))) {
            if (this.game.findCell(decode("")).isVisibleToRival()
                    && this.game.findCell(decode("")).getHeight() < 3) {
                found = true;
                if (collect) {
                    this.game.getTable().addTarget(this.game.findCell(decode("")));
                }
            }
            if (this.game.findCell(decode("")).isVisibleToRival()
                    && this.game.findCell(decode("")).getHeight() < 3) {
                found = true;
                if (collect) {
                    this.game.getTable().addTarget(this.game.findCell(decode("")));
                }
            }
            return found;
        }
        // Game cells are indexed from 1 to the table's last index inclusive.
        for (int i = 1; i <= this.game.getTable().getLastIndex(); i++) {
            // Without collect, the scan stops after the first cell found.
            if (!collect && found) {
                break;
            }
            boolean hit = false;
            // A cell counts only if the owner side owns it and canAccept takes it. Squares that
            // fail isAdjacentOrSpecial hit at once.
            if (this.owner.isOwnedBy(this.game.getCellAt(i)) && this.canAccept(this.game.getCellAt(i))) {
                if (!this.isAdjacentOrSpecial()) {
                    hit = true;
                } else if (this.label.equals(decode(""))) {
                    hit = this.game.getCellAt(i).getName().equals(decode(""))
                            || this.game.getCellAt(i).getName().equals(decode(""))
                            || this.game.getCellAt(i).getName().equals(decode(""));
                } else if (this.symbol == 32) {
                    hit = true;
                } else if ((this.game.getCellAt(i).isOccupied()
                        && decode("").indexOf(this.game.getCellAt(i).getName()) >= 0)
                        || this.game.getCellAt(i).getName().equals(decode(""))) {
                    hit = this.symbol == 101;
                } else {
                    hit = this.symbol == 109;
                }
            }
            if (hit) {
                found = true;
                if (collect) {
                    this.game.getTable().addTarget(this.game.getCellAt(i));
                }
            } else if (this.isAdjacentOrSpecial()
                    && this.game.getCellAt(i) == this.game.getPlayerOne().getHomeCell()
                    && ((this.isOwner(decode("")) && this.getLabelText().equals(decode("")))
                        || (this.isOwner(decode("")) && this.getLabelText().equals(decode(""))))) {
                found = true;
                if (collect) {
                    this.game.getTable().addTarget(this.game.getCellAt(i));
                }
            }
        }
        return found;
    }

    boolean isLegal(Cell k) {
        // Not quiet, so a refused move also sends its messages.
        return this.checkMove(k, false);
    }

    // Unless quiet is set, a refused move sends two messages to the team.
    boolean checkMove(Cell k, boolean quiet) {
        boolean legal = true;
        // The first rule returns immediately. The second sets legal to false but falls through to
        // the same return.
        if (this.isOwner(decode("")) && k.hasTag(decode("")) && this.game.hasOption(decode(""))) {
            legal = false;
            if (!quiet) {
                this.game.sendMessage(this.getTeam(), decode(""));
                this.game.sendMessage(this.getTeam(), decode(""));
            }
            return legal;
        }
        if (!this.isEnabledNow() && k.getRequirement().equals("")) {
            legal = false;
            if (!quiet) {
                this.game.sendMessage(this.getTeam(), decode(""));
                this.game.sendMessage(this.getTeam(), decode(""));
            }
        }
        return legal;
    }

    boolean isEnabledNow() {
        // resolveLevel(false) caps hidden squares at 2, so a hidden square is never enabled here.
        // For example, rank 5 and visible gives 5, which is enabled.
        boolean enabled = this.resolveLevel(false) >= 4;
        // The base piece must be non-null, since its tag is read; strict mode adds one more
        // refusal.
        if (this.isOwner(decode("")) && this.getPiece().hasTag(decode("")) && this.game.isStrictMode()) {
            enabled = false;
        }
        return enabled;
    }

    boolean hasFlagBit() {
        // Reads the base rank, not altRank, so the override has no effect on this flag.
        return this.rank >= 4;
    }

    int getLevel() {
        return this.resolveLevel(false);
    }

    // Uses altRank while the override is active; a hidden square is capped
    // at 2 unless igniteMode is set.
    int resolveLevel(boolean igniteMode) {
        // For example, rank 5, altRank 3 with the override on, and a hidden square with igniteMode
        // false: 5 becomes 3, then min(2, 3) gives 2.
        int level = this.rank;
        level = (this.hasOverride) ? this.altRank : level;
        if (!igniteMode && !this.visible) {
            level = Math.min(2, level);
        }
        return level;
    }

    String getDescription() {
        return this.hasOverride ? getFullDescription() : getName();
    }

    String getName() {
        // Interactive squares show caption and label. Others show the label followed by one of two
        // decoded suffixes, chosen by owner caption.
        return this.isInteractive() ? (this.owner.getCaption() + " " + this.label) : (this.isOwner(decode("")) ? this.label + decode("") : this.label + decode(""));
    }

    String getFullDescription() {
        return "" + getName() + "";
    }

    // Puts a new piece on top of the base piece and moves this square's
    // registration from the base piece to it.
    void setOverlay(Cell k) {
        // When an overlay is set, the base piece must be non-null because this square moves from
        // its list into the overlay's list. A null overlay does not re-add the square to the base
        // piece.
        this.overlay = k;
        if (this.overlay != null) {
            this.piece.getSquares().remove(this);
            this.overlay.getSquares().add(this);
            if (this.overlay.getName().indexOf(decode("")) >= 0) {
                this.hasOverride = false;
            }
            if (this.overlay.getName().equals(decode(""))) {
                this.hasOverride = false;
                this.symbol = 32;
                // One decoded overlay clears the override, resets the symbol to a space and sets
                // the timeout three turns ahead, so turn 10 gives 13.
                this.timeout = this.game.getTurnCount() + 3;
            }
        }
    }

    void refreshFlag() {
        // Copies highlighted back into hasOverride, the reverse of what reset2 does.
        hasOverride = isHighlighted();
    }

    boolean isSpecialMove() {
        return ((this.isOwner(decode("")) && label.equals(decode(""))) ||
                (this.isOwner(decode("")) && label.equals(decode(""))));
    }

    Team getTeam() {
        return this.owner.getTeam();
    }

    Cell getTopPiece() {
        // Same choice as getEffectivePiece: the overlay if present, else the base piece.
        Cell k = this.overlay;
        k = (k == null) ? this.piece : k;
        return k;
    }

    int getValueFor(ActionQueue hm) {
        return 0;
    }

    boolean isOverridden() {
        // True only when the override is on and the square is visible.
        boolean overridden = (this.hasOverride) ? this.visible : false;
        return overridden ? true : false;
    }

    int getCostFor(ActionQueue hm) {
        return 0;
    }

    void printState() {
        // The label is built before the override is cleared, so the message shows the overridden
        // description and values.
        this.game.showMessage(decode("") + this.getLabel() + decode(""));
        this.hasOverride = false;
    }

    boolean hasTarget() {
        if (!this.isInteractive()) {
            return false;
        }
        // Returns true when the team's home cell finds this square; non-interactive squares return
        // false without searching.
        Square target = this.getTeam().getHomeCell().findSquare(this);
        return target != null ? true : false;
    }

    boolean isMarkedSpecial() {
        boolean on = false;
        return on ? true : false;
    }

    boolean isNamed(String caption, String name) {
        boolean match = false;
        // Chained like isOwnerOrAdjacent, but starts from isMarkedSpecial instead of
        // isInteractive.
        match = this.isMarkedSpecial();
        match = (match) ? this.isOwner(caption) : false;
        match = (match) ? this.label.equals(name) : false;
        return match ? true : false;
    }

    void setBounds(int posX, int posY, int rank, int overrideValue, int gap, int altRank) {
        // The short overloads fill in a space key and compact false.
        this.setBounds(posX, posY, rank, overrideValue, gap, altRank, (char)32, false);
    }

    void setBounds(int posX, int posY, int rank, int overrideValue, int gap, int altRank, char key) {
        this.setBounds(posX, posY, rank, overrideValue, gap, altRank, key, false);
    }

    void setBounds(int posX, int posY, int rank, int overrideValue, int gap, int altRank, boolean compact) {
        this.setBounds(posX, posY, rank, overrideValue, gap, altRank, (char)32, compact);
    }

    /**
     * Writes every layout field in one call; the visible, marked and override flags are left
     * unchanged.
     */
    void setBounds(int posX, int posY, int rank, int overrideValue, int gap, int altRank, char key, boolean compact) {
        this.posX = posX;
        this.posY = posY;
        this.rank = rank;
        this.overrideValue = overrideValue;
        this.gap = gap;
        this.altRank = altRank;
        this.key = key;
        this.compact = compact;
    }

    String getTargetName() {
        String name = "";
        // Returns an empty name for no base piece. The base name is kept when the title differs
        // from the decoded title and there is no worker; otherwise the top piece's name is used.
        if (this.piece == null) {
            return name;
        }
        name = this.piece.getName();
        if (!this.game.getTitle().equals(decode("")) && this.game.getWorker() == null) {
            return name;
        }
        name = this.getEffectivePiece().getName();
        return name;
    }

    String getSuffix() {
        String suffix = "";
        return suffix;
    }

    String getStatusText() {
        String text = "" + getDrawX() + "";
        // When the y offset is 0, gap is shown in its place, so drawX 3, offset 0, gap 2 and level
        // 4 give "324".
        text = (getOffsetY() == 0) ? (text + this.gap + "" + getLevel()) : (text + getOffsetY() + "" + getLevel());
        return text;
    }

    public String getLabel() {
        // The target name is added only when a base piece exists, and a decoded marker is added
        // for hidden squares.
        String text = this.getDescription() + " " + getStatusText();
        if (!(this.piece == null)) {
            text += decode("") + this.getTargetName() + "";
        }
        if (!this.visible) {
            text += decode("");
        }
        return text;
    }

    boolean isAdjacentOrSpecial() {
        return ((this.isOwner(decode(""))) ||
                this.isOwner(decode("")));
    }

    // ---- the members above under the names the other classes use
    Cell getContent() { return getTopPiece(); }
    /**
     * These aliases forward to the members above without changing behaviour, so each pair returns
     * the same result.
     */
    Cell getCell() { return getPiece(); }
    Cell getSquare() { return getPiece(); }
    Cell getHomeSlot() { return getPiece(); }
    Cell getOrigin() { return getOverlay(); }
    Cell getLinkedSlot() { return getOverlay(); }
    Team getBoard() { return getTeam(); }
    int currentValue() { return getDrawX(); }
    boolean isType(String s) { return hasTag(s); }
    boolean isCounted() { return isVisible(); }
    boolean isScorable() { return isCounted(); }
    boolean isElite() { return hasFlagBit(); }
    boolean isLarge() { return isInteractive(); }
    boolean isEnabled() { return isInteractive(); }
    String getKind() { return getLabelText(); }
    boolean isDamaged() { return hasOverride(); }
    boolean isFullStrength() { return !hasOverride(); }
    boolean isRemoved() { return isDestroyed(); }

    boolean hasTag(String s) {
        // True when the tag matches either the owner's caption or the label.
        return this.isOwner(s) || this.label.equals(s);
    }

    // a unit in a box of eliminated units
    boolean isDestroyed() {
        // Needs a non-null overlay whose separator flag is set.
        return this.overlay != null && this.overlay.isSeparator;
    }

    // the steps left on the map: 2 at full strength, 1 reduced, 0 eliminated
    int getCount() {
        // For example, an active override with no separator overlay gives 1, a separator overlay
        // gives 0, and neither gives 2.
        return this.isDestroyed() ? 0 : (this.hasOverride ? 1 : 2);
    }

    // the state at the start of the end-of-turn points, to go back to
    boolean baseline;
    /**
     * These are filled by setBaseline and read back by restoreBaseline.
     */
    boolean savedOverride;
    Cell savedOverlay;

    void setBaseline(boolean b) {
        // Records the flag and snapshots the override and overlay together, so one restore brings
        // both back.
        this.baseline = b;
        this.savedOverride = this.hasOverride;
        this.savedOverlay = this.overlay;
    }

    void rememberStrength(boolean b) { setBaseline(b); }

    void restoreBaseline() {
        // Only these two fields are reset. The baseline flag and the pieces' square lists are not
        // changed here.
        this.hasOverride = this.savedOverride;
        this.overlay = this.savedOverlay;
    }

    // Decodes the encoded string literals of this class.
    private static String decode(String s) {
        // Each character is XORed with a key from a five-value cycle chosen by its position modulo
        // 5; because XOR undoes itself, encoding and decoding are the same operation.
        char[] chars = s.toCharArray();
        // This guard is needed because the do-while loop would otherwise read chars[0] of an empty
        // array.
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
