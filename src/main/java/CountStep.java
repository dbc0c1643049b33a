/**
 * A level-5 Stage for player two that counts the world's fortified slots and then hands out the
 * shortfall up to three. canAdvance resets the shared table, removes some owned, matching,
 * level-zero slots, and counts owned matching slots with a nonzero level. onStart reads that
 * count, so canAdvance must run before it. Unless the game is over, onStart adds 3 minus the count
 * to the table and polls each pending slot, printing it and taking one from it.
 */
class CountStep extends Stage
{
	/**
	 * Reset to zero by each canAdvance call and read by onStart when it sizes the table addition.
	 */
	int fortifiedCount = 0;

	CountStep(RoundGame game)
	{
		this.game = game;
		count = 7;
		world = this.game.getPlayerTwo();
		level = 5;
		name = decode15("");
		ready = true;
	}

	@Override
	boolean canAdvance()
	{
		fortifiedCount = 0;
		game.getTable().reset();
		// Slot indices run from 1 through the table's count inclusive.
		for (int i = 1; i <= game.getTable().count(); i++)
		{
			Cell slot = game.getSlot(i);
			if (slot.matches(decode15("")))
			{
				slot = game.getSlot(i);
				if (slot.getOwner() == world)
				{
					if (game.getSlot(i).getLevel() == 0)
					{
						// drop the slot from the table for every interactive, marked square
						for (int j = 1; j <= game.getSlot(i).squareCount(); j++)
						{
							if (game.getSlot(i).getSquare(j).isInteractive()
								&& game.getSlot(i).getSquare(j).isMarked())
							{
								game.getTable().remove(i);
							}
						}
					}
					else
					{
						fortifiedCount++;
					}
				}
			}
		}
		// One named slot adds to the count only when the world owns it and it is placed. For
		// example, two fortified slots plus this one give 3, which makes canAdvance return false.
		if (game.getSlotByName(decode15("")).getOwner() == world)
		{
			if (game.getSlotByName(decode15("")).isPlaced())
			{
				fortifiedCount++;
			}
		}
		return game.getTable().remaining() > 0 &&
			fortifiedCount < 3;
	}

	@Override
	void onStart()
	{
		// With fortifiedCount at 1, this adds 3 - 1 = 2 entries for the world.
		game.getTable().add(3 - fortifiedCount,
			decode15(""),
			world);
		if (!game.isOver())
		{
			game.printTranscript();
			while (game.getTable().pending() > 0)
			{
				Cell slot = game.getTable().poll();
				game.print(decode15("") + slot.getName());
				slot.take(1);
			}
			game.addRule(name);
		}
	}

	@Override
	void onBegin()
	{
		game.print(decode15(""));
		game.print(decode15(""));
		game.print("");
		game.print(decode15(""));
		game.print(decode15(""));
	}

	// XORs each character with a repeating five-value key
	private static String decode15(String arg)
	{
		char[] chars = arg.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 0x74;
					break;
				case 1:
					key = 0x2f;
					break;
				case 2:
					key = 0x6f;
					break;
				case 3:
					key = 0x29;
					break;
				default:
					key = 0x1c;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
