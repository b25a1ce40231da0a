/*
 * Shows a scrollable list of browser actions and lets the user reassign the keypad key that
 * triggers each one. All assignments live in static state that other screens also read. buildItems
 * creates each item with a label, a button code and an assigned key code, and loadCodes then
 * overwrites the assigned codes from storage by item position. On the canvas, arrow keys, page
 * jumps and touch move the selection, and pressing a key swaps that key between the item holding
 * it and the selected item. OK saves the codes, Help restores and saves the defaults, and Cancel
 * reloads from storage. codeForKey, charsFor and labelFor answer lookups for other code.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ShortcutMenuCanvas extends Canvas implements CommandListener {
   private Display display;
   private AppController owner;
   /**
    * Index into items of the highlighted row; scrollY is the pixel offset of the content row drawn
    * at the top of the canvas.
    */
   private int selectedIndex = 0;
   private int scrollY = 0;
   private Font font = null;
   private int rowHeight = 0;
   /**
    * Set by a '#' press so the next key is read in its '#'-prefixed form; hashTime lets keyPressed
    * drop a stale '#' after 50000 ms.
    */
   private boolean hashPending = false;
   private long hashTime;
   // each item: {label, short[]{button code, assigned key code}}
   public static Object[] items = null;
   /**
    * Set by any pointer drag and cleared after a swipe, so pointerReleased can tell a swipe from a
    * tap.
    */
   private boolean dragging = false;
   private int dragStartY = 0;
   // {button code, action code}
   private static short[][] keyTable;
   
  static
  {
       // charsFor matches an action code against column 1 and uses the column 0 value as the
       // button code of the item to look up. For example, action 2 maps to button -1001.
       keyTable = new short[][]{
                                                                         /* 0 */ {Canvas.KEY_NUM0, 1},
                                                                         /* 1 */    {-1001, 2},
                                                                         /* 2 */   {-1003, 4},
                                                                         /* 3 */    {-1006, 5},
                                                                         /* 4 */   {Canvas.KEY_STAR, 14},
                                                                         /* 5 */   {Canvas.KEY_NUM9, 11},
                                                                         /* 6 */   {Canvas.KEY_NUM7, 12},
                                                                         /* 7 */   {-1005, 13},
                                                                         /* 8 */   {-1004, 22},
                                                                         /* 9 */   {-1007, 24},
                                                                         /* 10 */  {-1009, 30},
                                                                         /* 11 */  {-1015, 33},
                                                                         /* 12 */  {-1008, 44},
                                                                         /* 13 */  {-1017, 45},
                                                                         /* 14 */  {-1013, -100},
                                                                         /* 15 */  {Canvas.KEY_NUM1, 102},
                                                                         /* 16 */  {Canvas.KEY_NUM3, 21}
                                                  };
  }
   
  public ShortcutMenuCanvas(Display d, AppController controller) {
       
    display = d;
    owner = controller;
    
    // buildItems must run before loadCodes, because loadCodes writes into the per-item arrays that
    // buildItems creates. Both refill the static items that every instance and the static lookups
    // share.
    buildItems();
    loadCodes();
    font = owner.font; 
    // Each row is one pixel taller than the font; for example, a font height of 15 gives rowHeight
    // 16.
    rowHeight = font.getHeight() + 1;
    setFullScreenMode(false);

    addCommand(new Command(WebClient.commandLabels[2], Command.OK, 1));
    addCommand(new Command(WebClient.restoreLabels[0], Command.HELP, 1));
    addCommand(new Command(WebClient.commandLabels[7], Command.CANCEL, 2));
    setCommandListener(this);
  }

  public static void reset()
  {
        // Rebuilds the defaults and then applies any stored codes, in the same order the
        // constructor uses.
        buildItems();
        loadCodes();
  }      

  private static void loadCodes()
  {
     byte[] codes;

     // A null result means nothing has been saved yet, so the defaults from buildItems stay in
     // place.
     if ((codes = ByteStorage.loadShortcuts()) == null)
     {
       return;
     }

     // Item i takes its assigned code from the short at byte offset 2*i, so item 3 reads offsets 6
     // and 7. The stored array must hold at least 2*items.length bytes.
     for (int offset = 0, index = 0; index < items.length; index++, offset += 2)
     {
        ((short [])((Object [])items[index])[1])[1] = ByteCodec.readShort(codes, offset);
     }
  }

  private static void buildItems()
  {
    Vector builder = new Vector();

    builder.addElement(new Object[] {"Hal Awal", new short[] {Canvas.KEY_NUM0, Canvas.KEY_NUM0}});
    builder.addElement(new Object[] {"Isi Menu", new short[] {Canvas.KEY_NUM1, Canvas.KEY_NUM1}});
    builder.addElement(new Object[] {"Menduwur", new short[] {Canvas.KEY_NUM2, Canvas.KEY_NUM2}});
    builder.addElement(new Object[] {"Pindah Tab", new short[] {Canvas.KEY_NUM3, Canvas.KEY_NUM3}});
    builder.addElement(new Object[] {"Hal Atas/Kekiri", new short[] {Canvas.KEY_NUM4, Canvas.KEY_NUM4}});
    builder.addElement(new Object[] {"OK/Buka", new short[] {Canvas.KEY_NUM5, Canvas.KEY_NUM5}});
    builder.addElement(new Object[] {"Hal Ngisor/Mengingsor", new short[] {Canvas.KEY_NUM6, Canvas.KEY_NUM6}});
    builder.addElement(new Object[] {"Mbalik", new short[] {Canvas.KEY_NUM7, Canvas.KEY_NUM7}});
    builder.addElement(new Object[] {"Mengingsor", new short[] {Canvas.KEY_NUM8, Canvas.KEY_NUM8}});
    builder.addElement(new Object[] {"Maju", new short[] {Canvas.KEY_NUM9, Canvas.KEY_NUM9}});
    
    builder.addElement(new Object[] {"Rilod", new short[] {Canvas.KEY_STAR, Canvas.KEY_STAR}});
    // For negative pairs, the assigned code is a '#'-prefixed key. toChars turns -1048 into '#'
    // followed by the char with value 48.
    builder.addElement(new Object[] {"Nulis Alamt", new short[] {-1001, -1048}});
    builder.addElement(new Object[] {"Buka ng bakgron", new short[] {-1002, -1049}});
    builder.addElement(new Object[] {"Bukmarks", new short[] {-1003, -1050}});
    builder.addElement(new Object[] {"Tab Sedurunge", new short[] {-1004, -1051}});
    builder.addElement(new Object[] {"Tmbh Bukmark", new short[] {-1005, -1052}});
    builder.addElement(new Object[] {"Luruh", new short[] {-1006, -1053}});
    builder.addElement(new Object[] {"Tutup Tab Kiye", new short[] {-1007, -1054}});
    // The item count depends on hasFileApi: 32 items with it and 29 without. Saved codes are
    // matched by position only, so adding, removing or reordering entries moves stored codes onto
    // other items.
    if (AppController.hasFileApi()) builder.addElement(new Object[] {"Fel Explorer", new short[] {-1008, -1055}});
    else  builder.addElement(new Object[] {"Buka Pre-loaded Link", new short[] {-1021, -1055}});
    builder.addElement(new Object[] {"Kopy", new short[] {-1009, -1056}});
    builder.addElement(new Object[] {"Hal Nduwur/Bawah", new short[] {-1010, -1057}});
    builder.addElement(new Object[] {"Laka Gbr/Biasa", new short[] {-1011, -1042}});
    builder.addElement(new Object[] {"Layar Kebek", new short[] {-1012, -1035}});
    // The value -1111 means no key is assigned. toChars returns null for it, and paint draws
    // "Kosong" in its place.
    builder.addElement(new Object[] {"Atur Sistem", new short[] {-1013, -1111}});
    builder.addElement(new Object[] {"Main Menu", new short[] {-1014, -1111}});
    builder.addElement(new Object[] {"Inpo Halaman", new short[] {-1015, -1111}});
    builder.addElement(new Object[] {"Mbersihi Chas", new short[] {-1016, -1111}});
    if (AppController.hasFileApi()) builder.addElement(new Object[] {"Donlod Menejer", new short[] {-1017, -1111}});
    builder.addElement(new Object[] {"Peteng/Biasa", new short[] {-1018, -1111}});
    builder.addElement(new Object[] {"Muter Layar", new short[] {-1019, -1111}});
    if (AppController.hasFileApi()) builder.addElement(new Object[] {"Simpan Gmbar", new short[] {-1020, -1111}});
    if (AppController.hasFileApi()) builder.addElement(new Object[] {"Buka Pre-loaded Link", new short[] {-1021, -1111}});
    
    // Snapshot vector -> array lalu kosongake vector.
    items = new Object[builder.size()];
    builder.copyInto(items);
    builder.removeAllElements();
  }

  private static void saveCodes()
  {
     byte[] codes;
     if (items != null && items.length > 0)
     {
        // Two bytes per item, written in the same order loadCodes reads; for example, 32 items
        // give a 64-byte array.
        codes = new byte[items.length << 1];
     }
     else
     {
        return;
     }

     for (int offset = 0, index = 0; index < items.length; index++, offset += 2)
     {
        ByteCodec.writeShort(codes, offset, ((short [])((Object [])items[index])[1])[1]);
     }
     ByteStorage.saveShortcuts(codes);
     // The main menu rereads the shortcuts only after the new codes have been stored.
     WebClient.mainMenu.reloadShortcuts();
  }

  private static short codeAt(int index)
  {
     // An empty list or an out-of-range index returns -1111, the same value as "no key", so
     // callers treat a missing item as unassigned.
     if (items == null || items.length <= 0)
     {
        return -1111;
     }

     if (index < 0 || index > items.length - 1)
     {
        return -1111;
     }

     return ((short [])((Object [])items[index])[1])[1];
  }

  /**
   * Out-of-range indexes are ignored silently, so a swap with a bad index changes nothing.
   */
  private static void setCodeAt(short value, int index) {
     if (items == null || items.length <= 0)
     {
        return;
     }

     if (index < 0 || index > items.length - 1)
     {
        return;
     }

     ((short [])((Object [])items[index])[1])[1] = value;
    
  }

  // -1111 = no key; negative codes are '#' followed by a key
  private static char[] toChars(short keyCode) {
      if (keyCode == -1111) {
          return null;
      }
      if (keyCode > 0)
      {
          return new char[]{(char)keyCode};
      }
      // A negative code c stands for '#' plus the char -(c + 1000); for example, -1053 gives '#'
      // and the char with value 53.
      return new char[]{'#', (char)-(keyCode + 1000)};
  }
   
   /**
    * Returns the label of the first item whose assigned code equals keyCode. Passing -1111
    * therefore returns the first item that has no key.
    */
   public static String labelFor(short keyCode)
   {
     if (items == null || items.length <= 0)
     {
        return null;
     }

     boolean isFound = false;
     int itemIndex;
     for (itemIndex = 0; itemIndex < items.length; itemIndex++)
     {
       if (keyCode == ((short [])((Object [])items[itemIndex])[1])[1])
       {
         isFound = true;
         break;
       }
     }
     if (isFound)
     {
       return (String)((Object [])items[itemIndex])[0];
     }
     return null;
   }
   
   /* 
   * return the button code of the item assigned to the key
   * (hash: the key was pressed after '#'), -9999 if none
   */
   
    public static short codeForKey(int keyCode, boolean hash) 
    {
            int itemIndex = 0;
            boolean isFound = false;
            if (hash == false) {
              short code = (short) keyCode;
              while (items != null && itemIndex < items.length)
              {
                if (code == codeAt(itemIndex))
                {
                  isFound = true;
                  break;
                }
                itemIndex++;
              }
              if (isFound)
              {
                // The item's button code
                return buttonCodeAt(itemIndex);
              }
                } else {
                            short code = (short) (-keyCode - 1000);
              while (items != null && itemIndex < items.length)
              {
                if (code == codeAt(itemIndex))
                {
                  isFound = true;
                  break;
                }
                itemIndex++;
              }
              if (isFound)
              {
                // The item's button code
                return buttonCodeAt(itemIndex);
              }
                
                
                
                }
       // -9999 means no item has this key assigned, in either form.
       return -9999;
   }
   
   private static short buttonCodeAt(int index)
   {
     if (items == null || items.length <= 0)
     {
        return -9999;
     }

     if (index < 0 || index > items.length - 1)
     {
        return -9999;
     }

     // Element 0 is the fixed button code; element 1 is the user-assigned key code that codeAt
     // reads.
     return ((short [])((Object [])items[index])[1])[0];
   }
   
   /* return the keys assigned to the item mapped from the action code
    * return null if none found
    */
    public static char[] charsFor(short actionCode)
    {
        boolean isFound = false;
        short mappedTo = 0;
        for (int index = 0; index < keyTable.length; index++)
        {
          if (actionCode == keyTable[index][1])
          {
            isFound = true;
            mappedTo = keyTable[index][0];
            break;
          }
        }
        if (!isFound)
        {
          return null;
        }

        isFound = false;
        int itemIndex = 0;
        while (itemIndex < items.length)
        {
          // buttonCodeAt never returns -9999 for an index inside the list, so only a real button
          // code can match here.
          if (buttonCodeAt(itemIndex) == mappedTo)
          {
            isFound = true;
            break;
          }
          itemIndex++;
        }
        if (isFound)
        {
           // An item found with no key gives null from toChars, which falls through to the final
           // null.
           char[] result = toChars(codeAt(itemIndex));
           if (result != null)
           {
              return result;
           }
        }
        return null;
    }

   protected final void paint(Graphics g) {
       
         if (items == null) {
          return;
        }

         g.setColor(0xEEF4F8);
         // Clears the whole screen before drawing the rows, so rows left over from a previous
         // scroll position don't remain.
         g.fillRect(0,0, AppController.screenWidth, AppController.screenHeight);
       
        for (int i = 0; i < items.length; i++) {
            int y = i * rowHeight; // top of row in content space
            // Skips only rows that start below the visible area. Rows above scrollY are still
            // drawn, at negative offsets.
            if (y - 1 < scrollY + getHeight()) {
                int top = y - scrollY;
                int leftMargin = 0;
                int w = AppController.screenWidth;
                int h = rowHeight + 1;
                if (i == selectedIndex) {
                    g.setColor(0x2F63D8);
                    // The highlight starts one pixel above the row and is two pixels taller than
                    // it, so neighbouring highlights would touch.
                    g.fillRect(0, top - 1, w, h + 1);
                }
                
                char[] keyChars = toChars(((short[])((Object [])items[i])[1])[1]);
                String label = (String)((Object [])items[i])[0];
                int x = leftMargin + 2;
                // Badges and text start one pixel below the row top.
                top++;
                // All badges share this width, taken from a fixed three-character string, so the
                // labels line up in one column.
                int btnWidth = font.stringWidth("\u56fd\u56fd\u56fd");
         
                int numCodes = (keyChars == null) ? 1 : keyChars.length;
         
                for (int codeIndex = 0; codeIndex < numCodes; codeIndex++)
                {
                  g.setColor(0x2A303F);
                  int fillWidth = btnWidth;
                  // With one character (or none), the badge is btnWidth - 3 wide. With two, each
                  // half is (btnWidth - 2) / 2 - 1; for btnWidth 30 that gives 27, or 13 each with
                  // x moving 14 per badge.
                  if (numCodes < 2)
                  {
                    fillWidth -= 3;
                  }
                  else
                  {
                    fillWidth = (btnWidth - 2) / 2 - 1;
                  }
                  g.fillRect(x, top + 1, fillWidth, h - 5);
                  // Two rectangles offset by one pixel give the badge cut corners.
                  g.fillRect(x + 1, top, fillWidth - 2, h - 3);
                  // Glyph
                  g.setColor(0xFFFFFF);
                  g.setFont(font);                       
                  if (keyChars == null)
                  {
                    g.drawString("Kosong", x + fillWidth / 2, top, Graphics.TOP | Graphics.HCENTER);
                  }
                  else
                  {
                    g.drawString(new String(keyChars, codeIndex, 1), x + fillWidth / 2, top, Graphics.TOP | Graphics.HCENTER);
                  }
                  x += fillWidth + 1;
                }         
                
                // The label starts at btnWidth + 5 however many badges were drawn; for btnWidth 30
                // that is x = 35.
                x = btnWidth + 5;
         
                if (i == selectedIndex)
                {
                    g.setColor(0xFFFFFF);
                }
                else
                {
                    g.setColor(0x2A303F);
                }

                // Nama fungsi (sisa row)
              g.drawString(" " + label, x , top, Graphics.TOP | Graphics.LEFT );

            }
        }
    }

   public final void commandAction(Command command, Displayable disp) {
      if (command.getCommandType() == Command.OK) {
          // Saves the in-memory codes, which also refreshes the main menu, then shows a message
          // over the owner.
          saveCodes();
          owner.showMessage(WebClient.restoreLabels[3], owner);
          return;
    }
    if (command.getCommandType() == Command.HELP) {
        // Help replaces the edits with the defaults and saves them at once, not just in memory.
        buildItems();  // restore defaults
        saveCodes();
        repaint();
        return;
    }
    if (command.getCommandType() == Command.CANCEL) {
        // Cancel throws away edits by rebuilding the defaults and rereading the saved codes before
        // returning to the owner.
        reset();  // buang edit, baca maning sing storage
        display.setCurrent(owner);
    }
    
  }

  protected final void keyPressed(int keyCode) {
    int code = keyCode;
    // '#' then a key selects the '#'-prefixed code.
    boolean wasPending = hashPending;
    long t = System.currentTimeMillis() - hashTime;
    // A '#' older than 50000 ms is forgotten, and the next key is read in its plain form.
    if (t > 50000) {
        hashPending = false;
        wasPending = false;
    }

        // A second '#' while one is pending falls through. It becomes code -35 - 1000 = -1035,
        // which by default is assigned to the item built as {-1012, -1035}.
        if (!hashPending && keyCode == Canvas.KEY_POUND)
        {
          // press was the pound sign, remember it
          hashPending = true;
          hashTime = System.currentTimeMillis();
          return;      
        }
        else
        {
          hashPending = false;  // reset if applicable
        }

    
      // Only non-positive key codes are turned into game actions; positive codes are compared with
      // the direction constants as they are.
      int action = (keyCode <= 0) ? getGameAction(keyCode) : keyCode;
      if (action == Canvas.DOWN) {
          moveSelection(+1);
      } else if (action == Canvas.UP) {
          moveSelection(-1);
      } else if (action == Canvas.LEFT) {
          pageScroll(-1);   // left = previous page pada list
      } else if (action == Canvas.RIGHT) {
          pageScroll(+1);   // right = next page pada list
      } else if (keyCode > 0) {
         boolean isFound = false;

         if (wasPending)
         {
           // A key pressed after '#' is searched as -keyCode - 1000, the same encoding that
           // codeForKey and toChars use.
           code = -keyCode - 1000;
         }

         int itemIndex = 0;
         while (itemIndex < items.length)
         {
            if (codeAt(itemIndex) == code)
            {
               isFound = true;
               break;
            }
            itemIndex++;
         }
         // The pressed key can only be moved from the item that holds it. For example, if the
         // selected item holds 53 and key 50 belongs to row 2, the selected item gets 50 and row 2
         // gets 53. A key held by no item changes nothing, so each key stays on at most one item.
         if (isFound && itemIndex != selectedIndex)
         {
           int src = selectedIndex;
           int dst = itemIndex;
           
           // swap the key codes of both items
            if (dst >= 0 && dst <= items.length - 1
                && src >= 0 && src <= items.length - 1
                && dst != src)
            {
               short temp = codeAt(dst);
               setCodeAt(codeAt(src), dst);
               setCodeAt(temp, src);
            }
         }
      }
      clampScroll();
      
      repaint();
   }
   
   private void clampScroll() {
        // Pastikan yang terpilih selalu terlihat.
        if (selectedIndex * rowHeight < scrollY) {
            scrollY = selectedIndex * rowHeight;
        }
        if (selectedIndex * rowHeight + rowHeight > getHeight() + scrollY) {
            scrollY = selectedIndex * rowHeight;
        }
    }
    
    protected final void pointerPressed(int x, int y) {
        dragStartY = y;
    }

    protected final void pointerDragged(int x, int y) {
        dragging = true;
    }

    protected final void pointerReleased(int x, int y) {
        // A drag longer than 15 pixels counts as a swipe. A downward movement pages forward and an
        // upward one pages back.
        if (dragging && Math.abs(y - dragStartY) > 15) {
            // Swipe: down swipe = next page, up swipe = previous page.
            pageScroll(y - dragStartY > 1 ? 1 : -1);
            dragging = false;
            return;
        }
        // Tap: select the item under the touch point (no action taken).
        int row = scrollY / rowHeight + y / rowHeight;
        if (row > items.length - 1) {
            return;
        }
        selectedIndex = row;
        if (selectedIndex < 0) {
            selectedIndex = items.length - 1;
        }
        clampScroll();
        repaint();
        dragging = false;
    }

    private void moveSelection(int delta) {
        // Up and down wrap around: up from row 0 goes to the last item, and down from the last
        // item goes to row 0.
        if (delta == -1) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            } 
        } else if (delta == 1) {
            selectedIndex++;
            if (selectedIndex > items.length - 1) {
                selectedIndex = 0;
            }
        }
    }
    //PREV DAN NEXT 
    private void pageScroll(int delta) {
        if (delta == -1 || delta == 1) {
            // Jump the selection one screen of rows up or down.
            int top = scrollY / rowHeight;
            int rowsPerScrolling = getHeight()/rowHeight;
            selectedIndex = delta == -1 ? top - rowsPerScrolling : top + rowsPerScrolling;
            if (selectedIndex < 0) {
                // Going back past the start wraps toward the end. For 32 items, rowHeight 16 and
                // height 200, the result is 512 / 200 * 200 / 16 = 25, and going forward past the
                // end wraps to row 0.
                selectedIndex = items.length * rowHeight / getHeight() * getHeight() / rowHeight;
            } else if (selectedIndex > items.length - 1) {
                selectedIndex = 0;
            }
            clampScroll();
            repaint();
        }
    }
}
