/*
 * Tests MyPhotosActivity in the two modes chosen by its type extra. In the user's own album,
 * photos are added through the photo picker and removed in delete mode; in another user's album, a
 * long press does nothing. album counts the entries in the server's album reply. cell lays out the
 * RecyclerView at a fixed size so its view holders exist. showsThePicture renders an ImageView's
 * drawable to a bitmap and checks that it is the red-and-white picture from MeTestBase.
 */
package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jf.front.R;
import com.jf.front.activity.MyPhotosActivity;
import com.jf.front.activity.ViewPicAvtivity;
import com.jf.front.activity.adapter.MinePhotosAdapter;
import com.mine.localimage.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest extends MeTestBase {

    /**
     * Splitting on the "id" key gives one more piece than there are keys, so an album with two
     * photos yields three pieces and a count of 2.
     */
    private int album(String owner) {
        return call("me", "album", "uid", owner).split("\"id\"").length - 1;
    }

    /**
     * Forces a measure and layout at 480 by 800 so the RecyclerView binds its view holders; a
     * position with no holder would make this line throw a NullPointerException.
     */
    private static View cell(MyPhotosActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view shows the picture of {@link #picture}: red on the left, white on the right. */
    private static boolean showsThePicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A missing drawable, or one with no intrinsic size, counts as not yet loaded, so a
        // waitFor that uses this check keeps polling.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        // Draws the drawable at its own size into a new bitmap. Its old bounds are saved first and
        // restored afterwards, so the view's own drawing is unchanged.
        Bitmap drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        drawable.draw(new Canvas(drawn));
        drawable.setBounds(bounds);
        // Samples the middle row at a quarter and at three quarters of the width. For the 40 by 30
        // picture that is pixels (10,15) and (30,15), well inside each half, so blurring at the
        // seam after scaling does not matter.
        int left = drawn.getPixel(drawn.getWidth() / 4, drawn.getHeight() / 2);
        int right = drawn.getPixel(drawn.getWidth() * 3 / 4, drawn.getHeight() / 2);
        // Thresholds instead of exact values allow for compression and filtering: the left sample
        // must be strongly red with little green, and the right one high in both green and blue.
        return Color.red(left) > 200 && Color.green(left) < 60 && Color.green(right) > 200 && Color.blue(right) > 200;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addingAPhotoUploadsItShowsItFromTheServerAndALongPressDeletesIt() throws Exception {
        // The type myphotos opens the signed-in user's own album.
        MyPhotosActivity screen = start(MyPhotosActivity.class, new Intent().putExtra("type", "myphotos"));
        View add = screen.findViewById(R.id.tvTitleRight);
        waitFor(() -> add.getVisibility() == View.VISIBLE);

        add.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is allowed up to nine photos.
        assertEquals(9, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        // One file path under SELECTED_PHOTOS, in the shape the picker's result takes.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(picture("a.png"))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        waitForToast("第 1 张上传成功！");
        waitFor(() -> album(uid) == 1);
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        MinePhotosAdapter photos = (MinePhotosAdapter) grid.getAdapter();
        // Until the upload is answered the entry may hold the local path, which starts with "/".
        // The wait ends once it holds the server's path, so the drawing checked next comes from
        // the server's copy.
        waitFor(() -> photos.getItemCount() == 1 && !photos.getPhotoPaths().get(0).startsWith("/"));
        // drawn from the server's copy, in the grid and in the viewer
        waitFor(() -> showsThePicture(cell(screen, 0).findViewById(R.id.ivMinePhotos)));
        cell(screen, 0).performClick();
        ViewPicAvtivity viewer = follow(screen, ViewPicAvtivity.class);
        waitFor(() -> showsThePicture(viewer.findViewById(R.id.image)));

        // A long press in the user's own album turns delete mode on; a plain click in that mode
        // then deletes the photo on the server and removes it from the grid.
        cell(screen, 0).performLongClick();
        assertTrue(photos.isDelete());
        cell(screen, 0).performClick();
        waitFor(() -> album(uid) == 0);
        waitFor(() -> photos.getItemCount() == 0);
    }

    @Test
    public void anotherUsersAlbumHasNoDeleteMode() throws Exception {
        // A second user, whose album is opened in the otherphotos mode with photo_uid and an empty
        // minePhotos list.
        String other = rule.addUser("13900000011", "pw12345", "小红", 116.41, 39.91);
        call("me", "add_pic", "uid", other, "base64", "iVBORw0KGgo=");
        MyPhotosActivity screen = start(MyPhotosActivity.class, new Intent().putExtra("type", "otherphotos")
                .putExtra("photo_uid", other).putStringArrayListExtra("minePhotos", new ArrayList<>()));
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        // A long press in someone else's album must neither enter delete mode nor remove the photo
        // on the server.
        cell(screen, 0).performLongClick();
        assertFalse(((MinePhotosAdapter) grid.getAdapter()).isDelete());
        assertEquals(1, album(other));
    }
}
