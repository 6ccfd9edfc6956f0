// Stand-in for com.joanzapata.pdfview.PDFView (AndroidPdfViewer 1.0.x, served by no registry and
// built on native code), under the obfuscated member names the app calls: a(File) chooses the
// file, the configurator's b(boolean) and a(boolean) are display switches, and a() loads. This
// View renders no pages; it shows the file's name and its page count.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int pageCount;

    public PDFView(Context context) {
        super(context);
        init();
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(40f);
    }

    /** Chooses the file to show (the library's fromFile). */
    public Configurator a(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The text this view shows: the file name and its page count. */
    public String getText() {
        if (file == null) {
            return "";
        }
        return file.getName() + " (" + pageCount + (pageCount == 1 ? " page)" : " pages)");
    }

    private void load(File file) {
        this.file = file;
        this.pageCount = countPages(file);
        invalidate();
    }

    /** Counts the page objects ("/Type /Page", not "/Pages") in the file. */
    static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                Matcher matcher = PAGE_OBJECT.matcher(new String(out.toByteArray(), "ISO-8859-1"));
                int count = 0;
                while (matcher.find()) {
                    count++;
                }
                return count;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(getText(), 20f, 60f, paint);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        /** Display switch of the library (swipe direction); kept for the call chain. */
        public Configurator b(boolean value) {
            return this;
        }

        /** Display switch of the library (minimap); kept for the call chain. */
        public Configurator a(boolean value) {
            return this;
        }

        /** Loads the file into the view. */
        public void a() {
            load(file);
        }
    }
}
