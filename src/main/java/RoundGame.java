/**
 * Runs a two-team, turn-based board game. The constructor builds the teams, the side panels and
 * the board, deals the opening and sets the starting targets. playGame then repeats playTurn until
 * gameOver is set or turnCount passes lastTurn. Each turn runs beginRound, resetPlayers and
 * runRound, where runRound steps phase up to 6 and interleaves the two teams' phase calls; then
 * resetFlags, clearPlayers and advanceTurn. Scoring rests on one shared budget that addValue
 * shifts and remainingBudget reduces by the board's visible matches, and updateStatus and checkWin
 * end the game from that figure and from board ownership.
 */
class RoundGame extends App {

   	EntityLayout table = null;
   	Sheet worker = null;
   	/**
   	 * Holds an Inventory only while runWorker is running; it is null before and after.
   	 */
   	Inventory battle = null;
   	Team currentPlayer = null;
	/**
	 * slotC is cleared by beginRound every turn, and slotZ is handed out by getMarkedSlot only
	 * while a given rule is set.
	 */
	Stage selection = null;  Cell slotA = null; Cell slotB = null; Cell slotC = null; Cell slotZ = null;
	boolean playing = false; String label = ""; boolean locked = false;
	boolean blocked = false; boolean ready = false; boolean hit = false;
	/**
	 * marked stays true once appendFooter has printed its notice, so that notice appears at most
	 * once per game.
	 */
	boolean marked = false; boolean done = false; boolean pending = false; boolean checked = false; boolean armed = false;
	/**
	 * turnCount starts at 1 in playGame and rises only in advanceTurn. phase runs 1 to 6 within a
	 * turn, but only 6 on turn 1. budget is the single score both teams push in opposite
	 * directions. With lastTurn 18, getRoundYear gives 1941 + 18/4 = 1945 for the final turn.
	 */
	RoomSeatList nations; int phase = 0; int turnCount = 0; int budget = 7; int lastTurn = 18; RoomSeatList rules;
	
