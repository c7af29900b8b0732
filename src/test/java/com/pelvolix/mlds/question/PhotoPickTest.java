/*
 * Covers choosing photos with the album and photo wall screens, using picture, tap and open from
 * QuestionMenuTest. Files made by picture go into two folders of external storage, and the album
 * lists an all-pictures row plus one row per folder with counts. pickFolder opens a folder's wall,
 * where at most selectCount photos can be checked. Only the done button writes the picks into
 * ZXYApplication.selectPathMap.
 */
package com.pelvolix.mlds.question;

import static com.pelvolix.mlds.question.QuestionMenuTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    private static String label(ListView rows, int i) {
        // i is a child index among the laid-out rows, not an adapter position.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.select_img_gridView_path)).getText().toString();
    }

    /** Opens the album, taps the folder row with that label; the wall it opens. */
    static PhotoWallActivity pickFolder(Intent album, String label) {
        PhotoAlbumActivity a = Robolectric.buildActivity(PhotoAlbumActivity.class, album).setup().get();
        ListView rows = (ListView) a.findViewById(R.id.select_img_listView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(label(rows, i))) rows.performItemClick(rows.getChildAt(i), i, i);
        }
        // A matching tap finishes the album screen; if no label matched, this assertion fails.
        assertTrue(a.isFinishing());
        return open(a, PhotoWallActivity.class);
    }

    private static String checks(GridView grid) {
        String out = "";
        // One character per laid-out cell, x for checked and - for not; cells 0 and 2 checked give
        // "x-x".
        for (int i = 0; i < grid.getChildCount(); i++) out += ((CheckBox) grid.getChildAt(i).findViewById(R.id.photo_wall_item_cb)).isChecked() ? "x" : "-";
        return out;
    }

    @Test
    public void pickTwoPhotosFromAFolder() throws Exception {
        Env.student();
        File root = Environment.getExternalStorageDirectory(), trip = new File(root, "DCIM/Trip");
        String[] names = {"a.png", "b.jpg", "c.jpeg"}; // c newest: the wall shows c, b, a
        for (int i = 0; i < 3; i++) {
            picture(new File(trip, names[i]));
            // Modified times of 1000, 2000 and 3000 ms make c the newest and a the oldest.
            new File(trip, names[i]).setLastModified(1000 * (i + 1));
        }
        // A fourth picture lands in Pictures and a text file in Trip. The text file is not
        // counted, so Trip shows 3 and the all-pictures row shows 4.
        picture(new File(root, "Pictures/x.png"));
        new File(trip, "notes.txt").createNewFile();
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        ListView rows = (ListView) album.findViewById(R.id.select_img_listView);
        assertEquals(3, rows.getAdapter().getCount()); // all pictures, Pictures, Trip
        assertEquals(album.getString(R.string.photo_img) + "(4)", label(rows, 0));

        // The album is built again with selectCount 2 to set the wall's limit.
        PhotoWallActivity wall = pickFolder(new Intent().putExtra("selectCount", 2), "Trip(3)");
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        TextView done = (TextView) wall.findViewById(R.id.topbar_right_btn);
        // Position 2 holds a.png, the oldest file.
        assertEquals(new File(trip, "a.png").getPath(), grid.getAdapter().getItem(2));
        tap(grid, 0, 0);
        tap(grid, 2, 0);
        assertEquals("完成(2)", done.getText().toString());
        // A third pick over the limit toasts and leaves the checks as they were.
        tap(grid, 1, 0); // a third is over the limit
        assertEquals(wall.getString(R.string.photo_size_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("x-x", checks(grid));
        tap(grid, 0, 0); // unpick one, pick another
        tap(grid, 1, 0);
        assertEquals("-xx", checks(grid));
        // Picks live only on the wall until done, so the shared map is still empty here.
        assertTrue(ZXYApplication.selectPathMap.isEmpty());
        done.performClick();
        assertTrue(wall.isFinishing() && ZXYApplication.isRefresh);
        // The map's keys are the full paths of the two files left checked, b and a.
        assertEquals(new HashSet<>(Arrays.asList(new File(trip, "b.jpg").getPath(), new File(trip, "a.png").getPath())),
                ZXYApplication.selectPathMap.keySet());
    }
}
