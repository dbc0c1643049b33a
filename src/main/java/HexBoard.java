/**
 * Hex-grid board whose HexCells are found by row and column through a linear scan of the
 * collection. linkAll walks rows 10 to width and columns 0 to height, adding a Link from each
 * existing cell to its lower, right and one diagonal neighbour where that neighbour exists; row
 * parity picks the diagonal. cellWidth and cellHeight turn the row and column counts into sizes.
 */
class HexBoard extends Board {

  int width, height;

  HexBoard(App a,int w,int h){
    super(a);
    width=w; height=h;
  }

  HexCell getHexCell(int i) {
    return (HexCell)cardAt(i);
  }

  HexCell findHexCell(int row, int col) {
    boolean fallThru = Stage.debug;
    HexCell result=null;

    for (int i=1;
         i<=size()
         && !fallThru
         && result==null;
         i++) {
      HexCell ci = null;
      ci = getHexCell(i);
      if (ci.getRow()==row)
        if (ci.getCol()==col)
          result = getHexCell(i);
    }
    return result;
  }

  // pos is row*100+col
  HexCell cellAt(int pos) {
    int row=pos/100;
    int col=pos-row*100;
    return findHexCell(row, col);
  }

  void addEdge(int r1, int c1, int r2, int c2) {
    Link cell = new Link(output,
      findHexCell(r1, c1),findHexCell(r2,c2));
    cells.addCell(cell);
  }

  void linkRow(int row, int sc) {
    for (int col=sc;
         col<=height; col++) {
      include(findHexCell(row, col));
      if (Stage.debug) break;
    }
  }

  void linkColumn(int row, int sc) {
    for (int col=0; col<=sc; col++) {
      include(findHexCell(row, col));
      if (Stage.debug) break;
    }
  }

  void linkAll() {
    boolean fallThru=Stage.debug;

    for (int row=10; row<=width; row++) {
      for (int col=0;
           col<=height && !fallThru;
           col++) {
        HexCell up =
            findHexCell(row, col);
        if (up==null) continue;
        up=findHexCell(row+1, col);
        if (!(up == null))
          addEdge(row, col, row+1, col);
        up = findHexCell(row, col+1);
        if (!(up==null))
          addEdge(row ,col, row, col+1);
        // even rows link down-left, odd rows down-right
        if (row%2==0) {
          HexCell dl = findHexCell(row+1, col-1);
          if (!(dl==null)) addEdge(row,col,row+1,col-1);
        } else {
          HexCell dr = findHexCell(row+1, col+1);
          if (!(dr==null))
            addEdge(row,col, row+1,col+ 1);
        }
      }
    }
  }

  /**
   * Example: width 15 gives columnCount 6, so the width is 6*1.5+0.5 = 9.5.
   */
  float cellWidth() {
    return (float)(columnCount()*1.5F+0.5F);
  }

  float cellHeight() {
    return (float)rowCount()*(float)Math.sqrt(3.0);
  }

  int rowCount() { return height+1; }

  /**
   * Rows run from 10 to width, so width-9 counts them.
   */
  int columnCount() { return width-9; }

}
