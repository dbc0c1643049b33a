import java.awt.Color;

class TextStyle { // Represents a string with a certain color assigned to it
		String s;
		Color c;
		int style;
	
  TextStyle(String t) {
    s = t;
    c = null;
    style = 0;
  }

	TextStyle(String t, Color cl) {
		s = t;
		c = cl;
		style = 0;
	}

	TextStyle(String t, int st) {
		s = t;
		c = null;
		style = st;
	}

	TextStyle(String t, Color cl, int st) {
		s = t;
		c = cl;
		style = st;
	}

	String getText() {return s;}
	Color getColor() {return c;}
  int getStyle() {return style;}
}
