/**
 * Describes one action by a node square over an ordered list of cells, created with two cells and
 * extendable through addItem. announce words the action according to the game worker's mode and
 * reports it. getLabel joins the node name with the last and first item texts, and isValid asks
 * the first item whether it can be placed on the last at a cost of 1.
 */
class Sentence implements Labeled
{
	RoundGame game;
	Square node;
	/**
	 * Holds the two constructor cells in order, followed by any added through addItem; getItem and
	 * itemCount read it.
	 */
	RoomSeatList items;
	
	Sentence(RoundGame g, Square n, Cell c1, Cell c2)
	{
		game = g;
		node = n;
		items = new RoomSeatList(game);
		items.add(c1);
		items.add(c2);
	}
	
	RoundGame getGame()
	{
		return game;
	}
	
	Square getNode()
	{
		return node;
	}
	
	void addItem(Cell item)
	{
		items.add(item);
	}
	
	int itemCount()
	{
		return items.size();
	}
	
	Cell getItem(int index)
	{
		return (Cell)items.get(index);
	}

	/*
	 * Reports the sentence to the game, worded by the worker's mode
	 */
	void announce()
	{
		String instr;
		
		// A null worker fails both mode checks and falls through to the default wording in the
		// final branch.
		if (Stage.debug || (game.getWorker() != null && game.getWorker().getMode().equals(dc(""))))
		{
			if (itemCount() == 2)
				instr = node.getName() + dc("") + getItem(2).getText();
			else
				instr = node.getName() + dc("") + getItem(3).getText() + dc("") + getItem(2).getText();
		}
		else if (Stage.debug || (game.getWorker() != null && game.getWorker().getMode().equals(dc(""))))
			instr = node.getName() + dc("") + getItem(1).getText() + dc("") + getItem(itemCount()).getText();
		else
			instr = dc("") + node.getName() + dc("") + getItem(1).getText() + dc("") + getItem(itemCount()).getText();
		
		game.report(dc("") + instr);
	}
	
	// a move along one link that costs one step
	boolean isValid()
	{
		return getItem(1).canPlace(getItem(itemCount()), 1);
	}
	
	public String getLabel()
	{
		// The last item's text comes before the first item's, the reverse of the order announce
		// uses in its default wording.
		return node.getName() + dc("") + getItem(itemCount()).getText() + dc("") + getItem(1).getText() + "";
	}
	
	 


/*..........................................................................
* Decodes an obfuscated string value
*/ private static String dc (String e) { char[] chars = e.toCharArray
(); for (int i =0, len = chars.length; i < len; i++) chars[i] = (char)
(chars[i] ^ (char)( (i % 5) == 0 ? 0x4b : (i % 5) == 1 ? 0x61 : (i %
5) == 2 ? 0x6d : (i % 5) == 3 ? 0x49 : 0x73 )); return new String
(chars); }}
