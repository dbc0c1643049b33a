/**
 * Node in a graph whose edges are Link objects held in a 1-based PlayerList, and unitAt follows a
 * link to the unit at its other end. The recursive searches canPlaceAfter, canPlaceInside,
 * reachesFrom, invalidateDescendants and layoutChildren skip links flagged second and expanded
 * neighbours. They also skip every child when this unit is visible. reachesFrom and
 * invalidateDescendants use the selected flag as a visited mark. pushState and popState save and
 * restore selected, expanded, visible and threshold through a CardCollection used as a stack.
 */
class Unit implements Labeled {
	App owner;
  Board journal;
	String name;
	PlayerList children;
  boolean selected = false;
  boolean expanded = false;
  boolean visible = false;
  int weight = 1;
  int minimum = 0;
  int maximum = 0;
  /**
   * Starts at 9999 and pushState(true) resets it to that value; layoutChildren only ever lowers
   * it.
   */
  int threshold = 9999;
  CardCollection history;  // Holds previous state

	Unit(App app, Board board, String n) {
    owner = app;
    journal = board;
    name = n;
    initChildren();
    history = new CardCollection(owner);
  }

  PlayerList getChildren() {return children;}
  int getMinimum() {return minimum;}
  int getMaximum() {return maximum;}
  int getThreshold() {return threshold;}
  int getWeight() {return weight;}
  String getName() {return name;}
  boolean isSelected() {return selected;}
  boolean isExpanded() {return expanded;}
  boolean isVisible() {return visible;}

  void setThreshold(int layoutLevel) {
    threshold = layoutLevel;
  }

  void setSelected(boolean val) {selected = val;}
  void setExpanded(boolean val) {expanded = val;}
  void setVisible(boolean val) {visible = val;}

  int childCount() {
    return children.size();
  }

  boolean anySelected() {
    boolean result = false;
    // Children are indexed from 1, and the loop stops at the first selected child.
    for(int i = 1; i <= childCount() && !result; i++) {
      if(unitAt(i).isSelected()) {
        result = true;
      }
    }
    return result;
  }

  /**
   * True only when both Y and Z appear among the child units; every child is scanned, and when Y
   * == Z a single match sets both flags.
   */
  boolean hasBoth(Unit Y, Unit Z) {
    boolean bY = false;
    boolean bZ = false;
    boolean result = false;
    for(int i = 1; i <= childCount(); i++) {
      if(unitAt(i) == Y) {
        bY = true;
      }
      if(unitAt(i) == Z) {
        bZ = true;
      }
    }
    if(bY && bZ) {
      result = true;
    }
    return result;
  }

  // Tells if fl can be reached from this unit within leftSize
  boolean canPlace(Unit fl, int leftSize) {
    return canPlaceAfter(fl, leftSize, null); // No constraint
  }
	boolean canPlaceAfter(Unit fl, int leftSize, Unit theOne) { // theOne may not be taken as the next child
		boolean result = false;
		if(fl == this) {
			result = true;  // fl itself has been reached
		}
		else{
      for (int i=1; (!result && i<=totalChildren()); i++) {
        // Second-flag links, expanded children, theOne and visible units are skipped
        if(getChild(i).isSecondFlag()) {
        }
        else if(unitAt(i).isExpanded()) {
        }
        else if(unitAt(i) == theOne) {
        }
        else if (this.visible) {
        }
        else {
          // Each step costs the link's count plus the child's weight; for example, leftSize 10,
          // count 2 and weight 1 leave 7, and a negative remainder prunes that branch.
          int remaining = leftSize - (getChild(i).getCount() + unitAt(i).getWeight()); // Reduce available size
          if(remaining < 0) {
          }
          else if(remaining == leftSize) { // No size used up: the child may not lead back to this unit
            // Passing this as theOne stops the child from stepping straight back here at no cost.
            result = unitAt(i).canPlaceAfter(fl, remaining, this);
          }
          else {
            result = unitAt(i).canPlace(fl, remaining);
          }
        }
      }
    }
		return result;
  }

  // Tells if grp can be reached inside this unit using exactly leftSize
  boolean canPlaceInside(Unit grp, int leftSize) {
    boolean result = false;
    if(grp == this) {
      // Reaching grp counts only when leftSize is exactly 0; otherwise the loop below keeps
      // searching onward from this unit's children.
      result = leftSize == 0;
    }
    if (!result) {
		  for(int i=1; (!result && i<=totalChildren()); i++) {
		  	if (getChild(i).isSecondFlag()) {
		    }
        else if (unitAt(i).isExpanded()) {  // An already expanded child
        }
		  	else if (visible) {
        }
		    else {
          int remaining = leftSize - (getChild(i).getCount() + unitAt(i).getWeight());
          // Branches that would overspend leftSize are pruned; unlike reachesFrom, no visited mark
          // is set here.
          if(remaining >= 0) {
            result = unitAt(i).canPlaceInside(grp, remaining);
          }
        }
      }
		}
		return result;
	}
	Link getChild(int n) {
		return children.seatAt(n);
	}

