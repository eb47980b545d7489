/*
 * Checks two things about the home page list: its divider decoration draws one line under each row
 * except the last, and a vertical drag that starts on the list scrolls the enclosing
 * MGScrollViewForRecycleView. The first part records drawLine calls on a bitmap canvas; the second
 * feeds a synthetic touch sequence to the frame.
 */
package com.sylevo.cp365.util.recyclerutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class HomePageFrameTest extends AppTestBase {
    @Test
    public void dividersGoBetweenRowsAndADragOnTheListScrollsThePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.homepage_rv_type);
        waitUntil(() -> rv.getChildCount() == 4);
        List<Float> lines = new ArrayList<>();
        // The canvas records only the startY of each line. Four rows give three lines, at the
        // bottoms of rows 0, 1 and 2.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(startY);
            }
        });
        assertEquals(Arrays.asList((float) rv.getChildAt(0).getBottom(), (float) rv.getChildAt(1).getBottom(),
                (float) rv.getChildAt(2).getBottom()), lines);

        // The scroll frame is the first child of main_content.
        MGScrollViewForRecycleView frame = (MGScrollViewForRecycleView) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Adds the list's top to row 1's top to place the touch on row 1 in the frame's
        // coordinates.
        int y = rv.getTop() + rv.getChildAt(1).getTop();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves of 30 pixels each drag the finger up 300 pixels in total, which should scroll
        // the frame's content down.
        for (int dy = 30; dy <= 300; dy += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + dy, MotionEvent.ACTION_MOVE, 50, y - dy, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, 50, y - 300, 0));
        assertTrue(frame.getScrollY() > 0);
    }
}
