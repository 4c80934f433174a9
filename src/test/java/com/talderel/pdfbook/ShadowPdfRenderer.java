// Stand-in for the phone's PDF renderer, whose constructor throws under Robolectric: it reads the
// page count and the first page size from the PDF it is given, and fills a rendered bitmap plainly,
// with a blue level equal to the page index so that tests can tell pages apart.
package com.talderel.pdfbook;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    PdfRenderer realRenderer;
    int pageCount;
    int width;
    int height;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so binary streams in the file cannot
        // break the regex search.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(),
                StandardCharsets.ISO_8859_1);
        // The \b keeps "/Type /Pages" tree nodes out of the count; only single page objects are
        // counted.
        Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(pdf);
        while (page.find()) {
            pageCount++;
        }
        // Only the first MediaBox counts, and only one that starts at 0 0 and has integer sizes;
        // it gives every page the same size. A file without such a box is rejected.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").matcher(pdf);
        if (!box.find()) {
            throw new IOException("not a PDF");
        }
        width = Integer.parseInt(box.group(1));
        height = Integer.parseInt(box.group(2));
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // With 17 pages, index 17 or -1 throws, as with the real renderer.
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // The Page constructor is called reflectively so that ShadowPage.__constructor__ records
        // the owning renderer and the index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer),
                ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        ShadowPdfRenderer renderer;
        int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Shadow.extract returns this renderer's shadow, which gives the page the parsed width
            // and height.
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            return renderer.width;
        }

        @Implementation
        protected int getHeight() {
            return renderer.height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Clip, transform and mode are ignored and the whole bitmap is filled; the colours
            // stay distinct only for indexes 0 to 255.
            destination.eraseColor(Color.rgb(0, 0, index));
        }

        @Implementation
        protected void close() {
        }
    }
}
