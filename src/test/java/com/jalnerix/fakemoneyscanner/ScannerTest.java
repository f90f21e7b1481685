/*
 * Drives the pick-then-scan flow under Robolectric. A media provider serves a real 3x2 PNG,
 * FirstScreen's picker result is fed back by hand, and the Gallery it starts is checked for the
 * shown photo, the final stamp, volume-key presets and back.
 */
package com.jalnerix.fakemoneyscanner;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    // Plays MediaStore: a query answers with the photo's path, if set, in the DATA column.
    static class Media extends ContentProvider {
        String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            if (path != null) c.addRow(new Object[] {path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Starts FirstScreen, checks that it asked for ACTION_PICK, answers with resultCode and a
     * fixed media URI, and returns whatever it then started; after RESULT_CANCELED this is null
     * because nothing is started.
     */
    private Intent pick(int resultCode) {
        FirstScreen first = Robolectric.setupActivity(FirstScreen.class);
        ShadowActivity screen = shadowOf(first);
        Intent asked = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        screen.receiveResult(asked, resultCode, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertTrue(first.isFinishing());
        return screen.getNextStartedActivity();
    }

    // The scan plays at setup(): a preset key goes in before it.
    private ActivityController<Gallery> openGallery() throws Exception {
        Media media = new Media();
        // The PNG goes in the app cache, so the path the provider serves points at a real file
        // that Gallery can load, as the width check in the first test shows.
        media.path = RuntimeEnvironment.getApplication().getCacheDir() + "/note.png";
        try (FileOutputStream out = new FileOutputStream(media.path)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", media);
        Intent started = pick(Activity.RESULT_OK);
        assertEquals(Gallery.class.getName(), started.getComponent().getClassName());
        // It stops at create(), so callers can dispatch keys before stamp() finishes setup.
        return Robolectric.buildActivity(Gallery.class, started).create();
    }

    private int stamp(ActivityController<Gallery> gallery) {
        // setup() completes the lifecycle so the scan runs, then this reads which drawable
        // resource the result image was made from.
        return shadowOf(((ImageView) gallery.setup().get().findViewById(R.id.imageresult)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsPickedPhotoInGallery() throws Exception {
        ImageView photo = openGallery().get().findViewById(R.id.imageview);
        assertEquals(3, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // A cancelled pick leaves the started-activity queue empty.
        assertNull(pick(Activity.RESULT_CANCELED));
        // An empty provider returns no rows, and Gallery setup must still get through without
        // throwing.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        Robolectric.setupActivity(Gallery.class);
    }

    @Test
    public void scanEndsWithAStamp() throws Exception {
        int stamp = stamp(openGallery());
        // With no preset key either stamp may come out, so both are accepted.
        assertTrue(stamp == R.drawable.fake_stamp || stamp == R.drawable.genuine_stamp);
    }

    @Test
    public void volumeKeysPresetTheStamp() throws Exception {
        var fake = openGallery();
        // Volume down is consumed and presets the fake stamp.
        assertTrue(fake.get().dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_DOWN)));
        assertEquals(R.drawable.fake_stamp, stamp(fake));
        var genuine = openGallery();
        Gallery gallery = genuine.get();
        gallery.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_DOWN));
        // Up after down switches the preset to genuine; the later release of volume down is also
        // consumed and leaves it unchanged.
        gallery.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_UP));
        assertTrue(gallery.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_VOLUME_DOWN)));
        assertEquals(R.drawable.genuine_stamp, stamp(genuine));
    }

    @Test
    public void backClosesGallery() throws Exception {
        Gallery gallery = openGallery().setup().get();
        // Back on a Gallery that is fully set up finishes it.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
