/**
 * Asks the player to choose from the table's actions with a count of three, once the table has
 * actions, the layout view is enabled, the round is not early and the turn count exceeds a rule
 * index. Each chosen entry gets an OptionFirst labelled by its position and is bound to its cell.
 * Then the view refreshes and the layout view is enabled. onEnter strips matching items from each
 * entry's cell, adds the entry and disables the layout view. onExit writes one line per entry. The
 * entries field links onStart to both hooks, so it must be set before they run.
 */
class EntryListTask extends Stage {
    /**
     * Set only by onStart, and only when choose completes without an abort.
     */
    ActionQueue entries;

    EntryListTask(RoundGame game) {
        this.game = game;
        this.count = 39;
        this.world = game.getPlayerOne();
        this.level = 5;
        this.name = decodeString("");
        this.ready = true;
        this.locked = true;
    }

    @Override
    void onExit() {
        // One line per selected entry.
        for (int i = 1; i <= entries.size(); i++) {
            game.writeLine(decodeString("") + entries.get(i).getDescription() + decodeString("") + entries.get(i).getPiece().getName() + decodeString("") + game.getLabel(i) + decodeString(""));
            if (Stage.debug) break;
        }
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;

        // The table is updated before its action count is read.
        game.getTable().update();

        int n = game.getTable().getActions().size();
        if (!debug) {
            if (n <= 0) {
                return false;
            }
            n = game.getLayoutView().isEnabled() ? 1 : 0;
        }
        if (!debug) {
            if (n == 0) {
                return false;
            }
            n = game.isEarlyRound() ? 1 : 0;
        }
        if (!debug) {
            if (n != 0) {
                return false;
            }
            n = game.indexOfRule(decodeString(""));
        }
        if (debug) {
            return (n & 1) != 0;
        }
        // Requires the turn count to exceed the rule index: an index of 5 needs turn 6 or later.
        return n < game.getTurnCount();
    }

    @Override
    void onStart() {
        boolean debug = Stage.debug;

        ActionQueue actions = game.getTable().getActions();
        actions.prepare();
        actions.choose(3, decodeString(""), world);

        // An abort in choose returns before entries is assigned or any option is added.
        int i = game.isAborted() ? 1 : 0;
        if (!debug) {
            if (i != 0) return;
            entries = actions.getSelected();
            i = 1;
        }
        while (true) {
            if (i <= entries.size()) {
                // The label for position i is the same one onExit prints for that entry.
                entries.get(i).getPiece().addOption(new OptionFirst(game.getLayoutView(), game.getLabel(i) + decodeString("")));
                entries.get(i).getPiece().bind(entries.get(i));
                i++;
                if (debug) break;
                continue;
            }
            game.getView().refresh();
            break;
        }

        // Enabled after the refresh, unlike the sibling stage, which enables it before refreshing.
        game.getLayoutView().setEnabled(true);
    }

    @Override
    void onBegin() {
        game.writeLine(decodeString(""));
        game.writeLine("");
        game.writeLine(decodeString(""));
        game.writeLine(decodeString(""));
        game.writeLine(decodeString(""));
        game.writeLine("");
        game.writeLine(decodeString(""));
    }

    @Override
    void onEnter() {
        boolean debug = Stage.debug;
        for (int i = 1; i <= entries.size(); i++) {
            Cell cell = entries.get(i).getPiece();
            if (debug) return;

            // Remove, from the back, every item whose text contains the decoded string.
            for (int j = cell.count(); j >= 1; j--) {
                int ix = cell.getItem(j).label.indexOf(decodeString(""));
                if (ix >= 0) {
                    cell.getItems().remove(j);
                }
            }
            // Added after stripping, so the entry itself is never removed by that pass.
            cell.add(entries.get(i));
        }
        game.getLayoutView().setEnabled(false);
    }

    // XOR-decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // The empty check avoids the do-while indexing an empty array. Each char is XORed with a
        // key picked by its position modulo 5.
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
