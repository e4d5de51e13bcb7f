/*
 * Drives the saved-images gallery under Robolectric against real files in the app folder on
 * external storage. MediaProviderStub is registered under the media authority, so resolver deletes
 * on MediaStore uris reach it, and it only removes paths that save() recorded in INDEXED. Each
 * test writes files with save(), opens the gallery with launch() and presses grid buttons with
 * tapInFirstCell(). It then checks savedPaths, the adapter count, the empty-state layout, dialogs,
 * toasts or started activities.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

    /** Stand-in for the device media provider: deletes the indexed file named by a "_data=?" query. */
    public static class MediaProviderStub extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and outlives a single test; setUp()
         * clears it each time.
         */
        static final Set<String> INDEXED = new HashSet<>();
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only a delete on the external Files uri with a single-argument "_data=?" selection
            // qualifies; anything else returns 0 without touching the set or the disk.
            boolean ok = MediaStore.Files.getContentUri("external").equals(uri)
                    && "_data=?".equals(selection) && args != null && args.length == 1;
            // Returns 1 only when the path was indexed and the file was then deleted; the && chain
            // stops early, so an unindexed path never reaches File.delete().
            return ok && INDEXED.remove(args[0]) && new File(args[0]).delete() ? 1 : 0;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File dir;

    @Before
    public void setUp() {
        dir = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_FOLDER_NAME);
        // Registering under the "media" authority routes content resolver calls for MediaStore
        // uris to the stub.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        MediaProviderStub.INDEXED.clear();
    }

    private File save(String name, long modified) throws Exception {
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // This timestamp is what the newest-first ordering is judged by.
        assertTrue(f.setLastModified(modified));
        MediaProviderStub.INDEXED.add(f.getAbsolutePath());
        return f;
    }

    private SavedImages launch() {
        SavedImages saved = Robolectric.buildActivity(SavedImages.class).setup().get();
        // Runs tasks posted to the main looper during setup so the list and grid are in place
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    /** Taps a button of the first grid cell and lets its click animation finish. */
    private static void tapInFirstCell(SavedImages saved, int buttonId) {
        RecyclerView grid = saved.findViewById(R.id.saved_items);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so this
        // relies on launch() having idled the looper first.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsOnlyMyArtFilesNewestFirst() throws Exception {
        File older = save("My Art-1.jpg", 1_000_000_000_000L);
        File newer = save("My Art-2.jpg", 1_500_000_000_000L);
        save("other.jpg", 1_600_000_000_000L);

        SavedImages saved = launch();
        // other.jpg is the newest file at 1.6e12 ms but is left out; the two My Art files sort as
        // My Art-2 (1.5e12) before My Art-1 (1.0e12).
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), saved.savedPaths);
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.saved_items)).getAdapter().getItemCount());
        assertEquals(View.GONE, saved.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void withNothingSavedShowsEmptyStateWhoseButtonOpensEditor() {
        SavedImages saved = launch();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());

        // The empty-state button must open MainActivity and finish the gallery.
        saved.findViewById(R.id.create_art).performClick();
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(saved.isFinishing());
    }

    @Test
    public void deleteAsksFirstAndOnlyYesRemovesFileAndRefreshes() throws Exception {
        File art = save("My Art-1.jpg", 1_000_000_000_000L);
        SavedImages saved = launch();

        tapInFirstCell(saved, R.id.delete_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing with close_dialog must leave the file on disk and the list at one item.
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(art.exists());
        assertEquals(1, saved.savedPaths.size());

        tapInFirstCell(saved, R.id.delete_image);
        Dialog again = ShadowDialog.getLatestDialog();
        // A second tap builds a new dialog instead of reshowing the closed one.
        assertNotSame(dialog, again);
        // Confirming deletes the file, and the grid and empty state update without a relaunch.
        again.findViewById(R.id.yes_delete).performClick();
        assertFalse(art.exists());
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.saved_items)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void deleteRemovesAFileTheMediaIndexNeverRecorded() throws Exception {
        File art = save("My Art-1.jpg", 1_000_000_000_000L);
        // With the index emptied, the stub's delete returns 0 and removes nothing, so the file is
        // gone only if the activity deletes it some other way.
        MediaProviderStub.INDEXED.clear();
        SavedImages saved = launch();

        tapInFirstCell(saved, R.id.delete_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_delete).performClick();
        assertFalse(art.exists());
        assertEquals(0, saved.savedPaths.size());
    }

    @Test
    public void whatsAppShareWithoutWhatsAppToastsSorry() throws Exception {
        save("My Art-1.jpg", 1_000_000_000_000L);
        SavedImages saved = launch();

        tapInFirstCell(saved, R.id.share_whatsapp);
        // Robolectric's package manager has no WhatsApp installed, so the share falls back to this
        // toast and starts no activity.
        assertEquals("Sorry can't share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(saved).getNextStartedActivity());
    }
}
