/**
 * Stage 40: offers every tapped card, then untaps two chosen cards.
 */
class RemoveInactiveTask extends Stage {

    /**
     * Neither ready nor paused is set here, so both keep whatever values Stage gives them.
     */
    RemoveInactiveTask(RoundGame game) {
        this.game = game;
        this.count = 40;
        this.world = game.getPlayerTwo();
        this.level = 3;
        this.name = decode("");
    }

    @Override
    boolean canAdvance() {
        // Clearing first means a pass with no tapped cards leaves the list empty and returns
        // false.
        game.getTable().clearCandidates();

        // This loop runs to getTotalSlotCount rather than getSlotCount and has no owner filter, so
        // a tapped card in any of those slots qualifies.
        for (int i = 1; i <= game.getTable().getTotalSlotCount(); i++) {
            if (game.getSlot(i).isTapped()) {
                game.getTable().addCandidate(i);
            }
        }

        return game.getTable().candidateCount() > 0;
    }

    @Override
    void onStart() {
        // Player two is asked for two cards from the tapped candidates.
        game.getTable().requestChoice(2, decode(""), world);

        if (game.isInteractive()) return;
        game.printTranscript();
        // The chosen queue is drained until chosenCount reaches 0, and each card is printed before
        // it is untapped.
        while (game.getTable().chosenCount() > 0) {
            Cell cell = game.getTable().nextChosen();
            game.print(decode("") + cell.getName());
            cell.setTapped(false);
        }
    }

    @Override
    void onBegin() {
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        // The characters are copied into an array, XORed in place, and returned as a new string.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 91; break;
                case 1: key = 58; break;
                case 2: key = 23; break;
                case 3: key = 98; break;
                // Positions 4, 9, 14 and so on use this fifth key.
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