  /**
   * Returns the link, not the unit, to the first child whose unit is named s, or null when none
   * matches.
   */
  Link findByName(String s) {
    Link result = null;
    for(int i = 1; i <= children.size() && result == null; i++) {
      if(unitAt(i).getName().equals(s)) {
        result = getChild(i);
      }
    }
    return result;
  }
	/**
	 * Follows link n (1-based) to the unit on its far side from this one.
	 */
	Unit unitAt(int n) {
		return getChild(n).otherEnd(this);
	}
	int totalChildren() {
		return children.size();
	}

	void addChild(Link nc) {
		children.addSeat(nc);
  }
  
  void initChildren() {
    children = new PlayerList(owner, this);
  }

	String getTitle() {
		return name;
	}

  boolean contains(int x, int y, int left, int right, int top, int bottom) {
    return containsScaled(x, y, left, right, top, bottom, 1f);
  }

  /**
   * Tests an inclusive box around (maximum*scale, minimum*scale); for example, maximum 10, scale
   * 2, left 3 and right 4 accept x from 17 to 24.
   */
  boolean containsScaled(int x, int y, int left, int right, int top, int bottom, float scale) {
    boolean result = true;
    if(x < maximum*scale-left) {
      result = false;
    }
    else if(x > maximum*scale+right) {
      result = false;
    }
    else if(y < minimum*scale-top) {
      result = false;
    }
    else if(y > minimum*scale+bottom) {
      result = false;
    }
    return result;
  }

	boolean reachesFrom(Unit u) { // Tells if u can be reached from this unit
		// Marks this unit before recursing so later visits skip it; the marks stay set afterwards,
		// which is why canReach clears them through the board first.
		selected = true;
		boolean result = false;
		if (this == u) { // A Unit can reach itself
			result = true;
		}
		else{
      for (int i=1; !result && i<=totalChildren(); i++) {
        if(getChild(i).isSecondFlag()) {
        }
        else if(unitAt(i).isExpanded()) {
        }
        else if (getChild(i).isMarked(unitAt(i))) {
        }
        else if(unitAt(i).isSelected()) {
          // Already marked
        }
        else if(visible) {
        }
        else {
		  		result = unitAt(i).reachesFrom(u);
		    }
		  }
		}
		return result;
	}

  boolean canReach(Unit u) {
    journal.setSelectedAll(false);

    return reachesFrom(u);
  }

  void popState() { // Pops state
    // History is indexed from 1, so size() is the snapshot most recently added by pushState; a
    // prior pushState is required.
    SavedState theState = (SavedState) history.getItem(history.size());
    history.removeItem(history.size());
    selected = theState.isSelected();
    expanded = theState.isExpanded();
    visible = theState.isVisible();
    threshold = theState.getThreshold();
  }

  void pushReset() {
    pushState(true);
  }

  void pushState(boolean reset) { // Saves the flags and threshold; reset clears them
    history.addItem(new SavedState(selected, expanded, visible, threshold));
    if(reset) {
      selected = false;
      expanded = false;
      visible = false;
      threshold = 9999;
    }
  }

  void invalidate() {
    invalidateDescendants(false);
  }

	void invalidateDescendants(boolean init) {
    // An unexpanded unit marks itself and spreads the mark to each unmarked child it can step to;
    // the selected check stops revisits.
    if(!expanded) {
		  selected = true;
      for (int i=1; i<=totalChildren(); i++) {
        if (getChild(i).isSecondFlag()) {
		    }
        else if(unitAt(i).isExpanded()) {
		    }
        else if (getChild(i).isMarked(unitAt(i))) {
		    }
        else if(unitAt(i).isSelected()) {
		    }
        else if(visible) {
        }
        else {
          unitAt(i).invalidateDescendants(false);
        }
      }
    }
    else if(init) { // An expanded unit is only marked, its children are left alone
      selected = true;
    }
	}

  void layoutChildren() {
    for(int i = 1; i <= totalChildren(); i++) {
      if(getChild(i).isSecondFlag()) {
      }
      else if(unitAt(i).isExpanded()) {
      }
		  else if (getChild(i).isMarked(unitAt(i))) {
      }
      else if(visible) {
      }
      else {
        // Relaxes the child's threshold the way a shortest-path step does; for example, threshold
        // 3, count 2 and weight 1 give 6, which replaces a child threshold of 9999.
        int distance = threshold + getChild(i).getCount() + unitAt(i).getWeight();
        if(distance < unitAt(i).getThreshold()) {
          unitAt(i).setThreshold(distance);
          // Recursion continues only when the step added nothing, so one call spreads along
          // zero-cost links, while other children are only lowered.
          if(distance == threshold) {
            unitAt(i).layoutChildren();
          }
        }
      }
    }
  }

  public String getLabel() {
    return getName();
  }
}
