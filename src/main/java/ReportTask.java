/**
 * A second-player stage whose check first resets the table display and rewrites every slot's text,
 * refreshing the view after each, then allows advancing only if a rule exists, fewer than 15 turns
 * have passed and the action queue is non-empty. onStart prepares and executes that queue and,
 * unless the game is cancelled, prints the transcript, adds the description as a rule and reports
 * each pending entry.
 */
class ReportTask extends Stage {

    ReportTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 52;
        player = game.getPlayerTwo();
        difficulty = 4;
        description = decode("");
        autoTrigger = true;
    }

    @Override
    boolean canAdvance() {
            // The display reset and text rewrite happen on every call, even when the checks below
            // return false.
            game.getTable().resetDisplay();

        for (int i = 1; i <= game.getTable().getSlotCount(); i++) {
                game.getSlot(i).setText(decode(""));
                game.getView().refresh();
        }

        if (!game.hasRule(decode(""))) return false;

        int turnCount = game.getTurnCount();
        // A turn count of 14 still passes; from 15 on this returns false.
        if (turnCount >= 15) return false;
        int queueSize = game.getTable().getActionQueue().size();
        return queueSize > 0;
    }

    @Override
    void onStart() {

        ActionQueue queue = game.getTable().getActionQueue();
        queue.prepare();

        queue.execute(3, decode(""), player);

        if (game.isCancelled()) {
            return;
        }

        game.printTranscript();

        game.addRule(description);

         // Entries are indexed from 1 through size inclusive; only pending ones are printed and
         // have their override flag cleared.
         for (int i = 1; i <= queue.size(); i++) {
            if (queue.isPending(i)) {
                game.printLine(decode("") + queue.getEntry(i).getDescription() + decode("") + queue.getEntry(i).getPiece().getName() + decode(""));
                queue.getEntry(i).setHasOverride(false);
            }
         }

        game.printLine("");
        game.printLine(decode(""));
        game.printLine(decode(""));
        game.printLine("");
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine(decode(""));

        game.printLine("");
        game.printLine(decode(""));

        game.printLine("");
        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 100; break;
                case 1: k = 113; break;
                case 2: k = 4; break;
                case 3: k = 80; break;
                default: k = 57; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
