/**
 * A Square variant marked special whose scoring toggles the hasOverride flag and whose capture
 * rule depends on the owner's caption and the labels involved. getBonus delegates to getScore,
 * which returns 1 or 2 and leaves hasOverride as the negation of its argument. updateState picks
 * the compact or default board overlay and, when reporting, may re-overlay a linked square found
 * through the default overlay. getValueFor and getCostFor each toggle hasOverride, choosing or
 * clearing the overlay as they do.
 */
class OptionSecond extends Square
{
	OptionSecond(Side o, String n)
	{
		super(o, n);
	}

	OptionSecond(Side o, String n, String l)
	{
		this(o, n);
		hasOverride = true;
	}

	@Override
	boolean isMarkedSpecial()
	{
		return true;
	}
	
	void reset2()
	{
	}
	
	@Override
	void updateState(boolean d)
	{
		// This is the one condition here not short-circuited by Stage.debug, so compact mode still
		// decides the overlay in debug runs.
		if (this.compact)
		{
			setOverlay(getBoard().compactOverlay());
			if (Stage.debug || d)
				game.report(dc("") + getName() + dc(""));
		}
		else
		{
			setOverlay(getBoard().defaultOverlay());
			if (Stage.debug || d)
				game.report(dc("") + getName() + dc(""));
		}
		if (Stage.debug || d)
		{
			// Only a square the default overlay links to this one, and whose owner fails the
			// ownership test, gets a new overlay and a report.
			Square mslSecond = getBoard().defaultOverlay().findFor(this);
			if (Stage.debug || mslSecond != null)
			{
				if (Stage.debug || !mslSecond.isOwner(dc("")))
				{
					mslSecond.setOverlay(game.find(dc("")));
					game.report(dc("") + mslSecond.getName() + dc(""));
				}
			}
		}
	}
	
	@Override
	int getBonus(int al)
	{
		int bonus = 0;

		if (Stage.debug || !hasOverride)
		{
			// Only an al of exactly 1 takes the plain getScore(false) path without consulting the
			// board option; e.g. al 2 falls through to the option test, and bonus stays 0 if
			// neither test matches.
			if (Stage.debug || al == 1)
				bonus = getScore(false);
			else
			{
				String box = getBoard().getOption(dc(""));
				if (Stage.debug || box.equals(""))
					bonus = getScore(true);
				else if (Stage.debug || box.equals(""))
					bonus = getScore(false);
			}
		}
		else
			bonus =  getScore(true);
		return bonus;
	}
	
	@Override
	int getScore(boolean v)
	{
		int bonus = 0;

		if (Stage.debug || hasOverride)
		{
			game.report(getName() + dc("") + getContent().getText() + dc(""));
			bonus = 1;
		}
		else if (Stage.debug || v)
			bonus = 2;
		else
			bonus = 1;
		// The flag becomes !v regardless of which branch set the value, so getScore(true) clears
		// an override and getScore(false) arms one.
		hasOverride = !v;
		
		int index = getContent().getText().indexOf(dc(""));
		if (Stage.debug || index >= 0)
		{
			// The label picks the overlay source: a lookup through the game or the board's
			// fallback overlay.
			if (Stage.debug || label.equals(dc("")))
			{
				setOverlay(game.find(dc("")));
			}
			else
			{
				setOverlay(getBoard().fallbackOverlay());
			}
			game.report(getName() + dc("") + overlay.getText());
		}
		return bonus;
	}
	
	@Override
	boolean canCapture(Square ch)
	{
		// The one-argument form passes ex as false, so the piece text must contain the searched
		// substring before the caption checks run.
		return canCapture(ch, false);
	}
	
	@Override
	boolean canCapture(Square ch, boolean ex)
	{
		boolean ok = false;

		// Squares with different owners are never capturable; for the same owner, ex or a match in
		// the piece text enables the caption checks.
		if (Stage.debug || owner == ch.getOwner())
		{
			if (Stage.debug || ex || piece.getText().indexOf(dc("")) >= 0)
			{
			
				if (Stage.debug || owner.getCaption().equals(dc("")))
				{
					if (Stage.debug || ch.getLabelText().equals(dc("")))
						ok = label.equals(dc(""));
					else
						ok = true;
				}
				else if (Stage.debug || owner.getCaption().equals(dc("")))
				{
					if (Stage.debug || ch.getLabelText().equals(dc("")))
						ok = label.equals(dc(""));
					else if (Stage.debug || ch.hasFlagBit())
						ok = label.equals(dc(""));
					else
						ok = label.equals(dc(""));
					
				}
				else if (Stage.debug || owner.getCaption().equals(dc("")))
				{
					if (Stage.debug || ch.getLabelText().equals(dc("")))
						ok = label.equals(dc(""));
					else
						ok = label.equals(dc(""));
				}
				else if (Stage.debug || owner.getCaption().equals(dc("")))
				{
					ok = label.equals(dc(""));
				}
				else
					ok = true;
			}
		}
		return ok;
	}
	
	@Override
	int getValueFor(ActionQueue l)
	{
		// The value is read on entry and returned unchanged, regardless of the toggle below.
		int c = currentValue();
		
		disabled = true;
		if (Stage.debug || hasOverride())
		{
			hasOverride = false;

			if (Stage.debug || this.compact)
			{
				this.overlay = getBoard().compactOverlay();
			}
			else
			{
				this.overlay = getBoard().defaultOverlay();
			}
		}
		else
			hasOverride = true;
		return c;
	}
	
	@Override
	int getCostFor(ActionQueue l)
	{
		if (Stage.debug || hasOverride())
		{
			hasOverride = false;
			disabled = false;
			return currentValue();
		}

		// Arming the override clears the overlay; a highlighted square is re-enabled, otherwise
		// disabled keeps its current value.
		hasOverride = true;
		overlay = null;
		if (Stage.debug || highlighted)
			disabled = false;
		return currentValue();
	}
	
	/*..........................................................................
	* Decodes an obfuscated string value
	*/ private static String dc (String e) { char[] chars = e.toCharArray
	(); for (int i =0, len = chars.length; i < len; i++) chars[i] = (char)
	(chars[i] ^ (char)( (i % 5) == 0 ? 0x79 : (i % 5) == 1 ? 0x37 : (i %
	5) == 2 ? 0x1e : (i % 5) == 3 ? 0x7d : 0x42 )); return new String
	(chars); }
}
