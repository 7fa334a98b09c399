package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jf.front.R;
import com.jf.front.activity.MyPhotosActivity;
import com.jf.front.activity.adapter.MinePhotosAdapter;
import com.mine.localimage.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest extends MeTestBase {

    private int album(String owner) {
        return call("me", "album", "uid", owner).split("\"id\"").length - 1;
    }

    private static View cell(MyPhotosActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addingAPhotoUploadsItAndALongPressDeletesIt() throws Exception {
        MyPhotosActivity screen = start(MyPhotosActivity.class, new Intent().putExtra("type", "myphotos"));
        View add = screen.findViewById(R.id.tvTitleRight);
        waitFor(() -> add.getVisibility() == View.VISIBLE);

        add.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(picture("a.png"))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        waitForToast("第 1 张上传成功！");
        waitFor(() -> album(uid) == 1);
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        MinePhotosAdapter photos = (MinePhotosAdapter) grid.getAdapter();
        waitFor(() -> photos.getItemCount() == 1 && !photos.getPhotoPaths().get(0).startsWith("/"));

        cell(screen, 0).performLongClick();
        assertTrue(photos.isDelete());
        cell(screen, 0).performClick();
        waitFor(() -> album(uid) == 0);
        waitFor(() -> photos.getItemCount() == 0);
    }

    @Test
    public void anotherUsersAlbumHasNoDeleteMode() throws Exception {
        String other = rule.addUser("13900000011", "pw12345", "小红", 116.41, 39.91);
        call("me", "add_pic", "uid", other, "base64", "iVBORw0KGgo=");
        MyPhotosActivity screen = start(MyPhotosActivity.class, new Intent().putExtra("type", "otherphotos")
                .putExtra("photo_uid", other).putStringArrayListExtra("minePhotos", new ArrayList<>()));
        RecyclerView grid = screen.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        cell(screen, 0).performLongClick();
        assertFalse(((MinePhotosAdapter) grid.getAdapter()).isDelete());
        assertEquals(1, album(other));
    }
}
