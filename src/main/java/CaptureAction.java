/**
 * Runs one round for the game's second player: canAdvance gates it on the event view and the
 * table's player count, and onStart repeatedly asks the player to pick a table cell and fills that
 * cell's free room from a sorted ActionQueue built from two OptionFirst entries. When no entry is
 * ready, it logs every entry with its cell, queues two OptionSecond entries for the player and
 * marks the event view complete. If the game ends during selection, it hands each placed entry
 * back to its cell instead. onBegin only logs text, and most logged text passes through
 * decodeString.
 */
class CaptureAction extends Stage
{
    /**
     * Binds the stage to the game and to its second player, whose own queue later receives the
     * OptionSecond entries; count, level, name and ready are inherited Stage fields set here.
     */
    CaptureAction(RoundGame game)
    {
        super();
        this.game = game;
        count = 33;
        world = this.game.getPlayerTwo();
        level = 5;
        name = decodeString("");
        ready = true;
    }

    /**
     * Outside debug mode this needs the event view to allow advancing and at least two players at
     * the table; in debug mode only the event view is asked. Example: the view allows advancing
     * but countPlayers() returns 1, so the method returns false.
     */
    @Override
    boolean canAdvance()
    {
        boolean debug = Stage.debug;
        int advance = game.getEventView().canAdvance() ? 1 : 0;
        if (!debug)
        {
            if (advance == 0)
            {
                return false;
            }
            // The 0/1 flag is reused to hold the player count, so the threshold test below
            // compares players, not the flag.
            advance = game.getTable().countPlayers();
        }
        if (debug)
        {
            return advance != 0;
        }
        if (advance >= 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Alternates between a cell prompt and handing that cell queued entries, until no entry is
     * ready or the game ends. result then carries 0 for a normal finish into the report, or 1 for
     * a finished game into the rollback.
     */
    @Override
    void onStart()
    {
        boolean debug = Stage.debug;
        ActionQueue queue = new ActionQueue(game, world);
        queue.add(new OptionFirst(game.getEventView(), decodeString(""), decodeString("")));
        queue.add(new OptionFirst(game.getEventView(), decodeString(""), decodeString("")));
        // Sorted once, before any selection reads from the queue.
        queue.sort();
        int result;
        while (true)
        {
            if (!game.isOver())
            {
                result = queue.countReady();
                if (debug)
                {
                    break;
                }
                // The player is prompted only while some entry is ready; otherwise control drops
                // to the isOver check below, giving result 0 and the report.
                if (result > 0)
                {
                    game.getTable().append(1, decodeString(""), world);
                    // If the table prompt ends the game, the loop restarts, the isOver test fails
                    // and result becomes 1 for the rollback.
                    if (game.isOver())
                    {
                        continue;
                    }
                    Cell cell = game.getTable().getSelection();
                    // A cell holds three entries, so free is its remaining room. A cell already
                    // holding one entry gives free = 2 in both the prompt text and the select
                    // call.
                    int free = 3 - cell.getOccupancy();
                    queue.select(1, free,
                            decodeString("") + game.formatCount(free)
                            + decodeString("") + decodeString("") + cell.describe(), world);
                    // Checked again because the selection prompt can also end the game; a value of
                    // 1 skips assignment and loops back to the rollback path.
                    result = game.isOver() ? 1 : 0;
                    if (debug)
                    {
                        break;
                    }
                    assign:
                    {
                        int fetched;
                        if (!debug)
                        {
                            if (result != 0)
                            {
                                break assign;
                            }
                            fetched = 0;
                        }
                        else
                        {
                            fetched = 1;
                        }
                        // fetched starts at 0, so the first pass reads countRemaining(); each
                        // remaining entry is set on the cell and the count is read again. Example:
                        // two remaining entries cause two setOption calls, and the third read of 0
                        // moves on to the occupancy check.
                        while (true)
                        {
                            if (fetched != 0)
                            {
                                int occupancy;
                                check:
                                {
                                    if (result > 0)
                                    {
                                        cell.setOption(queue.next());
                                        if (debug)
                                        {
                                            occupancy = cell.getOccupancy();
                                            break check;
                                        }
                                        if (!debug)
                                        {
                                            fetched = 0;
                                            continue;
                                        }
                                    }
                                    // The display is refreshed only when ready entries remain,
                                    // meaning the outer loop will prompt again. occupancy is then
                                    // replaced by the cell's own count.
                                    occupancy = queue.countReady();
                                    if (!debug)
                                    {
                                        if (occupancy > 0)
                                        {
                                            game.getDisplay().refresh();
                                        }
                                        occupancy = cell.getOccupancy();
                                    }
                                }
                                // A cell that has reached three entries is reported to the table
                                // as full.
                                if (occupancy == 3)
                                {
                                    game.getTable().markFull(cell);
                                }
                                break;
                            }
                            result = queue.countRemaining();
                            fetched = 1;
                        }
                    }
                    if (!debug)
                    {
                        continue;
                    }
                }
            }
            // Reached when no entry is ready or the game is over; result 0 means selection
            // finished normally.
            result = game.isOver() ? 1 : 0;
            break;
        }
        if (!debug)
        {
            if (result == 0)
            {
                // Normal finish: print the transcript, then log each queue entry with its cell,
                // indexing from 1 up to size().
                game.printTranscript();
                int index = 1;
                while (true)
                {
                    report:
                    {
                        if (index <= queue.size())
                        {
                            game.log(decodeString("") + queue.get(index).getLabel() + decodeString("") + queue.get(index).getCell().describe());
                            index++;
                            if (debug)
                            {
                                break report;
                            }
                            if (!debug)
                            {
                                continue;
                            }
                        }
                        // After the listing, two OptionSecond entries go onto the player's own
                        // queue and the event view is marked complete before returning, so the
                        // rollback below never runs on this path.
                        game.log(decodeString(""));
                        world.getQueue().add(new OptionSecond(game.getEventView(), decodeString("")));
                        world.getQueue().add(new OptionSecond(game.getEventView(), decodeString("")));
                        game.getEventView().setComplete(true);
                    }
                    if (debug)
                    {
                        break;
                    }
                    return;
                }
            }
            // Only a game that ended during selection gets here; result 1 makes the rollback start
            // at queue index 1.
            result = 1;
        }
        // the game ended while choosing: hand every queued entry back to its cell
        int index = result;
        while (index <= queue.size())
        {
            Cell cell = queue.get(index).getCell();
            if (!debug)
            {
                // Entries whose getCell() is null are skipped. For three entries of which one has
                // no cell, restore runs twice.
                if (cell != null)
                {
                    cell = queue.get(index).getCell();
                    cell.restore(queue.get(index));
                }
            }
            else
            {
                cell.restore(queue.get(index));
            }
            index++;
            if (debug)
            {
                break;
            }
        }
    }

    /**
     * Logs the stage's opening text, with a blank line between the two decoded lines.
     */
    @Override
    void onBegin()
    {
        game.log(decodeString(""));
        game.log("");
        game.log(decodeString(""));
    }

    // XOR-decodes a string literal with a repeating five-value key
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        // Empty input returns at once, because the loop below reads position 0 before any bounds
        // check.
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // A single character goes straight to the XOR step, while longer input checks the end
        // first. Either way each position is XORed once, and the array is returned when index
        // reaches length.
        if (length <= 1)
        {
            checkEnd = 0;
        }
        else
        {
            checkEnd = 1;
        }
        while (true)
        {
            if (checkEnd != 0)
            {
                if (index >= length)
                {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true)
            {
                char ch = target[position];
                int key;
                // The key cycles by position: position 7 uses 7 % 5 = 2, key 84, and position 5
                // wraps back to key 57. Applying the same XOR again restores the input.
                switch (index % 5)
                {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 11;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // length is non-zero past the empty check, so each inner pass handles one
                // character and returns to the end check.
                if (length != 0)
                {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
