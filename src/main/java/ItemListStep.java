/**
 * A locked, level-4 Stage for player two that snapshots three table entries as an item list.
 * canAdvance clears the table and needs a round that is not early plus a nonempty table queue.
 * onStart resets that queue, adds three entries for the world and, unless the game is over, keeps
 * a copy in items. onEnter switches the items' overrides on, and onExit prints each item's
 * description and piece name.
 */
class ItemListStep extends Stage
{
	/**
	 * Assigned only in onStart when the game is not over. onEnter and onExit dereference it, so
	 * they need that assignment first.
	 */
	ActionQueue items;

	ItemListStep(RoundGame game)
	{
		this.game = game;
		count = 6;
		world = this.game.getPlayerTwo();
		level = 4;
		name = decode14("");
		ready = true;
		locked = true;
	}

	ActionQueue getItems()
	{
		return items;
	}

	@Override
	void onExit()
	{
		// Items are indexed from 1 through size inclusive.
		for (int i = 1; i <= items.size(); i++)
		{
			game.print(decode14("") + items.get(i).getDescription() + decode14("") + items.get(i).getPiece().getName() + decode14(""));
		}
		game.print("");
	}

	@Override
	boolean canAdvance()
	{
		game.getTable().clear();
		boolean result = !game.isEarlyRound() &&
			game.getTable().getQueue().size() > 0;
		return result;
	}

	@Override
	void onStart()
	{
		ActionQueue itemQueue = game.getTable().getQueue();
		itemQueue.reset();
		itemQueue.add(3, decode14(""),
			world);
		if (!game.isOver())
		{
			items = itemQueue.copy();
			for (int i = 1; i <= items.size(); i++)
			{
				// Overrides start off in the snapshot and are switched on only when onEnter runs.
				items.get(i).setHasOverride(false);
			}
		}
		// The view is repainted whether or not the game is over.
		game.getView().repaint();
	}

	@Override
	void onBegin()
	{
		game.print(decode14(""));
		game.print(decode14(""));
		game.print("");
		game.print(decode14(""));
		game.print(decode14(""));
		game.print("");
		game.print(decode14(""));
	}

	@Override
	void onEnter()
	{
		for (int i = 1; i <= items.size(); i++)
		{
			items.get(i).setHasOverride(true);
		}
	}

	// XORs each character with a repeating five-value key
	private static String decode14(String arg)
	{
		char[] chars = arg.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 0x58;
					break;
				case 1:
					key = 0x26;
					break;
				case 2:
					key = 0x08;
					break;
				case 3:
					key = 0x72;
					break;
				default:
					key = 0x48;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
