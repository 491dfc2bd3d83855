/*
 * Loads one generated 30x20 PNG through each GlideUtil entry point, and the launcher icon through
 * one of them, into five 90x60 ImageViews. It also calls getBitmap with a callback. It then polls
 * each view's Glide request, idling the main looper, until every request is complete. Each view
 * must end with a drawable, and the bitmap must keep the file's size.
 */
package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.common.R;
import com.common.app.BaseApplication;
import com.common.util.Image.GlideUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Each GlideUtil call loads an image file (or the launcher icon) into its ImageView. */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshGlide() {
        // Glide is a process-wide singleton: start from one bound to this test's application.
        Glide.tearDown();
    }

    @Test
    public void loadsImagesIntoViews() throws Exception {
        File file = tmp.newFile("device.png");
        // A blank RGB image written with ImageIO gives Glide a real file to decode.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        String path = file.getAbsolutePath();
        BaseApplication app = BaseApplication.getApp();
        GlideUtil glide = GlideUtil.getInstance();

        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(app));
            // Layout params give Glide a target size even though the views are never measured or
            // laid out.
            views.get(i).setLayoutParams(new ViewGroup.LayoutParams(90, 60));
        }
        glide.dispaly(path, views.get(0));
        glide.loadImage(app, path, views.get(1));
        glide.loadCircleImage(app, path, views.get(2));
        glide.loadCircleImage(app, R.mipmap.ic_launcher, views.get(3));
        glide.loadRoundImage(app, path, views.get(4));
        Bitmap[] got = new Bitmap[1];
        // A one-element array lets the lambda store the bitmap it receives.
        glide.getBitmap(app, path, null, bitmap -> got[0] = bitmap);

        long end = System.currentTimeMillis() + 10000;
        for (ImageView view : views) {
            // A new target over the same view reads the request Glide stored on that view, which
            // is the one the GlideUtil call started.
            Request request = new DrawableImageViewTarget(view).getRequest();
            // Also waits for the bitmap callback, so the first view's loop covers getBitmap as
            // well.
            while (!request.isComplete() || got[0] == null) {
                // One deadline is shared by all five views, not reset per view.
                assertTrue("image not loaded", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(view.getDrawable() != null);
        }
        // The bitmap is 30x20, the file's own size rather than the views' 90x60.
        assertEquals(30, got[0].getWidth());
        assertEquals(20, got[0].getHeight());
    }
}
