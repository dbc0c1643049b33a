/**
 * Queues six OptionSecond actions and lets the player place them into table cells, once the layout
 * view is enabled, the table has at least six entries and enough turns have passed. Each pass
 * picks a cell and asks the player to choose as many actions as the cell still lacks out of three.
 * The chosen actions move into that cell, and the cell is resolved once it is full. On normal
 * completion it prints the transcript, writes one line per action with its cell name and enables
 * the layout view. After an abort it instead binds each action that has a cell to that cell.
 */
class BatchStep extends Stage {
    BatchStep(RoundGame game) {
        this.game = game;
        this.count = 4;
        this.world = game.getPlayerOne();
        this.level = 4;
        this.name = decodeString("");
        this.ready = true;
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;

        // Outside debug the checks run in order, and any failure returns false. The layout view
        // must be enabled, the table must hold at least six entries, and the turn count must reach
        // the rule index plus four.
        int n = game.getLayoutView().isEnabled() ? 1 : 0;
        if (!debug) {
            if (n == 0) {
                return false;
            }
            n = game.getTable().countEntries();
        }
        int threshold = 6;
        if (!debug) {
            if (n < threshold) {
                return false;
            }
            n = game.getTurnCount();
            // If indexOfRule returns 2, the threshold becomes 6, so the stage waits until turn 6.
            threshold = game.indexOfRule(decodeString("")) + 4;
        }
        return n >= threshold;
    }

    @Override
    void onStart() {
        boolean debug = Stage.debug;
        ActionQueue actions = new ActionQueue(game, world);

        // Six OptionSecond actions are built on the layout view. The queue is prepared only after
        // all six are added.
        int i = 1;
        while (true) {
            if (i <= 6) {
                actions.add(new OptionSecond(game.getLayoutView(), decodeString("")));
                i++;
                if (debug) break;
                continue;
            }
            actions.prepare();
            break;
        }

        int n;
        // Runs while the game is not aborted and actions are still pending. It leaves n at 1 after
        // an abort, or at 0 when the queue emptied normally.
        while (true) {
            if (!game.isAborted()) {
                n = actions.pendingCount();
                if (debug) break;
                if (n > 0) {
                    game.getTable().pick(1, decodeString(""), world);
                    // An abort during the pick restarts the loop, and the loop's abort check then
                    // ends it.
                    if (game.isAborted()) continue;

                    Cell cell = game.getTable().getCurrentCell();
                    // A cell takes three actions. If it already holds one, missing is 2, so the
                    // player chooses between 1 and 2 actions.
                    int missing = 3 - cell.count();
                    actions.chooseBetween(1, missing, decodeString("") + game.formatCount(missing) + decodeString("") + decodeString("") + cell.getName(), world);
                    if (!game.isAborted()) {
                        // Drains the whole selection into the cell.
                        while (actions.selectedCount() > 0) {
                            cell.add(actions.takeSelected());
                        }
                        if (actions.pendingCount() > 0) {
                            game.getView().refresh();
                        }
                        // Only a full cell is resolved; a partly filled cell stays unresolved.
                        if (cell.count() == 3) {
                            game.getTable().resolve(cell);
                        }
                    }
                    continue;
                }
            }
            n = game.isAborted() ? 1 : 0;
            break;
        }

        // n is 0 here only when every action was placed without an abort.
        if (!debug) {
            if (n == 0) {
                game.printTranscript();
                // Queue indices run from 1 to size inclusive.
                for (int index = 1; index <= actions.size(); index++) {
                    game.writeLine(decodeString("") + actions.get(index).getDescription() + decodeString("") + actions.get(index).getPiece().getName());
                }
                game.getLayoutView().setEnabled(true);
                return;
            }
            n = 1;
        }

        // Only reached when the game was aborted.
        for (int index = n; index <= actions.size(); index++) {
            Cell cell = actions.get(index).getPiece();
            if (!debug) {
                if (cell != null) {
                    cell = actions.get(index).getPiece();
                    cell.bind(actions.get(index));
                }
            } else {
                cell.bind(actions.get(index));
            }
            if (debug) break;
        }
    }

    @Override
    void onBegin() {
        game.writeLine(decodeString(""));
        game.writeLine("");
        game.writeLine(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // Returns at once on an empty array, because the do-while would otherwise index chars[0]
        // and throw. Each char is XORed with one of five keys chosen by its position modulo 5, so
        // applying the method twice gives back the input.
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
