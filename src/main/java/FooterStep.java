/**
 * Defines a hidden, locked player-one stage that may advance once some table cell holds a given
 * tag and, outside debug, also passes holdsOther. Starting it adds an option to a named slot and
 * removes entries with a given owner from every cell. It then clears tagged cells owned by player
 * two that do not belong to player two. It prints the transcript and reports the remaining budget
 * only when a cleared cell came out empty. It ends by recording its own name as a rule, which
 * other stages test with hasRule or indexOfRule.
 */
class FooterStep extends Stage {
    FooterStep(RoundGame game) {
        this.game = game;
        count = 29;
        world = this.game.getPlayerOne();
        level = 3;
        name = (decrypt(""));
        ready = true;
        locked = true;
        hidden = true;
    }

    @Override
    boolean canAdvance() {
        boolean flag = false;
        // The scan stops at the first cell that passes, and cells are counted from 1.
        for(int i=1;i<=game.getTable().cellCount() && !flag;i++) {
             flag = game.cellAt(i).holdsTag(decrypt(""));
             // Outside debug the tag alone is not enough; the same cell must also pass holdsOther.
             if (!debug) if (flag) flag =game.cellAt(i).holdsOther((decrypt("")));  
        }
        return flag;
    }

    @Override
    void onStart() {
        game.getSlotByName(decrypt("")).addOption(new OptionSecond(game.getLayoutView(), decrypt("")));
        boolean flag = false;
        for(int i=1;i<=game.getTable().size();i++) {
            // Counting down keeps removeAt from shifting entries that have not been checked yet.
            for(int e=game.cellAt(i).depth();e>=1;e--) {
                if ((game.cellAt(i).getEntry(e).isOwner((decrypt(""))))) game.cellAt(i).getEntries().removeAt(e);
            }
            // flag records whether clear left any cell empty; if only the second of three matching
            // cells ends empty, the budget line is still printed once.
            if ((game.cellAt(i).holdsTag((decrypt(""))) && game.cellAt(i).getOwner() == game.getPlayerTwo()) && !game.cellAt(i).belongsTo(game.getPlayerTwo())) { game.cellAt(i).clear(); if (game.cellAt(i).isEmpty()) flag = true; }
        }
        game.printTranscript();
        game.writeLine(decrypt(""));
        if (flag) game.writeLine((decrypt("")) + game.remainingBudget() + decrypt("")); 
        // Recording the name as a rule lets other stages' rule checks see that this stage has
        // started.
        game.addRule(name);
    }

    @Override
    void onBegin() {
        game.writeLine(decrypt(""));
        game.writeLine(decrypt(""));
        game.writeLine("");
        game.writeLine(decrypt(""));
        game.writeLine(decrypt(""));
        game.writeLine(decrypt(""));
        game.writeLine("");
        game.writeLine(decrypt(""));
    } 

    // Decodes an obfuscated string constant with a five-value repeating XOR key.
    private static String decrypt(String s) {
        char[] c = s.toCharArray(); 
        if (c.length == 0) return "";
        for (int i = 0; i == 0 || i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] = (char) (c[i] ^ 81);
                    break;
                case 1:
                    c[i] = (char) (c[i] ^ 32);
                    break;
                case 2:
                    c[i] = (char) (c[i] ^ 122);
                    break;
                case 3:
                    c[i] = (char) (c[i] ^ 13);
                    break;
                default:
                    c[i] = (char) (c[i] ^ 109);
                    break;
            }
        }
        return new String(c); 
    }
}
