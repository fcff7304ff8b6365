/*
 * Checks the gallery screens fed by SchoolBackend. The drawer item lists folders in a grid, a
 * folder lists its images, and an image opens a dialog that downloads it. A refused request shows
 * a toast, recreating the activity returns to Today, and a group with no images is dropped. Grids
 * fill after a network round trip, so grid() polls until the adapter has items before any row is
 * read.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.layout.GalleryFolderFragment;
import com.soldero.sdk9bpkpenabur.layout.GalleryFragment;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolBackend;

public class GalleryTest extends AppTestBase {

    /** The gallery screen's grid, once it has items. */
    private static GridView grid(CoreActivity core) throws Exception {
        // The view is looked up again on each poll, since the shown fragment can be replaced while
        // waiting, as when a folder opens.
        waitUntil("the gallery grid", () -> {
            GridView g = (GridView) core.findViewById(R.id.gallery_gridView);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
        });
        // The grid is found again after the wait, because the lambda cannot assign a local
        // variable.
        return (GridView) core.findViewById(R.id.gallery_gridView);
    }

    private static String text(Dialog dialog, int id) {
        // Dialog views are not part of the activity's layout, so they are looked up on the dialog
        // itself.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerItemListsTheStandInsFolders() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_gallery);
        assertEquals(GalleryFragment.class, shown(core).getClass());
        assertEquals(Arrays.asList("Sports Day", "Art Week"), rows(grid(core), R.id.gallery_item_title));
    }

    @Test
    public void folderShowsItsImagesAndAnImageOpensItsDialog() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_gallery);
        grid(core).performItemClick(null, 0, 0);
        // Opening a folder replaces the shown fragment, so the test waits until it is a
        // GalleryFolderFragment.
        waitUntil("the folder", () -> shown(core) instanceof GalleryFolderFragment);
        assertEquals("Sports Day", ((TextView) core.findViewById(R.id.title_gallery)).getText().toString());
        GridView folder = grid(core);
        assertEquals(Arrays.asList("Relay race", "Long jump"), rows(folder, R.id.gallery_item_title));

        folder.performItemClick(null, 0, 0);
        // Tapping an image shows a dialog instead of a new screen; ShadowDialog returns the latest
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Relay race", text(dialog, R.id.gallery_item_detail_title));
        assertEquals("Grade 3 relay", text(dialog, R.id.gallery_item_detail_description));
        // The image load is checked on the backend side: its request path must appear.
        waitUntil("the image's download", () -> SchoolBackend.requests().contains("gallery/sportsday/run1.png"));
    }

    @Test
    public void refusedRequestShowsTheError() throws Exception {
        CoreActivity core = firstRun();
        // Removing gallery from the backend data after the first run makes the gallery request
        // fail.
        SchoolBackend.data().remove("gallery");
        openDrawerItem(core, R.id.menu_gallery);
        waitUntil("the error", () -> "There's some error when retrieve gallery data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void galleryAndFolderSurviveTheActivityBeingCreatedAgain() throws Exception {
        ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class, firstRun().getIntent()).setup();
        openDrawerItem(core.get(), R.id.menu_gallery);
        // Waiting for the grid to fill lets the request finish before the recreate.
        grid(core.get());
        core.recreate();
        openDrawerItem(core.get(), R.id.menu_gallery);
        grid(core.get()).performItemClick(null, 0, 0);
        waitUntil("the folder", () -> shown(core.get()) instanceof GalleryFolderFragment);
        core.recreate();
        // Recreating the activity brings back Today, even from inside a folder.
        assertEquals(TodayFragment.class, shown(core.get()).getClass());
    }

    @Test
    public void groupWithoutImagesIsLeftOutAndTheGroupsAfterItShow() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_gallery);
        // Waiting for the first load keeps its result from overwriting the response fed in next.
        grid(core);
        ((GalleryFragment) shown(core)).processFinish("{\"isSuccess\":\"true\",\"gallery\":["
                + "{\"groupname\":\"new\",\"grouptitle\":\"New\",\"data\":[]},"
                + "{\"groupname\":\"artweek\",\"grouptitle\":\"Art Week\",\"data\":[{\"imagename\":\"paint1.png\"}]}]}");
        // The empty "new" group is left out, while "Art Week", which follows it, still shows.
        assertEquals(Arrays.asList("Art Week"), rows(grid(core), R.id.gallery_item_title));
    }
}
