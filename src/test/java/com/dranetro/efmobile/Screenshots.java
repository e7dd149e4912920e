/*
 * Renders an activity's window onto a bitmap and writes it as a PNG into a directory set by the
 * screenshot.dir system property. Separately, it walks a view tree depth first and gathers the
 * trimmed texts of the views shown. The two entry points share no state, and texts accepts any
 * root, such as a dialog's decor view.
 */
package com.dranetro.efmobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Draws an activity's window into a PNG and lists the texts that are on screen. */
final class Screenshots {
    private Screenshots() {}

    static File save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Each side is clamped to at least 1 because createBitmap rejects a zero size, which a
        // window not yet laid out reports; such a window gives a 1×1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // The result of mkdirs is ignored because it is also false when the directory already
        // exists; a real failure shows up as the IOException from FileOutputStream.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out.getAbsoluteFile();
    }

    /** The texts of the visible TextViews (buttons and fields included), in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view cuts off its whole subtree, so visible children of an invisible
        // group are never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
