/**
 * Defines a second-player stage that can advance only while that player owns the named slot, no
 * blocking rule exists, and fewer than three of its tagged slots have a non-zero level. onStart
 * prints the transcript, records the description as a rule and sets the named slot's state to 1.
 */
class CleanupTask extends Stage {

    CleanupTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 54;
        player = game.getPlayerTwo();
        difficulty = 2;
        description = decode("");
        autoTrigger = true;
    }

    @Override
    boolean canAdvance() {
        if (game.hasRule(decode("")) || game.getSlotByName(decode("")).getOwner() != player) return false;

        // Count this player's tagged slots with a non-zero level; mark the others' ready items
        int fortifiedCount = 0;
        game.getTable().clearMarks();

        for (int i = 1; i <= game.getTable().getUsedSlotCount(); i++) {
            if (game.getSlot(i).hasTag(decode(""))) {
                if (game.getSlot(i).getOwner() == player){
                    if (game.getSlot(i).getLevel() != 0){
                        fortifiedCount++;
                    } else {
                        // A tagged level-zero slot owned by the player gets one markSlot call per
                        // enabled, ready item it holds, so two such items mean two calls.
                        for (int t = 1; t <= game.getSlot(i).getItemCount(); t++)
                            if (game.getSlot(i).getItem(t).isEnabled()){
                                if (game.getSlot(i).getItem(t).isReady()) {
                                    game.getTable().markSlot(i);
                                }
                            }
                    }
                }
            }
        }
        // Two qualifying slots still allow advancing; a third makes this return false.
        return fortifiedCount < 3;
    }

    @Override
    void onStart() {

        game.printTranscript();
        game.addRule(description);

        game.getSlotByName(decode("")).setState(1);
        game.printLine(decode(""));
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine("");
        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            // The key cycles every five characters: index 7 gives 7 % 5 = 2, so that character is
            // XORed with 120.
            switch (i % 5) {
                case 0: k = 16; break;
                case 1: k = 46; break;
                case 2: k = 120; break;
                case 3: k = 70; break;
                default: k = 4; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
