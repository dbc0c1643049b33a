/**
 * Runs a player-one stage that snapshots the table's action queue into rows. For each row it gives
 * the row's piece an index-labelled option and links the piece to that row. Later it strips
 * matching entries and places each piece. onStart fills rows, which onEnter and onExit walk, so
 * onStart has to run first. canAdvance clears the table and then requires a non-empty queue, a
 * ready layout view, a round that is not early, and a rule index below the turn count.
 */
class ContentsStep extends Stage {
    ContentsStep(RoundGame game) {
        this.game = game;
        super.count = 31;
        super.world = this.game.getPlayerOne();
        super.level = 4;
        this.name = (decrypt(""));
        this.ready = true;
        this.locked = true;
    }

    @Override
    void onExit() {  
        game.writeLine((""));
        // Rows are indexed from 1 to size inclusive, so the loop starts at 1 and stops at size.
        for(int i=1;i<=(rows.size());i++) {
           game.writeLine((decrypt(""))+rows.at(i).getDescription()+ (decrypt("")) + rows.at(i).getPiece().getName() + (decrypt("")) +game.labelFor(i)+ decrypt("")); 
        }
    }
    
    ActionQueue rows;
    @Override
    boolean canAdvance() {
        // The clearing runs before any check, so it takes effect even when this method returns
        // false.
        game.getTable().clearAll();
        return (game.getTable().getQueue().size() > 0) && !game.isEarlyRound() && game.getLayoutView().isReady() && (game.indexOfRule((decrypt(""))) < game.getTurnCount()); 
    }

    @Override
    void onStart() {
        ActionQueue queue = game.getTable().getQueue(); 
        // Clearing first means the queue holds only the single entry added next for this stage's
        // world.
        queue.clear();
        queue.add( 4, decrypt(""),this.world);
        if (!debug) if (this.game.isOver()) return;
        this.rows = queue.snapshot(); 
        for(int i=1;i<=rows.size();i++) {
            rows.at(i).getPiece().addOption(new OptionFirst(game.getLayoutView(), game.labelFor(i)+ decrypt("")));
            rows.at(i).getPiece().attachSquare(rows.at(i));
        }
        if (!debug)  this.game.getView().refresh();
        game.getLayoutView().setActive(true);
    }

    @Override
    void onBegin() {
        this.game.writeLine((decrypt("")));
        this.game.writeLine("");
        this.game.writeLine((decrypt("")));
        this.game.writeLine((decrypt("")));
        this.game.writeLine((decrypt("")));
        this.game.writeLine("");
        this.game.writeLine((decrypt("")));
    }

    @Override
    void onEnter() {
        for(int i=1;!debug && i<=rows.size();i++)
        {
            Cell c = rows.at(i).getPiece(); 
            // Entries are walked from depth down to 1 so that removeAt does not shift indices
            // still to be visited; with depth 3, removing entry 2 leaves entry 1 where it was.
            for(int e=c.depth();e>=1;e--) {
                if ((c.getEntry(e).label.indexOf((decrypt(""))) >= 0)) c.getEntries().removeAt(e);
            }
            c.placeSquare(rows.at(i)); 
            if (debug) return; 
        }
        // The layout view turned on in onStart is turned off again once every piece has been
        // placed.
        game.getLayoutView().setActive(false);
    }

    // Decodes an obfuscated string constant with a five-value repeating XOR key.
    private static String decrypt(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        // After the empty case returns, this covers indices 0 to length-1, and each char is XORed
        // with the value chosen by i mod 5; index 7, for example, uses the case-2 value.
        for(int i=0;i==0||i<c.length;i++) {
            switch(i % 5){
                case 0:c[i]=(char)(c[i]^119);break;
                case 1:c[i]=(char)(c[i]^14);break;
                case 2:c[i]=(char)(c[i]^19);break;
                case 3:c[i]=(char)(c[i]^109);break;
                default:c[i]=(char)(c[i]^14);break;
            }
        }
        return new String(c);
    }
}
