/**
 * Square-grid board whose SquareCells are found by row and column through a linear scan. linkAll
 * walks rows 1 to width and columns 1 to height, adding a Link from each existing cell to the cell
 * below and the cell to the right when they exist. The size methods return width and height
 * unchanged.
 */
class SquareBoard extends Board {

  int width, height;

  SquareBoard(App a,int w,int h){
    super(a);
    width=w; height=h;
  }

  int getWidth() { return width; }

  int getHeight() { return height; }

  SquareCell getSquareCell(int i) {
    return (SquareCell)cardAt(i);
  }

  SquareCell findSquareCell(int r, int c) {
    boolean fallThru = Stage.debug;
    SquareCell result=null;

    for (int i=1;
         i<=size()
         && !fallThru
         && result==null;
         i++) {
      SquareCell ci = null;
      ci = getSquareCell(i);
      if (ci.getRow()==r)
        if (ci.getCol()==c)
          result = getSquareCell(i);
    }
    return result;
  }

  void addEdge(int r1, int c1, int r2, int c2) {
    Link cell = new Link(output,
      findSquareCell(r1, c1),findSquareCell(r2,c2));
    cells.addCell(cell);
  }

  void linkRow(int row, int sc) {
    for (int col=sc;
         col<=height; col++) {
      include(findSquareCell(row, col));
      if (Stage.debug) break;
    }
  }

  /**
   * Covers columns 1 to sc, while linkRow covers sc to height, so calling both with the same sc
   * passes column sc to include twice.
   */
  void linkColumn(int row, int sc) {
    for (int col=1; col<=sc; col++) {
      include(findSquareCell(row, col));
      if (Stage.debug) break;
    }
  }

  void linkAll() {
    boolean fallThru=Stage.debug;

    for (int row=1; row<=width; row++) {
      for (int col=1;
           col<=height && !fallThru;
           col++) {
        SquareCell up =
            findSquareCell(row, col);
        if (up==null) continue;
        up=findSquareCell(row+1, col);
        if (!(up == null))
          addEdge(row, col, row+1, col);
        up = findSquareCell(row, col+1);
        if (!(up==null))
          addEdge(row ,col, row, col+1);
      }
    }
  }

  float cellWidth() {
    return width;
  }

  float cellHeight() {
    return height;
  }

}
