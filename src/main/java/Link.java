/**
 * Connects two Unit ends, registers itself as a child of both on construction, and tracks two
 * flags plus a visited mark per end. Callers query and mark an end by passing the Unit, which is
 * matched by identity against first and second. pushState saves all four booleans on a
 * CardCollection history and can clear them, and popState restores the newest saved set, so pushes
 * and pops must be paired. getLabel joins the two end names around a decoded separator constant.
 */
class Link implements Labeled {

    boolean firstFlag;
    boolean secondFlag;
    boolean markedFirst;
    boolean markedSecond;
    int count;

    CardCollection history;

//----------------------------------------------------------------------------------------
    Link(App cfg, Unit u1, Unit u2) {
        cfg_ = cfg;
        firstFlag = false;
        secondFlag = false;
        markedFirst = false;
        markedSecond = false;
        count = 0;
        first = u1;
        second = u2;
        // Registration lets each end's child list reach this link; detach undoes both
        // registrations.
        u1.addChild(this);
        u2.addChild(this);
        history = new CardCollection(cfg_);
    }


//----------------------------------------------------------------------------------------
    //Accessors:
    Unit getFirst() {
        return first;
    }

    //----------------------------------------------------------------------------------------
    Unit getSecond() {
        return second;
    }

    boolean isFirstFlag() {
        return firstFlag;
    }

    boolean isSecondFlag() {
        return secondFlag;
    }

    //----------------------------------------------------------------------------------------
    // Mutators:
    void setFirstFlag(boolean q) {
        firstFlag = q;
    }

    //----------------------------------------------------------------------------------------
    void setSecondFlag(boolean q) {
        secondFlag = q;
    }

    //----------------------------------------------------------------------------------------
    // Complex accessors:
    Unit otherEnd(Unit u) {
        // Any Unit that is not first, including one that is neither end, yields first.
        if (u == first) u = second;
        else u = first;
        return u;
    }

    //---------------------------------------------------------------------------------------
    boolean connects(Unit u1, Unit u2) {
        // The check ignores order: connects(a, b) and connects(b, a) both hold for a link between
        // a and b.
        if (u1 == first) {
            if (u2 == second) return true;
        }
        if (u2 == first) {
            if (u1 == second) return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------
    void detach() {
        first.getChildren().removeLink(this);
        second.getChildren().removeLink(this);
    }

    boolean hasEnd(Unit u) {
        if (first == u) return true;
        if (second == u) {
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------
    int getCount() {
        return count;
    }

    /**
     * Clears the flags and marks but leaves count unchanged.
     */
    void reset() {
        firstFlag = false;
        secondFlag = false;
        markedFirst = false;
        markedSecond = false;
    }

    void markVisited(Unit u) {
        markEnd(u, true);
    }

    void markEnd(Unit u, boolean q) {
        if (u == first) {
            markedFirst = true;
            return;
        }
        if (u == second) {
            markedSecond = true;
        }

    }

    boolean isMarked(Unit u) {
        boolean b = false;
        // A Unit matching neither end reports false; when both ends are the same Unit, either mark
        // counts.
        if (u == first) {
            if (markedFirst) b = true;
        }
        if (u == second) {
            if (markedSecond) b = true;
        }
        return b;
    }

    //---------------------------------------------------------------------------------------
    // Group 2: 'environment flags' manipulation: push and pop
    App cfg_;
    Unit first;
    Unit second;


    //---------------------------------------------------------------------------------------
    void popState() {
        // The newest entry sits at index size, so the collection is indexed from 1; each pop
        // requires an earlier push.
        LinkState state = (LinkState) history.get(history.size());
        history.remove(history.size());
        firstFlag = state.firstFlag();
        secondFlag = state.secondFlag();
        markedFirst = state.markedFirst;
        markedSecond = state.markedSecond;
    }

    void pushDefaultState() {
        pushState(true);
    }

    void pushState(boolean reset) {
        // The snapshot is taken before clearing, so popState returns the link to its values at
        // push time; flags true and false pushed with reset read false and false until popped.
        history.push(new LinkState(firstFlag, secondFlag, markedFirst, markedSecond));
        if (!reset) return;
        firstFlag = false;
        secondFlag = false;
        markedFirst = false;
        markedSecond = false;
    }

    public String getLabel() {
        return first.getName() + decode("") +
                second.getName();

    }

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        int i;
        char[] a = s.toCharArray();
        // Empty input returns at once; otherwise each character is XORed with the key for its
        // position modulo five, so decoding twice restores the input.
        if (a.length == 0) return "";
        int k = 0;

        do {
            switch (k % 5) {
                case 0:
                    i = 0x4f;
                    break;
                case 1:
                    i = 0x11;
                    break;
                case 2:
                    i = 0x2a;
                    break;
                case 3:
                    i = 0x5f;
                    break;
                default:
                    i = 0x2c;
                    break;
            }
            a[k] = (char) (a[k] ^ i);
            k++;
        } while (k < a.length);
        return new String(a);
    }

    //---------------------------------------------------------------------------------------

} // class Link