	/**
	 * Both tables have six rows. The base rows have 8 entries and are indexed by column as given
	 * (0 to 7). The bonus rows have 9 entries and are indexed by column - 1 (1 to 9).
	 */
	int[][] baseTable = {{0,0,0,0,1,1,1,1},{0,0,0,1,1,1,1,2},{0,0,1,1,1,2,2,2},{0,1,1,1,2,2,2,3},{1,1,1,2,2,2,3,3},{1,1,2,2,2,3,3,3}};
	int[][] bonusTable = {{0,1,1,2,2,3,3,4,4},{1,1,2,2,3,3,4,4,5},{1,2,2,3,3,4,4,5,5},{1,2,3,3,4,4,5,5,6},{2,2,3,4,4,5,5,6,6},{2,3,4,4,5,5,6,6,6}};
	/**
	 * history gathers every footer passed through appendFooter, and hasHistory searches it.
	 */
	boolean enabled = true; String history = ""; String footer = "";
	// set when a card's report is printed, so that it is printed once
	boolean reported = false;
	String title = decodeString("");

	
	RoundGame(String n, boolean fr) {
		super(n, decodeString(""), fr, 2, 2);
		
		// If the App constructor already ended the game, nothing else is built, and main then
		// skips playGame.
		if (gameOver)
			return;
		
		// Insertion order fixes the team indexes: EditorPanel is team 1 and CountingRound is team
		// 2. getPlayerOne and getPlayerTwo cast by those indexes.
		teams.addItem(new EditorPanel(this));
		 
		teams.addItem(new CountingRound(this));
		
		rules = new RoomSeatList(this);
	    nations = new RoomSeatList(this);
        
        // The positions of these first ten entries matter. getHandPanel, getEventView,
        // getLayoutView and getStatusView cast items 1, 3, 7 and 10.
        nations.addItem(new HandPanel(this));
        nations.addItem(new RedSide(this));
        nations.addItem(new GreySide(this));
        nations.addItem(new TealSide(this));
        nations.addItem(new YellowGreenPhase(this));
        nations.addItem(new DarkGreenPhase(this));
        nations.addItem(new BrownPhase(this));
        nations.addItem(new TealPhase(this));
        nations.addItem(new OrangeRedPhase(this));
        nations.addItem(new StatusPanel(this));
        
        // These plain sides are reached later by label through findByName, not by position.
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        nations.addItem(new Side(this, decodeString(""), decodeString("")));
        
        nations.addItem(new Highlight(this));
        
        // The board is registered before prepare and dealInitial, and all of these run before any
        // view panel exists.
        table = new EntityLayout(this);
        table.registerEntries();
        
        prepare(); 
        
        dealInitial();
        
        // findByName returns null for an unknown label, so each label used here must match a side
        // added above or the call throws.
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).propagateTarget(getPlayerOne());
        findByName(decodeString("")).propagateTarget(getPlayerOne()); 
        findByName(decodeString("")).propagateTarget(getPlayerOne());
        findByName(decodeString("")).propagateTarget(getPlayerOne()); 
        findByName(decodeString("")).propagateTarget(getPlayerOne());
        findByName(decodeString("")).propagateTarget(getPlayerOne()); 
        findByName(decodeString("")).propagateTarget(getPlayerOne());
        findByName(decodeString("")).propagateTarget(getPlayerOne()); 
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).applyTarget();
        findByName(decodeString("")).propagateTarget(getPlayerTwo()); 
        findByName(decodeString("")).propagateTarget(getPlayerTwo());
        findByName(decodeString("")).propagateTarget(getPlayerTwo());
        findByName(decodeString("")).propagateTarget(getPlayerTwo());
        findByName(decodeString("")).propagateTarget(getPlayerTwo());
        findByName(decodeString("")).propagateTarget(getPlayerTwo()); 
        findByName(decodeString("")).propagateTarget(getPlayerTwo()); 
        findByName(decodeString("")).propagateTarget(getPlayerTwo()); 
        findByName(decodeString("")).propagateTarget(getPlayerTwo());
        getSlotByName(decodeString("")).activate();
        
        // getView casts this panel, so anything that refreshes the view, such as beginRound or
        // toggleEnabled, works only after this line.
        panel = new BoardPanel(this);
        
        // The last applyTarget runs after open, once the window exists.
        open();
        findByName(decodeString("")).applyTarget();
	}

	Inventory getWorker() {
      return battle;
	}
	
	Sheet getSheet() {
		return worker;
	}
	
	EntityLayout getTable() {
		return table;
	}
	

	Stage getSelection() {
		return selection;
	}
	

	Cell getFirstSlot() {
	   return slotA;	
	}

	
	Cell getSecondSlot() {
	   return slotB;	
	}
	

	Cell getThirdSlot() {
	   return slotC;	
	}

	Cell getFourthSlot() {
	   return slotZ;	
	}
	
	int getTurnCount() {
		return turnCount;
	}
	
	
	int getPhase() {
		return phase;		
	}
	

	boolean isEnabled() {
		return enabled;		
	}
	
	
	boolean isLocked() {
		return locked;		
	}
	
    boolean isBlocked() {
    	return blocked;
    }
    
    boolean isReady() {
    	return ready;
    }

    boolean isPlaying() {
    	return playing;
    }
    
    boolean isHit() {
    	return hit;
    }
    
    boolean isMarked() {
    	return marked;
    }
    

    boolean isDone() {
    	return done;		
    }    
    

    
    boolean isPending() {
    	return pending;		
    }  
    
    
    boolean isChecked() {
    	return checked;		
    }  

    
    boolean isArmed() {
    	return armed;		
    }    
    
    
    Team getCurrentSide() {
    	return currentPlayer;		
    }
    
    
    BoardPanel getView() {
    	return (BoardPanel) panel;
    }
    
    

    String getTitle() {
    	return title;		
    }    
    

    String getLabel() {
    	return label;		
    }      
    

    String getFooter() {
    	return footer;		
    }          
    
    
	void setLocked(boolean t) {
		locked = t;		
	}
	
	void setBlocked(boolean t) {
		blocked = t;		
	}
        
	void setReady(boolean t) {
		ready = t;		
	}
        
	void setPlaying(boolean t) {
	   playing = t;		
	}
        
	void setHit(boolean t) {
		hit = t;		
	}
        
	void setDone(boolean t) {
		done = t;		
	}
        
	/**
	 * Keeps the App busy state in step with pending, so a pending action also marks the game busy.
	 */
	void setPending(boolean t) {
		pending = t;		
		setBusy(t);
	}  
        
	void setChecked(boolean t) {
		checked = t;		
	}  
        
	void setArmed(boolean t) {
		armed = t;		
	}    
        
	void setSelection(Stage v) {
		selection = v;		
	}
	

	void setCurrentSide(Team v) {
		currentPlayer = v;		
	}
	
	void setFirstSlot(Cell v) {
		slotA = v;		
	}	
	
	void setSecondSlot(Cell v) {
		slotB = v;		
	}
	
	void setThirdSlot(Cell v) {
		slotC = v;		
	}	
	
	void setFourthSlot(Cell v) {
		slotZ = v;		
	}	

	
	void setFooter(String v) {
		footer = v;		
	}	

	
	void setLabel(String v) {
		label = v;		
	}	


	void setTitle(String v) {
		title = v;		
	}		
	
	
	/**
	 * Each pass of the loop runs one phase. Turn 1 starts at phase 6 and so makes one pass; later
	 * turns start at 1 and make six passes unless gameOver breaks out early.
	 */
	void runRound() {
	
		title = decodeString(""); 
		
		while (phase <= 6) {
			// Team two starts each phase before team one, and in phase 6 its lastPhase also comes
			// before team one starts.
			if (!gameOver) { getPlayerTwo().startPhase();
				if(phase==6) {  getPlayerTwo().lastPhase(); }
				// checkWin runs after both teams have started the phase. If it sets gameOver, team
				// one's lastPhase is skipped and the next pass breaks.
				getPlayerOne().startPhase();  checkWin();
				if(phase==6) { if(!gameOver) { getPlayerOne().lastPhase();
						getPlayerOne().padRows(); }						
					// phase is raised before the endPhase calls in both branches, so endPhase sees
					// the next phase number.
					phase = phase + 1; getPlayerOne().endPhase(); }
				else { phase = phase + 1; getPlayerOne().endPhase(); } getPlayerTwo().endPhase(); }
			else { 
				break;
			}
		}
		// endRound runs for both teams even when the loop ended on gameOver.
		getPlayerTwo().endRound(); getPlayerOne().endRound();
	
	}
	
	
	/**
	 * Prints six numbered rows with team 2's column before team 1's, then a block of extra
	 * entries.
	 */
	void printReport(Team t) {
     printlnTo(t,"");
     
     printlnTo(t,decodeString("") + describePhase());
     printlnTo(t,decodeString(""));
     
	 Stage c = null;
	  
	 for(int k=1;k<=6;k++) { printTo(t,""+k+decodeString(""));
		   for(int j=2;j>=1;j--) {
			   c = getTeam(j).getCardAt(k); 

			   // With no card but a note, the note fills a 35-wide column. With neither a card nor
			   // a note, that team prints nothing for the row.
			   if(c==null && !getTeam(j).getNoteAt(k).equals("")) {
				   printTo(t," " + pad(decodeString("")+
							   getTeam(j).getNoteAt(k)+decodeString(""), 35));
			       continue;
			   }
			   c = getTeam(j).getCardAt(k);
			   // A card column is the summary padded to 29, a space, then the note padded to 5.
			   if(c!=null) { printTo(t," "+ pad(getTeam(j).getCardAt(k).buildSummary(), 29)
				     + " "+pad(getTeam(j).getNoteAt(k),5) ); } }

			 printlnTo(t,"");
	 }
	 
	 printlnTo(t,"");
	 
	 // list the extra rows until neither side has one left
	 for(int k=1; ; k++) { 
		 c = getPlayerTwo().getExtraAt(k);
		 if(c==null) { if(getPlayerOne().getExtraAt(k)==null) {
		      printlnTo(t,""); return; } }
		 printTo(t,decodeString(""));
		 for(int j=2;j>=1;j--) {
			   c = getTeam(j).getExtraAt(k); 
			   if(c==null) { printTo(t,pad(" ", 36)); continue; }
			   printTo(t," " + pad(getTeam(j).getExtraAt(k).buildSummary(), 35)); }
		   printlnTo(t,"");
	   }

	} 


	EditorPanel getPlayerOne() {
		return (EditorPanel) getTeam(1);
	}	

	
	CountingRound getPlayerTwo() {
		return (CountingRound) getTeam(2);
	}
	
	
	/**
	 * Counts occupied slots owned by team two that carry any of three tags. The else-if chain
	 * counts each slot at most once.
	 */
	int countTiles() {
		int s = 0; Cell p;
		for (int k=1; k<=table.getLastIndex(); k++) {
			p = getSlot(k); if(p.isOccupied())
			{ if (getSlot(k).getOwner()==getPlayerTwo()) {
			if (getSlot(k).hasTag(decodeString(""))) { s = s + 1; }
			else if (getSlot(k).hasTag(decodeString(""))) { s = s + 1; }
			else if (getSlot(k).hasTag(decodeString(""))) { s = s + 1; }
		} } }
		
		String r;
		// Year 1945 covers turnCount 16 to 19, so this extra point applies only in the last three
		// turns allowed by lastTurn.
		if (getRoundYear() == 1945) {
			if (getSlotByName(decodeString("")).getOwner() == getPlayerTwo()) { s = s + 1; }
			r = decodeString("");
		}
		else { r = decodeString(""); }
		
		// The rule name checked depends on the year. The point is added only when that rule is set
		// and both named slots belong to team two.
		if (hasRule(r)) {
			if (getSlotByName(decodeString("")).getOwner() == getPlayerTwo()
					&& getSlotByName(decodeString("")).getOwner() == getPlayerTwo()) { s = s + 1; }
		}
		
		return s;
	}
	
	
	String sideLabel(char t) {
		String s = decodeString("");
		// Only 'u' and 'b' replace the default label; any other character keeps it.
		if (t=='u') { s = decodeString(""); }
		if (t=='b') { s = decodeString(""); }		
		return s;
	}
	
	
	boolean hasHistory(String s) {
		return history.indexOf(s) >= 0;		
	}
	
	boolean hasFooter(String s) {
		return footer.indexOf(s) >= 0;		
	}
	
	
	void sendToAll(String t) {
		Cell b = null;
		for (int k=1; k<=2; k++) {
			// Looks up a slot named by each team's name followed by t and highlights it, team 1
			// first.
			b = getSlotByName(getTeam(k).getTeamName() + t);
			b.highlight();
		}
	}
	
	
	HandPanel getHandPanel() {
		return (HandPanel) getSide(1);
	}

	
	/**
	 * Builds a new queue owned by l's source, with l's items first and then m's, instead of
	 * appending to l or m.
	 */
	ActionQueue mergeLists(ActionQueue l, ActionQueue m) {

		ActionQueue u = new ActionQueue(this, l.getSource());
		
		for (int k=1; k<=l.size(); k++) { u.append(l.itemAt(k)); }
		for (int k=1; k<=m.size(); k++) { u.append(m.itemAt(k)); }
		
		return u;
	}
	
	
	void updateStatus() {
		Team winner = null;
		
		// A match in team one's status raises the budget by 1, and a match in team two's status
		// lowers it by 1, each with a printed total.
		int t = getPlayerOne().getStatus().indexOf(decodeString(""));
		if (t >= 0) { print(decodeString(""));
			addValue(1, true); }
		
		 t = getPlayerTwo().getStatus().indexOf(decodeString(""));
		if (t >= 0) { print(decodeString(""));
			addValue(-1, true); }
		
		// Only in turns where turnCount % 4 == 0 is a shortfall charged. For example, turn 8 is
		// year 1943 with a bonus of 6, so 4 counted tiles give addValue(-2).
		if(isFirstPhase()) { if (countTiles() < getPhaseBonus()) {
			println("");
			println(decodeString("") + getPhaseBonus() + ""); 
			print(decodeString(""));
			addValue(countTiles() - getPhaseBonus(), true);
			println("");
		}
		}
		
		// A remaining budget of 20 or more makes team two the winner unless a given rule is set.
		// At 0 or below team one wins. Both cannot be true at once.
		if (remainingBudget() >= 20) {
		if(!hasRule(decodeString(""))) {
			winner = getPlayerTwo(); }
		}
		if (remainingBudget() <= 0) { winner = getPlayerOne(); }
		if (winner == null)  return;
		// gameOver is set only when a winner was found; otherwise the method returned just above.
		gameOver = true;
		println(decodeString("")); println(decodeString("") + pad("" + remainingBudget(), 23) + "");
		println(decodeString(""));
		if (winner == getPlayerTwo()) {
			println(decodeString("")); }
		else { println(decodeString("")); }
		println(decodeString("")); 
		
	}
	
	
	void checkWin() {
		boolean z = true;
		int k = 1; Cell p;
		// Scans slots 1 to table.getFirstIndex(), not the whole board, and looks only at type 120
		// slots carrying a tag.
		while (k<=table.getFirstIndex()) {
			int t = getSlot(k).getType();
			if (t==120) {
				p = getSlot(k);
				if(p.hasTag(decodeString("")))
				{ if (p.getOwner() != getPlayerOne()) {
					// One such slot not owned by team one keeps the game going. z stays true when
					// every matching slot is team one's, and also when none match.
					z = false; break; } } }
			 k++; }

		if(z) { gameOver = true; println(decodeString(""));
			println(decodeString("")); println(decodeString("")); println(decodeString("")); 
			println(decodeString("")); }
	}
	
	
	RoomSeatList getDeck() {
		return nations;
	}
	
	
	/**
	 * The loop does not stop on a match, so with duplicate labels the last one wins. It returns
	 * null when nothing matches.
	 */
	Side findByName(String s) {
		Side found = null;
		for (int k=1; k<=nations.size(); k++) {
			if (s.equals(getSide(k).getLabel())) { found = getSide(k); }
		}
		return found;
	}
	
	
	Side getSide(int k) {
		return (Side) nations.itemAt(k);
	}
	
	
	@Override
	void createLayout() {
		layout = new Layout(this, decodeString(""));
	}
	
	
	@Override
	void printHeader() {
		println("");
		println(decodeString(""));
		println("");
		println(decodeString("") + gameName);
		println(decodeString(""));
		println(decodeString(""));
		println("");
	}
	
	
	@Override
	void receive(GameEvent event) {
		// Events are shown only while context holds a set value; setupBoard sets context around
		// its choose call and then clears it.
		if (!context.equals(decodeString(""))) return;
		show(event);
	}
	
	
	/**
	 * For example, tableValue(false, 3, 2) reads baseTable[1][3] = 1, while tableValue(true, 3, 2)
	 * reads bonusTable[1][2] = 2.
	 */
	int tableValue(boolean bonus, int column, int row) {
		if (bonus) { return bonusTable[row - 1][column - 1]; }
		return baseTable[row - 1][column];
	}
	
	
	void clearPlayers() {
		title = decodeString("");
		getPlayerTwo().clearSelection();
        getPlayerOne().clearSelection();
	}
	
	
	void clearSheet() {
		// Drops the sheet; createSheet makes and displays a new one.
		worker = null;
	}
	
	
	void advanceTurn() {
		title = decodeString("");
		clearViews();
		updateStatus();
		turnCount = turnCount + 1;
	}
	
	
	String getRuleName(int k) {
		return ((Label2) rules.itemAt(k)).getText();
	}
	
	
	/**
	 * A linear scan that stops at the first rule whose name equals s.
	 */
	boolean hasRule(String s) {
		boolean found = false;
		for (int k=1; k<=rules.size(); k++) {
			if (found) { break; }
			if (getRuleName(k).equals(s)) { found = true; }
		}
		return found;
	}
	
	
	boolean isSelected(String s) {
		// A selection counts only while label holds one set value, a selection exists and its code
		// equals s.
		if (!label.equals(decodeString(""))) return false;
		if (selection == null) return false;
		return selection.getCode().equals(s);
	}
	
	
	boolean isCurrent(String s) {
		// A rule is current if it was last added in this turn, or if it matches the selection. For
		// example, a rule added on turn 5 is current throughout turn 5.
		if (getRuleTurn(s) != turnCount && !isSelected(s)) return false;
		return true;
	}
	
	
	// the most recent turn in which the rule was added, or 99 if never
	int getRuleTurn(String s) {
		int turn = 99;
		// The scan runs from the end, so the first match found is the most recently added entry.
		for (int k=rules.size(); k>=1; k--) {
			if (turn != 99) { break; }
			if (getRuleName(k).equals(s)) { turn = ((Label2) rules.itemAt(k)).getIndex(); }
		}
		return turn;
	}
	
	
	int getRuleValue(int k) {
		return ((Label2) rules.itemAt(k)).getIndex();
	}
	
	
	void clearLayout() {
		layout = null;
	}
	
	
	boolean isThirdPhase() {
	   // True on turns 3, 7, 11, 15 and so on.
	   int t = turnCount % 4;
	   return t == 3;	
	}
	
	
	void printSummary() {
		println("");
		println(decodeString("") + turnCount + decodeString("") + describePhase() + decodeString("") + remainingBudget()); 

		boolean n =  title.equals(decodeString(""));
	    if(n) { println(decodeString("") + phase); }
	    
		println("");
		int s = countTiles();
		print(decodeString("") + s);
		
		println("");
		println(decodeString("") + getPlayerTwo().getStatus());
        println(decodeString("") + getPlayerOne().getStatus());
		
        println("");	
		println(decodeString("") + getPlayerTwo().getPieces().size());
        println(decodeString("") + getPlayerOne().getPieces().size());
        
        println("");
        println(decodeString("") + getPlayerTwo().getPool().countOf(decodeString("")));
        println(decodeString("") + getPlayerOne().getPool().countOf(decodeString("")));
        
        println("");
        println(decodeString("") + getPlayerTwo().getHitCount() + decodeString("") + getPlayerOne().getHitCount());
        println(decodeString("") + getPlayerTwo().getTotalPoints() + decodeString("") + getPlayerOne().getTotalPoints());
        		
		n = findByName(decodeString("")).isDone();
		if(n) { println(decodeString("") + getPlayerOne().getBonusScore()); }
		
		println("");
		if(rules.size() <= 0) { return; }
		println(decodeString(""));
		// Rules print with their stored turn, and a line break follows every fourth entry.
		for (int k=1; k<=rules.size(); k++) { print(decodeString("") + 
			 getRuleName(k) + "" + getRuleValue(k) + ""); if(k % 4 == 0) { println(""); } }
		
		println("");
		println("");
	}

	
	GreySide getEventView() {
		return (GreySide) getSide(3);
	}

	
	Square findTile(String co, String k) {
		Square N = null;
		// Stops at the first slot that returns a piece. This scan is bounded by table.size(),
		// while other scans use getLastIndex or getFirstIndex.
		for (int s=1; s<=table.size(); s++) {
			if (N != null) { break; }
			N = getSlot(s).findPiece(co, k);	
		}
		
		return N;
	}
	
	
	int getPhaseBonus() {
		int bp = 0;
		
		// Years 1942 to 1945 give 5, 6, 2 and 1. Any other year gives 0.
		if(getRoundYear()==1942) { bp = 5; }
		if(getRoundYear()==1943) { bp = 6; }
		if(getRoundYear()==1944) { bp = 2; }
		if(getRoundYear()==1945) { bp = 1; }
		
		return bp;
	}
	

	void createSheet() {
		worker = new Sheet(this);
		worker.display();
	}
	
	
	Square getCurrentPanel() {
		Square R = null;
		if (getCurrentSide()==null) return R;
		
		R = getCurrentSide().getActiveSquare();
		
		return R;
	}
	
	
	/**
	 * Returns null for any team that is neither player.
	 */
	Team otherSide(Team c) {
		Team o = null;
		
		if (c == getPlayerOne()) { o = getPlayerTwo(); }
		if (c == getPlayerTwo()) { o = getPlayerOne(); }
		
		return o;
	}
	
	
	void dealInitial() {
	   printlnTo(getTeam(2), decodeString(""));
	   printlnTo(getTeam(2), "");
	   
	   boolean l = false;   
	   // ask again until the exchange was not cancelled
	   while(!l) {
		   String t = getTeam(1).ask(decodeString(""), false);
	       
	       if (t.equals("")) {
		       String c = getTeam(1).askText(decodeString("")); 
		       
		       if (!cancelled) { Team w;
		           if (c.equals("")) w = getPlayerOne(); else w = getPlayerTwo();
		   
			       // The amount is asked of team 1 and bounded to 0 to 100. Zero or a cancel
			       // changes nothing.
			       int a = askNumber(0, 100, decodeString("") + w.getTeamName() + decodeString(""), getTeam(1));
			   
		           if (!cancelled && a > 0) { println(decodeString("") + a + decodeString("") + plural(a) + decodeString("") + w.getTeamName() + decodeString(""));
		               // The sign follows the team: 3 for team two adds 3 to the budget, while 3
		               // for team one gives addValue(-3).
		               if (w == getPlayerOne()) { a = -a; }
		               addValue(a, true); } }
	       }
		   
	       if (!cancelled) { l = true; }
	       setBusy(false);
	   }
	   
	   finishSetup();
	   
	   // After finishSetup, every team's score is reset to 0 and each team is told its name.
	   for (int k=1; k<=getTeams().size(); k++) { getTeam(k).setScore(0);
		   printlnTo(getTeam(k), decodeString("") + getTeam(k).getTeamName() + decodeString("")); }

	}
	

	void resetPlayers() {
		title = decodeString("");
		
		getPlayerTwo().updateRound();
	    getPlayerOne().commitResult();
	}
	
	
	Cell getMarkedSlot() {
		if(!hasRule(decodeString("")))
		{ return null; }
		return getFourthSlot();
	}
	
	
	void runWorker() {
		// cancelled is cleared before the Inventory runs, and battle is nulled afterwards so
		// getWorker reports it only during the run.
		cancelled = false; battle = new Inventory(this); 

		battle.run(); battle = null;
	}



	void playGame() {
		setupBoard();
		
		turnCount = 1; currentPlayer = getPlayerTwo();
		
		while(true) {
		// Turns repeat while the game is live and turnCount ≤ lastTurn. Since advanceTurn raises
		// turnCount, 18 turns are the most playGame plays.
		if (!gameOver && turnCount <= lastTurn) { playTurn(); continue; }
		// Reaching the turn limit without a winner still sets gameOver before endGame.
		if (!gameOver) {
		gameOver = true;
		println(decodeString("")); println(decodeString("")); println(decodeString(""));
		println(decodeString("")); println(decodeString("")); }
	    break; }
		
		endGame(null, decodeString(""));
	}
	
	
	void printTranscript() {
		
		 // reported records that this report has been printed.
		 reported = true;
		 println("");
		 
		 if(selection!=null) { 
			 print(decodeString("") + currentPlayer.getTeamName() + decodeString("")); 
			 if(label.equals(decodeString(""))) { println(decodeString("")); } 
			 else { println(decodeString("") + label + ""); }
			println(decodeString("") + selection.buildSummary()); println("");
			// onExit runs only when label holds the one set value; the selection's text is reset
			// either way.
			if(label.equals(decodeString(""))) {
			  selection.onExit(); } selection.setText(decodeString("")); }
		 else { println(decodeString("") + currentPlayer.getTeamName() + decodeString("")); }
		 
		 for (int k=1; k<=table.getLastIndex(); k++) {
			 // Lists every slot up to getLastIndex whose state equals one of three values.
			 boolean m = getSlot(k).getState().equals("");
		     if (m) { println(decodeString("")+ getSlot(k).getCellName() + decodeString("")); continue; }
		     m = getSlot(k).getState().equals(""); 
		     if (m || getSlot(k).getState().equals(decodeString(""))) { println(decodeString("")+ getSlot(k).getCellName() + decodeString("")); }
		} 
	}
	
	
	Team getTeam(int k) {
		return (Team) teams.itemAt(k);
	}
	

	void setupBoard() {
	      // Both teams register their actions and handlers before any card is dealt.
	      CountingRound h = getPlayerTwo(); h.registerActions();
	      EditorPanel m = getPlayerOne(); m.registerHandlers();
	      
	      printlnTo(getPlayerOne(), decodeString(""));
	      getPlayerTwo().getPool().shuffle();
	      
	      getPlayerTwo().getPool().deal(1); getPlayerTwo().getPool().deal(2);
	      // context is set only for the choose call, so receive shows events during that choice
	      // alone.
	      context = decodeString("");
	      
	      getPlayerTwo().getPool().choose(1, decodeString(""), getPlayerTwo(), false); 
	     
	      context = "";
	      
	      // The top card of team two's pool is moved into its pieces and announced before both
	      // pools are sorted.
	      Stage v = getPlayerTwo().getPool().takeTop(); 
	      
	      getPlayerTwo().getPieces().addPiece(v); 
	      v.setText(decodeString("")); 
	      
	      println(decodeString("") + v.buildSummary() + decodeString(""));
	      
	      getPlayerTwo().getPool().sortItems();
	      getPlayerOne().getPool().sortItems();

	      getPlayerTwo().arrange();
	      getPlayerOne().arrange();
	}
	
	
	@Override
	void repaintView() {
		getView().repaint();
	}
	
	
	void addRule(String v) {
		// Stores the current turnCount with the rule; getRuleTurn and getRuleValue read it back.
		rules.addItem(new Label2(this, v, turnCount));
	}
	
	
	void appendFooter() {
		 // history grows on every call, even after the notice below has already been printed.
		 history = history + footer;
		 playing = true;
		 if(marked) return;
		 
		 // Either of two footer contents suppresses the notice without setting marked, so a later
		 // call can still print it.
		 if(footer.indexOf("") != -1) return;
		 if(footer.indexOf("") != -1) return;
		 
		 println(decodeString(""));
		 println(decodeString(""));
		 marked = true; }
	
	
	void resetFlags() {
		title = decodeString("");
		getPlayerOne().collectMatches();
		getPlayerTwo().tallyPairs();
	}
	
	
	String formatHalf(int n) {
		// Integer division then a suffix for odd values. For example, 7 gives "3" plus the suffix,
		// and -3 gives "-1" plus the suffix, because -3 % 2 is -1.
		String result = "" + n/2;
		if(n % 2 != 0)
			{ result = result + decodeString(""); }
		return result;
	}


	Cell getSlot(int i) {
		return table.cellAt(i);
	}
	
	
	Cell getSlotByName(String i) {
		Cell b = table.findCell(i);
        return b;
	}
	
	
	// every fourth turn from the fifth on; the first turn does not count
	boolean isOddPhase() {
		return turnCount % 4 == 1 && turnCount != 1;
	}
	
	
	boolean isEarlyRound() {
		// True only in phases 1 and 2 of turns 5, 9, 13 and 17.
		if (!isOddPhase()) return false;
		if(phase <= 2) return true;
		return false;
	}
	

	ActionQueue toHistoryList(Square v) {
		// Wraps one square in a new queue owned by that square's team.
		ActionQueue k = new ActionQueue(this, v.getTeam());
		k.append(v);
		return k;
	}
	
	
	void resetState() {
		selection = null; label = ""; footer = "";
        locked = false; blocked = false; ready = false; armed = false;
	}
	

	void beginRound() {

		 println(decodeString("") + describePhase() + decodeString("")); println("");

		 phase = 1;
		 // Turn 1 goes straight to phase 6, so runRound makes a single pass.
		 if(turnCount == 1) { phase = 6; }

		 // Every side flag and every slot's turn state is reset before the teams begin the turn.
		 for (int k=1; k<=nations.size(); k++) { getSide(k).resetFlag(); }
		 for (int k=1; k<=table.size(); k++) { getSlot(k).resetTurn(); }
		 
		 getPlayerTwo().beginTurn();
		 getPlayerOne().beginTurn();
		 
		 slotC = null; playing = false;
		 pending = false; checked = false;
		 // Team two becomes the current side at the start of every turn.
		 currentPlayer = getPlayerTwo();
		 getView().refresh();
 	}
	
	
	BrownPhase getLayoutView() {
		return (BrownPhase) getSide(7);
	}


	boolean isFourthPhase() {
		// True on turns 2, 6, 10, 14 and 18.
		return turnCount % 4 == 2;
	}
	
	
	void toggleEnabled() {
		enabled = !enabled;
		
		getView().refresh();
	}
	

	void playTurn() {
		beginRound(); resetPlayers(); runRound();
 		if (isFinished()) return;
 		resetFlags(); clearPlayers(); advanceTurn();
	}
	
	
	String describePhase() {
		String k = "";
		// Turns 0 and 1 get fixed text with no year. From turn 2 on, exactly one of the four tests
		// holds, since each checks a different turnCount % 4. For example, turn 6 takes the
		// isFourthPhase text followed by 1942.
		if(turnCount == 0) { k = decodeString(""); return k; }
		if(turnCount == 1) { k = decodeString(""); return k; }	
		if (isThirdPhase()) { k = decodeString(""); }
		if (isFirstPhase()) { k = decodeString(""); }
		if (isOddPhase()) { k = decodeString(""); }	
		if (isFourthPhase()) { k = decodeString(""); }
		 k = k + getRoundYear();
		return k;
	}
	
	
	void addScore(int M) {
		addValue(M, false); 
	}
	
	
	void addValue(int M, boolean n) {
       // The budget changes even when n is false; n only controls whether the new total is
       // printed.
       budget = budget + M;
       if (!n) return;
       
       println(decodeString("") + remainingBudget());
	}
	
	
	StatusPanel getStatusView() {
		return (StatusPanel) getSide(10);
	}
	
	
	void clearViews() {
		getPlayerOne().processQueue();
		getPlayerTwo().promptChoice();
	}
	
	
	int remainingBudget() {		
       // The stored budget minus the board's count of visible matches. For example, a budget of 7
       // with 3 visible matches gives 4.
       return budget - table.countMatchingVisible();
	}

	
	boolean isFirstPhase() {
		return turnCount % 4 == 0;
	}
	

	boolean isEndGame() {
		boolean R = false;
		// This can be true only on turn 4, the only turn that is both % 4 == 0 and year 1942, and
		// then only while a given rule is unset.
		if(!isFirstPhase()) return R;
		if(getRoundYear() != 1942) return R;
		R = hasRule(decodeString(""));
		if(!R) return true;
		return false; 
	}
	
	
	int getRoundYear() {
		// Integer division moves the year every four turns: turns 1 to 3 give 1941, 4 to 7 give
		// 1942, and 18 gives 1945.
		return 1941 + turnCount / 4;
	}
	
	
	// ---- the members above under the names the other classes use
	Cell cellAt(int i) { return getSlot(i); }
	Cell getCell(int i) { return getSlot(i); }
	Cell getCellAt(int i) { return getSlot(i); }
	Cell findCell(String s) { return getSlotByName(s); }
	Cell find(String s) { return getSlotByName(s); }
	Cell lookup(String s) { return getSlotByName(s); }
	EntityLayout getBoard() { return getTable(); }
	boolean hasOption(String s) { return hasRule(s); }
	boolean isSet(String s) { return hasRule(s); }
	boolean isCounted(String s) { return hasRule(s); }
	boolean isOptionSet(String s) { return hasRule(s); }
	boolean hasSetting(String s) { return isCurrent(s); }
	boolean matchesSelection(String s) { return isSelected(s); }
	int indexOfRule(String s) { return getRuleTurn(s); }
	int getRound() { return getTurnCount(); }
	Team getActiveTeam() { return getCurrentSide(); }
	Square findPiece(String co, String k) { return findTile(co, k); }
	String markName(char t) { return sideLabel(t); }
	String formatCount(int n) { return countText(n); }
	String getName(int n) { return countText(n); }
	String getLabel(int n) { return ordinalText(n); }
	String labelFor(int n) { return ordinalText(n); }
	BoardPanel getDisplay() { return getView(); }
	void clearText() { printTranscript(); }
	int lookupValue(boolean bonus, int column, int row) { return tableValue(bonus, column, row); }
	String formatPoints(int n) { return formatHalf(n); }
	Team getLine(int k) { return getTeam(k); }
	boolean isStrictMode() { return isEndGame(); }
	Side getRules() { return findByName(decodeString("")); }

	String getTeamKey(Team t) {
		// A null team maps to an empty key instead of throwing.
		return t == null ? "" : t.getKey();
	}

	// a unit leaves the map
	void clearSquare(Square s) {
		// Nothing happens when the square is null or has no top piece.
		if (s != null && s.getTopPiece() != null) s.getTopPiece().release(s);
	}

	// the space the current player attacks
	Cell getTargetSlot() {
		return currentPlayer == null ? null : currentPlayer.getTargetCell();
	}

	// a coordinate of a link's route
	int cellIndex(String s) {
		// Surrounding spaces are trimmed first. Any other non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(s.trim());
	}

	// a line of the given width, in pixels
	void drawPath(java.awt.Graphics g, int width, int x1, int y1, int x2, int y2) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
		// The previous stroke is saved and put back afterwards, so later drawing on the same
		// Graphics keeps its width. The cast requires a Graphics2D.
		java.awt.Stroke s = g2.getStroke();
		g2.setStroke(new java.awt.BasicStroke(width));
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(s);
	}

	void drawSegment(java.awt.Graphics g, int width, int x1, int y1, int x2, int y2) { drawPath(g, width, x1, y1, x2, y2); }

	// starts the game in its own window; "host" or "join" plays over the network
	public static void main(String[] args) {
		App.mode = args.length > 0 ? args[0] : "";
		RoundGame game = new RoundGame("", true);
		// playGame runs only when construction did not already end the game.
		if (!game.gameOver) game.playGame();
	}

	// each character is XORed with a key that repeats every five positions
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		// The do-while body expects at least one character, so an empty input returns before it.
		if (chars.length == 0) return "";
		int i = 0;
		do {
			int key;
			// The key depends only on the position modulo 5, so index 7 uses the same key as index
			// 2.
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// toCharArray gives a copy, so the argument string is left unchanged.
		return new String(chars);
	}

}
