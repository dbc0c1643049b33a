/**
 * Defines a player-one stage that detaches every table cell on player one's team and restores them
 * later. canAdvance checks that at least one such cell exists. onStart gathers those cells into
 * collected and sets their team to null. onEnter then sets each collected cell's team back to
 * world. onEnter reads collected, so onStart must run before it.
 */
class RemoveStep extends Stage {
    RemoveStep(RoundGame game) {
        this.game = game;
        super.count = 3;
        super.world = this.game.getPlayerOne();
        super.level = 2;
        this.name = (decrypt(""));
    }

    @Override
    void onExit() {
        this.game.writeLine((decrypt("")));
    }

    RoomSeatList collected;
    @Override
    boolean canAdvance() {
        boolean found = false;
        for(int i=1;i<=game.getTable().cellCount() && !found;i++) {
            // The scan stops at the first matching cell, and a table with no cells gives false.
            if (game.cellAt(i).getTeam() == world) found = true;
        }
        return (found);
    }
    @Override
    void onStart() {
        collected = new RoomSeatList(game);
        for(int i=1;i<=(this.game.getTable().cellCount());i++) {
             if (game.cellAt(i).getTeam() == world)
              {
                collected.add(game.cellAt(i));
                // The team is nulled only after the cell has been added, so onEnter can still find
                // and restore it.
                game.cellAt(i).setTeam(null);
              }
        }
        if (!debug) {
            // When locked outside debug, only the view is refreshed, and both the transcript and
            // the closing line are skipped.
            if (isLocked())
            {
                this.game.getView().refresh();
                return;
            }
            this.game.printTranscript();
        }
        this.game.writeLine((decrypt("")));
    }
    @Override
    void onBegin() {
        this.game.writeLine((decrypt("")));
        this.game.writeLine("");
        this.game.writeLine((decrypt("")));
    }
    @Override
    boolean isLocked() {
        // The negations reduce to this: locked when the first slot is the named slot and the round
        // is not early.
        return !(!(this.game.getFirstSlot() == this.game.getSlotByName((decrypt("")))) || !(!this.game.isEarlyRound()));
    }
    @Override
    void onEnter() {
        // Every collected cell had team world when it was gathered, so setting world restores its
        // earlier team.
        for(int i=1;i<=(collected.size());i++)
        {
            ((Cell) collected.get(i)).setTeam(world);
        }
    }

    // Decodes an obfuscated string constant with a five-value repeating XOR key.
    private static String decrypt(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        for(int i=0;i==0||i<c.length;i++) {
            switch(i % 5){
                case 0:c[i]=(char)(c[i]^41);break;
                case 1:c[i]=(char)(c[i]^22);break;
                case 2:c[i]=(char)(c[i]^35);break;
                case 3:c[i]=(char)(c[i]^46);break;
                default:c[i]=(char)(c[i]^105);break;
            }
        }
        return new String(c);
    }
}
