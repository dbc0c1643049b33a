/**
 * Defines a player-one stage gated by rules recorded on the game. Outside debug it advances only
 * when the turn count exceeds a rule's index and either a rule is already held or the phase is
 * below 6. In debug it always advances. onStart prints the transcript, records a rule, and then
 * writes one of two lines depending on whether a rule is held.
 */
class HeaderStep extends Stage {
    HeaderStep(RoundGame game) {
        this.game = game;
        super.count =28;
        super.world =this.game.getPlayerOne();
        super.level =2 ;
        super.name =(decrypt(""));
    }
    @Override
    boolean canAdvance() {
        if (!debug) if (game.getTurnCount() <= game.indexOfRule((decrypt("")))) return (!(true));
        if (!debug) if (game.hasRule((decrypt("")))) return (true);
        // Phase 5 passes this test, while phase 6 or higher fails it.
        if (!debug) if (!(game.getPhase() < 6)) return (!(true));
        return (true);
    }
    @Override
    void onStart() {
        game.printTranscript();
        game.addRule((decrypt("")));
        // The else binds to the inner if, so outside debug the branch follows hasRule, and in
        // debug neither line is written.
        if (!debug) if (game.hasRule((decrypt("")))) {
            game.writeLine((decrypt("")));
        }
        else {
            game.writeLine((decrypt("")));
        }
    }
    @Override
    void onBegin() {
        this.game.writeLine((decrypt("")));
        this.game.writeLine("");
        this.game.writeLine((decrypt("")));
        this.game.writeLine((decrypt("")));
        this.game.writeLine("");
        this.game.writeLine((decrypt("")));
        this.game.writeLine((decrypt("")));
    }
    // Decodes an obfuscated string constant with a five-value repeating XOR key.
    private static String decrypt(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        for(int i=0;i==0||i<c.length;i++) {
            switch(i % 5){
                case 0:c[i]=(char)(c[i]^57);break;
                case 1:c[i]=(char)(c[i]^60);break;
                case 2:c[i]=(char)(c[i]^123);break;
                case 3:c[i]=(char)(c[i]^11);break;
                default:c[i]=(char)(c[i]^28);break;
            }
        }
        return new String(c);
    }
}
