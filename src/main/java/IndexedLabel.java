/**
 * Pairs an integer index with a text label, exposing the label through Labeled.
 */
class IndexedLabel implements Labeled
{
	int index;
	String label;
	
	IndexedLabel(int i, String l)
	{
		index = i;
		label = l;
	}
	
	int getIndex()
	{
		return index;
	}
	
	public String getLabel()
	{
		return label;
	}
}
