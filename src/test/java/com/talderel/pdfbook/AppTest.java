/*
 * Robolectric tests that drive the app's screens: the splash timing, the default index, an index
 * configured through intent extras, and a chosen page flowing through stored preferences into the
 * rendered page view. The helpers build an IndexActivity, build row views straight from its list
 * adapter, click rows, and read back the stored pageNum. The last test expects the pixel colour
 * that ShadowPdfRenderer paints for the rendered page index.
 */
package com.talderel.pdfbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import islamspace.com.ManzilDua.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static IndexActivity openIndex(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list adapter is filled before the helpers query it.
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    private static ListView list(IndexActivity index) {
        return index.findViewById(R.id.indexListView);
    }

    private static View row(IndexActivity index, int position) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so rows that
        // would be off screen can be checked too.
        return list(index).getAdapter().getView(position, null, list(index));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a row of the index and returns the intent that it started. */
    private static Intent choose(IndexActivity index, int position) {
        shadowOf(list(index)).performItemClick(position);
        // A click is expected to finish the index as well as start the next screen.
        assertTrue(index.isFinishing());
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // returns null.
        return shadowOf(index).getNextStartedActivity();
    }

    private static int storedPage(IndexActivity index) {
        // The default of -1 tells "nothing stored" apart from a stored first page, 0.
        return index.getSharedPreferences(index.getPackageName(), Context.MODE_PRIVATE).getInt("pageNum", -1);
    }

    @Test
    public void splashOpensIndexAfterTwoSeconds() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Waiting 1900 ms and then 100 ms more brackets a 2000 ms delay: nothing may start before
        // it, and the index must start once it has passed.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Opening the index from the splash's own intent gives the default list of 17 rows.
        assertEquals(17, list(openIndex(next)).getCount());
    }

    @Test
    public void defaultIndexListsTheBookPagesAndGoesBack() {
        IndexActivity index = openIndex(new Intent());
        assertEquals("Page Index", index.getSupportActionBar().getTitle());
        assertEquals(17, list(index).getCount());
        // Rows are one-based for the reader: position 0 shows page 1, and position 16 shows page
        // 17.
        assertEquals("Page: 1", text(row(index, 0), R.id.indexPageName));
        assertEquals("1", text(row(index, 0), R.id.indexPageNum));
        assertEquals("Page: 17", text(row(index, 16), R.id.indexPageName));
        assertEquals("17", text(row(index, 16), R.id.indexPageNum));

        Toolbar toolbar = index.findViewById(R.id.toolbar);
        ((View) ReflectionHelpers.getField(toolbar, "mNavButtonView")).performClick();
        assertTrue(index.isFinishing());
    }

    @Test
    public void customIndexFromExtras() {
        // The extras replace the title, the entries, the layout direction and the fallback icon.
        // pageNum values are strings, and the second one, "iv", is not a number.
        Intent intent = new Intent()
                .putExtra("indexName", "Chapters")
                .putExtra("indexString", "{\"index\":[{\"pageNum\":\"3\",\"pageName\":\"Three\",\"pageIcon\":\"\"},"
                        + "{\"pageNum\":\"iv\",\"pageName\":\"Four\",\"pageIcon\":\"ic_arrow_back.png\"}]}")
                .putExtra("indexRTL", true)
                .putExtra("indexIcon", "none.png");
        IndexActivity index = openIndex(intent);
        assertEquals("Chapters", index.getSupportActionBar().getTitle());
        View row = row(index, 1);
        assertEquals("iv", text(row, R.id.indexPageNum));
        assertEquals("Four", text(row, R.id.indexPageName));
        ImageView icon = row.findViewById(R.id.imgIcon);
        // The icon name ic_arrow_back.png is expected to resolve to the ic_arrow_back drawable.
        assertEquals(R.drawable.ic_arrow_back, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With indexRTL set, the icon sits at the parent's right edge and the name is placed to
        // its left.
        int[] nameRules = ((RelativeLayout.LayoutParams) row.findViewById(R.id.indexPageName)
                .getLayoutParams()).getRules();
        assertEquals(R.id.imgIcon, nameRules[RelativeLayout.LEFT_OF]);
        assertNotEquals(0, ((RelativeLayout.LayoutParams) icon.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // A number that does not parse stores the first page.
        choose(index, 1);
        assertEquals(0, storedPage(index));

        // Text that is not JSON gives an empty list, not a crash.
        intent.putExtra("indexString", "not json");
        assertEquals(0, list(openIndex(intent)).getCount());
    }

    @Test
    public void choosingPageFiveOpensTheBookOnItsFifthPage() {
        IndexActivity index = openIndex(new Intent());
        // Position 4 is the fifth row: the index stores 4 and passes the one-based text "5" as the
        // "page" extra.
        Intent next = choose(index, 4);
        assertEquals(4, storedPage(index));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("page"));

        // The page view reads pageNum from preferences, so the stored 4 decides the page that is
        // rendered.
        MainActivity page = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.pageImage))
                .getDrawable()).getBitmap();
        assertNotNull(shown);
        // The shadow paints blue equal to the page index over the white fill, so rgb(0, 0, 4)
        // proves that index 4 was rendered.
        assertEquals(Color.rgb(0, 0, 4), shown.getPixel(0, 0));
    }
}
