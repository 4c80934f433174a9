/*
 * Reads the stored page number, copies the bundled PDF asset to a cache file if it is not there
 * yet, renders that single page into a bitmap with a white background and shows it in the image
 * view. All of this runs on the UI thread during onCreate. An IOException is only printed, which
 * leaves the image view empty.
 */
package com.talderel.pdfbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import islamspace.com.ManzilDua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The page view: shows the page of the book that the index stored as the zero-based pageNum.
 */
public class MainActivity extends AppCompatActivity {

    ImageView pageImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pageImage = findViewById(R.id.pageImage);

        // The shared pref is reassigned on every start, so this screen does not depend on another
        // activity having set it. The file name is the same one AppTest.storedPage reads.
        Constant.pref = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 0, the first page, when nothing was stored. The "page" extra in the starting
        // intent is not read here.
        int pageNum = Constant.pref.getInt("pageNum", 0);

        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(getBook(),
                    ParcelFileDescriptor.MODE_READ_ONLY));
            // pageNum is zero-based, so a stored 4 opens the fifth page.
            PdfRenderer.Page page = renderer.openPage(pageNum);
            // The bitmap takes the page's own width and height, one pixel per point, since render
            // is given no transform.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Pages are transparent where nothing is drawn, so the paper is painted white first.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // The page is closed before the renderer because PdfRenderer refuses to close while a
            // page is still open.
            page.close();
            renderer.close();
            pageImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PdfRenderer needs a seekable file, so the book asset is copied to the cache folder once.
     */
    private File getBook() throws IOException {
        File book = new File(getCacheDir(), "book.pdf");
        // The copy happens only when the cached file is absent, so a changed asset is not picked
        // up while the old copy remains.
        if (!book.exists()) {
            InputStream is = getAssets().open("book.pdf");
            OutputStream os = new FileOutputStream(book);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; the loop also stops on 0, which a non-empty buffer
            // does not return.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            os.close();
            is.close();
        }
        return book;
    }
}
