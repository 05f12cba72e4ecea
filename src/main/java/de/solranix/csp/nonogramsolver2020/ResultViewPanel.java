/*
 * Draws the solved puzzle from DataInterface.field onto a canvas: a header picture at the top, a
 * grid whose left edge sits a quarter of the canvas width in, column clues stacked above it, row
 * clues to its left, filled cells, and two status lines below. Columns come from getHor and rows
 * from getVer. Most positions and sizes are recomputed from the canvas dimensions and clue counts
 * on every draw, while the header picture is scaled only once. DataInterface.field must already be
 * set before the view is first drawn.
 */
package de.solranix.csp.nonogramsolver2020;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.Tuple;
import de.solranix.csp.nonogramsolver2020.domain.Type;

import java.util.ArrayList;

public class ResultViewPanel extends View{
    /**
     * Header image decoded in the constructor and replaced by a scaled copy on the first draw.
     */
    private Bitmap pic;
    /**
     * True until the first onDraw, which clears it so pic is scaled exactly once.
     */
    private boolean init = true;
    /**
     * Clue text size, recomputed on each draw before it is used, so the starting value is always
     * overwritten.
     */
    private int textSize = 1000;

    public ResultViewPanel(Context context) {
        super(context);
        pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.header);

    }
    /**
     * Draws one strip of twelve cells with side x, from index -1 to 10 relative to the
     * quarter-width margin, each labelled with j+1 (0 to 11). The float loop from y/x to y/x+1
     * steps by 1, so it runs once and draws a single strip.
     */
    public void drawAllRectangle(Canvas c, int y, int x){
        Paint background = new Paint();
        float density = this.getResources().getDisplayMetrics().density;
        background.setTextSize(10*density);

        // top_bound times x gives back y, so the strip's top edge lies at y pixels and its bottom
        // at y + x.
        float top_bound = (float)y / (float) x;
        float bottom_bound = top_bound + 1;

        for(float k = top_bound; k < bottom_bound; k=k+1){
            for(int j = -1; j < 11; j++){
                background.setColor(Color.BLACK);
                background.setAntiAlias(true);
                c.drawLine(j * x + (int)(c.getWidth() * 0.25), k*x, (j+1)*x + (int)(c.getWidth() * 0.25),k*x, background);
                c.drawLine(j * x + (int)(c.getWidth() * 0.25), (k+1)*x, (j+1)*x + (int)(c.getWidth() * 0.25),(k+1)*x, background);
                c.drawLine((j+1)*x + (int)(c.getWidth() * 0.25), k*x, (j+1)*x + (int)(c.getWidth() * 0.25),(k+1)*x, background);
                c.drawLine((j+1)*x + (int)(c.getWidth() * 0.25), k*x, (j+1)*x + (int)(c.getWidth() * 0.25),(k+1)*x, background);
                c.drawLine(j*x + (int)(c.getWidth() * 0.25), k*x, j*x + (int)(c.getWidth() * 0.25),(k+1)*x, background);

                c.drawText(String.valueOf(j+1), (int)(j*x + x*0.25 + (int)(c.getWidth() * 0.25)), (int)(k*x + x*0.75), background);
            }
        }



    }

    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.RED);

        if(init==true){
            init = false;

            // Scaled only on the first draw, to a square whose side is a quarter of the canvas
            // width. Later draws reuse it even if the canvas size changes.
            pic = Bitmap.createScaledBitmap(pic, (int)(canvas.getWidth()*0.25f),
                    (int)(canvas.getWidth()*0.25f), true);

        }

        canvas.drawBitmap(pic,
                canvas.getWidth()/2-pic.getWidth()/2,
                1, paint);

        int playingFieldWidth = (int)(canvas.getWidth()*0.5f);
        int playingFieldHeight = (int)(canvas.getHeight()*0.5f);

        // Both lists must be non-empty, since their sizes divide. Example: a 1000x2000 canvas with
        // 10 columns and 5 rows gives boxWidth 500/10 = 50 and boxHeight 1000/5 = 200.
        int boxWidth = playingFieldWidth/DataInterface.field.getHor().size();
        int boxHeight = playingFieldHeight/DataInterface.field.getVer().size();

        // Capping the height at the width makes cells square when rows have room to spare, so in
        // the example boxHeight drops from 200 to 50. Width is never reduced, so cells in a grid
        // with many columns stay wider than tall.
        if(boxHeight>boxWidth){
            boxHeight = boxWidth;
        }
        Paint background2 = new Paint();
        background2.setColor(Color.BLACK);

        // The grid origin is x = width/4, y = height/4 + width/10. Each cell draws its top,
        // bottom, left and right edges, so edges shared by neighbours are drawn twice.
        for(int k = 0; k< DataInterface.field.getVer().size(); k++){
            for(int j = 0; j< DataInterface.field.getHor().size(); j++){
                canvas.drawLine(j*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+k*boxHeight,
                        (j+1)*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+k*boxHeight, background2);
                canvas.drawLine(j*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+(k+1)*boxHeight,
                        (j+1)*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+(k+1)*boxHeight, background2);
                canvas.drawLine(j*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+k*boxHeight,
                        j*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+(k+1)*boxHeight, background2);
                canvas.drawLine((j+1)*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+k*boxHeight,
                        (j+1)*boxWidth + (int)(canvas.getWidth() * 0.25),
                        (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+(k+1)*boxHeight, background2);
            }
        }

        // The text size is the smallest (width/4 / clue count)/3 over all columns and rows, so the
        // line with the most clues decides it. Example: width 1000 and at most 5 clues gives
        // (int)(250/5)/3 = 16.
        textSize = (int)(canvas.getWidth()*0.25/DataInterface.field.getHor().get(0).getAllPairs().size())/3;

        for(int k = 0; k< DataInterface.field.getHor().size();k++){
            if(textSize > (int)(canvas.getWidth()*0.25/DataInterface.field.getHor().get(k).getAllPairs().size())/3){
                textSize = (int)(canvas.getWidth()*0.25/DataInterface.field.getHor().get(k).getAllPairs().size())/3;
            }
        }

        for(int k = 0; k< DataInterface.field.getVer().size();k++){
            if(textSize > (int)(canvas.getWidth()*0.25 /DataInterface.field.getVer().get(k).getAllPairs().size())/3){
                textSize = (int)(canvas.getWidth()*0.25 /DataInterface.field.getVer().get(k).getAllPairs().size())/3;
            }
        }

        for(int f = 0; f< DataInterface.field.getHor().size(); f++){
            int x_Offset = (int) (canvas.getWidth()*0.25) + f*boxWidth;
            // Spacing uses the first column's clue count for every column. With width 1000 and 3
            // clues there, interval is (250-100)/3 = 50 and gap is 16.
            int interval = (int)((canvas.getWidth()*0.25-canvas.getWidth()*0.1)/(DataInterface.field.getHor().get(0).getAllPairs().size()));
            int gap = interval/3;
            // Starting count+1 gaps above height/4 and stepping one gap per clue puts the last
            // clue's baseline at height/4 - gap + 0.06*height. Longer clue lists therefore grow
            // upward.
            float y_Offset = canvas.getHeight() * 0.25f -gap - DataInterface.field.getHor().get(f).getAllPairs().size()*gap;
            Paint cluePaint = new Paint();
            cluePaint.setTextSize(textSize);
            for (int k = 0; k< DataInterface.field.getHor().get(f).getAllPairs().size(); k++){
                // Clues are drawn in list order from top to bottom, each starting at the column's
                // horizontal centre.
                canvas.drawText(
                        String.valueOf(DataInterface.field.getHor().get(f).getAllPairs().get(k)),
                        x_Offset+boxWidth/2,
                        (int)(y_Offset+(k+1)*gap+canvas.getHeight()*0.06),cluePaint);
            }
        }

        for(int k = 0; k< DataInterface.field.getVer().size(); k++){
            int y_offset = (int)(canvas.getHeight() * 0.25) +(int)(canvas.getWidth()*0.1) + k*boxHeight;
            int clueCount = DataInterface.field.getVer().get(k).getAllPairs().size();
            // As with columns, the gap comes from the first row's clue count. clueCount shifts
            // each row's list so its last clue starts one gap left of the grid edge, and the
            // baseline sits at the row's vertical middle.
            int interval = (int)((canvas.getWidth()*0.25-canvas.getWidth()*0.1)/(DataInterface.field.getVer().get(0).getAllPairs().size()));
            int gap = interval/3;
            Paint cluePaint = new Paint();
            cluePaint.setTextSize(textSize);
            for(int f = 0; f< DataInterface.field.getVer().get(k).getAllPairs().size(); f++){
                float x_Offset = canvas.getWidth()*0.25f-gap-clueCount*gap;
                canvas.drawText(String.valueOf(DataInterface.field.getVer().get(k).getAllPairs().get(f)),
                        (int)(x_Offset+(f+1)*gap),
                        y_offset+boxHeight/2,cluePaint);
            }
        }

        //Eine Art Hintergrund zeichnen
        ArrayList<ArrayList<Type>> field = DataInterface.field.getPlayingField();
        // Cells are filled 1 pixel inside the grid lines, so the lines stay visible. SET cells
        // keep the default Paint colour, black, and every other value is painted white. The inner
        // bound uses row 0's length for all rows.
        if(field!=null){
            for(int k = 0; k< field.size(); k++){
                for(int j = 0; j< field.get(0).size(); j++){
                    Paint background = new Paint();
                    if(field.get(k).get(j)!=Type.SET){
                        background.setColor(Color.WHITE);
                    }
                    canvas.drawRect((int)(canvas.getWidth() * 0.25)+j*boxWidth+1,
                            (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+k*boxHeight+1,
                            (int)(canvas.getWidth() * 0.25)+(j+1)*boxWidth-1,
                            (int)(canvas.getHeight() * 0.25)+(int)(canvas.getWidth()*0.1)+(k+1)*boxHeight-1,
                            background);
                }
            }
        }else{
            // A null grid gets a fixed-size red label at fixed coordinates instead of cell fills.
            Paint err = new Paint();
            err.setColor(Color.RED);
            err.setTextSize(50);
            canvas.drawText("Error", 100, 100 , err);
        }

        // Stays true only when no cell holds SET, and such a grid is reported as having no
        // solution. The break leaves only the current row's loop, which does not change the
        // result.
        boolean nothingSet = true;
        for(int k = 0; k< DataInterface.field.getPlayingField().size(); k++){
            for(Type l:DataInterface.field.getPlayingField().get(k)){
                if(l==Type.SET){
                    nothingSet=false;
                    break;
                }
            }
        }
        if(nothingSet == true){
            int y_offset = (int)(canvas.getHeight() * 0.75);
            int x_offset = canvas.getWidth() / 38;
            Paint text = new Paint();
            text.setAntiAlias(true);
            text.setColor(Color.RED);
            text.setTextSize((int)(canvas.getWidth()*0.05263158f));
            canvas.drawText("There is no solution regarding your input",x_offset,y_offset,text);
        }

        // Elapsed time is (end - start)/1000 with an s suffix. When that exceeds 1000, the smaller
        // of the two width-relative text sizes is used.
        int y_offset = (int)(canvas.getHeight() * 0.875);
        int x_offset = canvas.getWidth() / 38;
        Paint text = new Paint();
        text.setAntiAlias(true);
        if((DataInterface.field.getEndTime()-DataInterface.field.getStartTime())/1000 > 1000){
            text.setTextSize((int)(canvas.getWidth()*0.05555556f));
        }else{
            text.setTextSize((int)(canvas.getWidth()*0.07142857f));
        }
        canvas.drawText("The calculation required: " + (DataInterface.field.getEndTime()-DataInterface.field.getStartTime())/1000 + "s",x_offset,y_offset,text);

    }
}
