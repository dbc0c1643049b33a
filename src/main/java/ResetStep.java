/**
 * A level-4 Stage for player two, with count 9, that keeps the inherited canAdvance. onStart
 * prints the transcript and then records this stage's own name as a rule. onBegin prints fixed
 * lines.
 */
class ResetStep extends Stage
{
	ResetStep(RoundGame game)
	{
		this.game = game;
		count = 9;
		world = this.game.getPlayerTwo();
		level = 4;
		name = decode17("");
		ready = true;
	}

	@Override
	void onStart()
	{
		game.printTranscript();
		// The rule is recorded with no game-over check, unlike the other steps' onStart.
		game.addRule(name);
	}

	@Override
	void onBegin()
	{
		game.print(decode17(""));
		game.print(decode17(""));
		game.print("");
		game.print(decode17(""));
	}

	// XORs each character with a repeating five-value key
	private static String decode17(String arg)
	{
		char[] chars = arg.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 0x62;
					break;
				case 1:
					key = 0x03;
					break;
				case 2:
					key = 0x16;
					break;
				case 3:
					key = 0x43;
					break;
				default:
					key = 0x40;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
