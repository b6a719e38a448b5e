/*
 * Tests the garden screens through Robolectric against the test server as the seeded user: listing
 * plants, adding, renaming and deleting them, and turning a photo and a note into a record of a
 * plant. Each test starts an activity, acts on its views, starts each recorded intent as the next
 * screen, and checks the timelines table for plants and the moments table for records. A @Before
 * step declares OpenGL ES 2.0 support before every test. The camera test also registers a camera,
 * grants permissions and sets a location property, which it clears again at its end.
 */
package cn.syvivik.hua.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import zenvavik.bean.UserDetailInfo;

/** My garden against the replacement server, as user 3 who owns gardens 1 (two records) and 2. */
public class GardenTest extends AppTestBase {

    /** GPUImage (the outline of the last photo) needs a device with OpenGL ES 2.0, as phones have. */
    @Before
    public void openGlDevice() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is version 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    private RecyclerView.ViewHolder row(Activity activity, String name) {
        RecyclerView list = recyclerView(activity);
        TextView view = findView(list, TextView.class, name);
        // Null when no label equals the name exactly; otherwise the holder of the whole row that
        // contains the label.
        return view == null ? null : list.findContainingViewHolder(view);
    }

    // the list shows my plants; a new plant is stored, listed, and the photo screen follows
    @Test
    public void addedPlantIsListed() throws Exception {
        loginSeededUser();
        // extraId 3 is the id of the user whose garden is listed, here the logged-in user.
        ActivityController<GardenListActivity> controller = startController(GardenListActivity.class,
                new Intent().putExtra("extraId", 3L));
        GardenListActivity activity = controller.get();
        // Both seeded plants must be shown before the add tile is used.
        awaitCondition(() -> row(activity, "窗台熊童子") != null && row(activity, "阳台月季") != null);
        // the add tile comes first
        ((View) findView(recyclerView(activity), TextView.class, "新建花园").getParent()).performClick();
        Intent intent = nextStartedActivity(activity);
        assertEquals(ModifyGardenActivity.class.getName(), intent.getComponent().getClassName());

        ModifyGardenActivity modify = startActivity(ModifyGardenActivity.class, intent);
        ((EditText) modify.findViewById(R.id.amg_gardenNameEditText)).setText("仙人球");
        ((EditText) modify.findViewById(R.id.amg_gardenCategoryEditText)).setText("多肉");
        // Saving must store a timeline row with the plant's name for user 3 and close the form.
        modify.getRightTv().performClick();
        awaitCondition(modify::isFinishing);
        assertTrue(server.table("timelines").stream().anyMatch(t -> "仙人球".equals(t.get("name").getAsString())
                && t.get("userId").getAsLong() == 3));
        // The form then starts the photo screen, passing the plant's name as extraTitle.
        Intent picture = nextStartedActivity(modify);
        assertEquals(AddGardenPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("仙人球", picture.getStringExtra("extraTitle"));

        // The list is expected to reload on resume, which is how the new plant appears.
        controller.pause().resume();
        awaitCondition(() -> row(activity, "仙人球") != null);
    }

    @Test
    public void emptyPlantNameIsRefused() throws Exception {
        loginSeededUser();
        ModifyGardenActivity modify = startActivity(ModifyGardenActivity.class, new Intent());
        int before = server.table("timelines").size();
        // No wait follows the click, so the refusal has to come from the device before any request
        // is sent.
        modify.getRightTv().performClick();
        assertEquals("请填写植物名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("timelines").size());
    }

    // a user without plants sees the garden intro first
    @Test
    public void userWithoutPlantsSeesIntro() throws Exception {
        loginSeededUser();
        UserDetailInfo detail = AccountCenter.getInstance().getDetailInfo();
        // The stored garden count is set to 0, so the list treats the user as having no plants
        // even though the server still holds user 3's gardens.
        detail.setGardenCount(0);
        AccountCenter.getInstance().saveUserDetail(detail);
        GardenListActivity list = startActivity(GardenListActivity.class, new Intent().putExtra("extraId", 3L));
        // The list starts the intro on its own, before any tap.
        Intent intent = nextStartedActivity(list);
        assertEquals(GardenFlashActivity.class.getName(), intent.getComponent().getClassName());
        GardenFlashActivity flash = startActivity(GardenFlashActivity.class, intent);
        // A tap anywhere on the intro's root closes it.
        flash.findViewById(R.id.garden_flash_root).performClick();
        assertTrue(flash.isFinishing());
    }

    @Test
    public void deletePlant() throws Exception {
        loginSeededUser();
        GardenListActivity activity = startActivity(GardenListActivity.class, new Intent().putExtra("extraId", 3L));
        awaitCondition(() -> row(activity, "阳台月季") != null);
        // The long press goes on the name label itself. Menu index 1 is taken as delete, and it
        // needs a yes in the confirm dialog.
        findView(recyclerView(activity), TextView.class, "阳台月季").performLongClick();
        clickMenuItem(1);
        clickInLatestDialog(activity.getString(R.string.yes));
        // Both the server's timeline 2 and its list row must go.
        awaitCondition(() -> server.row("timelines", 2) == null && row(activity, "阳台月季") == null);
    }

    // a stored name longer than the field takes opens for renaming cut to the field's limit
    @Test
    public void renameOverlongPlantName() throws Exception {
        loginSeededUser();
        // The seeded row is edited on the server before the list loads, making the name 16
        // characters long.
        server.row("timelines", 2).addProperty("name", "阳台月季阳台月季阳台月季阳台月季");
        GardenListActivity activity = startActivity(GardenListActivity.class, new Intent().putExtra("extraId", 3L));
        awaitCondition(() -> row(activity, "阳台月季阳台月季阳台月季阳台月季") != null);
        findView(recyclerView(activity), TextView.class, "阳台月季阳台月季阳台月季阳台月季").performLongClick();
        clickMenuItem(0);
        ModifyGardenActivity modify = startActivity(ModifyGardenActivity.class, nextStartedActivity(activity));
        // The field holds the first 15 of the 16 characters: the stored name is cut to the field's
        // limit of 15, not refused.
        assertEquals("阳台月季阳台月季阳台月季阳台月", ((EditText) modify.findViewById(R.id.amg_gardenNameEditText)).getText().toString());
    }

    // a photo taken with the camera and a note become a record of the plant, then its timeline opens
    @Test
    public void photoAndNoteBecomeRecord() throws Exception {
        loginSeededUser();
        // The property sets a fixed position starting with the longitude 121.47, which the stored
        // record is checked against.
        System.setProperty("baidu.location", "121.47,31.23,上海市,上海市,徐汇区");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Registering camera 0 gives the camera screen a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        AddGardenPictureActivity picture = startActivity(AddGardenPictureActivity.class,
                new Intent().putExtra("gardenId", 1L).putExtra("extraTitle", "窗台熊童子"));
        picture.takePictureClick(null);
        Intent intent = nextStartedActivity(picture);
        assertEquals(GardenCameraActivity.class.getName(), intent.getComponent().getClassName());

        // the outline of the previous photo (GPUImage draws it with OpenGL, which the JVM lacks) is shown over the preview
        File mask = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gtmp/garden1");
        // An empty file is created where garden 1's previous photo is looked for. With the
        // show-mask flag on, the camera screen must show the mask view and offer to hide it.
        mask.getParentFile().mkdirs();
        new FileOutputStream(mask).close();
        DataCenter.getInstance().setGardenCameraShowMask(true);
        GardenCameraActivity camera = startActivity(GardenCameraActivity.class, intent);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.agc_maskView).getVisibility());
        assertEquals("隐藏参照图", ((TextView) camera.findViewById(R.id.agc_showMaskView)).getText().toString());
        camera.findViewById(R.id.agc_takePictureView).performClick();
        // Taking the picture finishes asynchronously; the options bar appearing marks the photo as
        // taken.
        awaitCondition(() -> camera.findViewById(R.id.agc_cameraOptContainer).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.agc_okView).performClick();
        intent = nextStartedActivity(camera);
        assertEquals(AddGardenRecordActivity.class.getName(), intent.getComponent().getClassName());

        AddGardenRecordActivity record = startActivity(AddGardenRecordActivity.class, intent);
        int before = server.table("moments").size();
        ((EditText) record.findViewById(R.id.aagr_editText)).setText("冒出新芽");
        record.getRightTv().performClick();
        // Saving adds one moment and also finishes the photo screen that began the flow.
        awaitCondition(() -> server.table("moments").size() == before + 1 && picture.isFinishing());
        // The new moment is the row after those counted before, at index before.
        com.google.gson.JsonObject moment = server.table("moments").get(before);
        assertEquals("冒出新芽", moment.get("note").getAsString());
        assertEquals(1, moment.get("timelineId").getAsLong());
        assertEquals(1, moment.getAsJsonArray("pictures").size());
        // The stored longitude must match the property within 0.001.
        assertEquals(121.47, moment.get("longitude").getAsDouble(), 0.001);
        assertEquals(GardenRecordListActivity.class.getName(), nextStartedActivity(picture).getComponent().getClassName());
        // Cleared so the fixed location does not carry over into later tests.
        System.clearProperty("baidu.location");
    }

    // a save cancelled on its progress dialog while the photo still uploads can be made again
    @Test
    public void saveAgainAfterCancel() throws Exception {
        loginSeededUser();
        int before = server.table("moments").size();
        // A 40×30 PNG serves as the record's photo, passed by path.
        File photo = pngFile("record.png", 40, 30);
        AddGardenRecordActivity record;
        // the server holds its answers (the photo's upload too) until both saves are tapped
        synchronized (server) {
            // Starting the screen inside the block keeps the photo upload it begins waiting too.
            record = startActivity(AddGardenRecordActivity.class, new Intent().putExtra("gardenId", 1L).putExtra("picPath", photo.getPath()));
            // The first save opens a progress dialog; cancelling it and saving again both happen
            // while the server still holds every answer.
            record.getRightTv().performClick();
            latestDialogView().findViewById(R.id.progress_cancel_btn).performClick();
            record.getRightTv().performClick();
        }
        // Only one moment may be added, and the screen finishes once the second save completes.
        awaitCondition(() -> server.table("moments").size() == before + 1 && record.isFinishing());
        // the cancelled save's upload answers too, and adds nothing
        Thread.sleep(500);
        // Checked again after the sleep, so a late add from the cancelled save would be caught.
        awaitCondition(() -> server.table("moments").size() == before + 1);
    }

    // the timeline shows the records; deleting one removes it on the server
    @Test
    public void timelineAndDeleteRecord() throws Exception {
        loginSeededUser();
        GardenRecordListActivity activity = startActivity(GardenRecordListActivity.class, new Intent()
                .putExtra("extraTitle", "窗台熊童子").putExtra("extraGardenId", 1L).putExtra("isMyGarden", true));
        // the add cell and two records
        awaitCondition(() -> recyclerRows(activity, R.id.ig_imageViewCover).size() == 2 && recyclerRows(activity, R.id.iga_imageContainer).size() == 1);
        // The first record's cover is long-pressed; menu index 0 is taken as delete and confirmed
        // with yes.
        recyclerRows(activity, R.id.ig_imageViewCover).get(0).findViewById(R.id.ig_imageViewCover).performLongClick();
        clickMenuItem(0);
        clickInLatestDialog(activity.getString(R.string.yes));
        // Garden 1 keeps one moment on the server and one cover row in the list.
        awaitCondition(() -> server.table("moments").stream().filter(m -> m.get("timelineId").getAsLong() == 1).count() == 1
                && recyclerRows(activity, R.id.ig_imageViewCover).size() == 1);
    }

    // a record opens full screen with its note; deleting it there removes it on the server
    @Test
    public void browseAndDeleteRecord() throws Exception {
        loginSeededUser();
        GardenRecordListActivity activity = startActivity(GardenRecordListActivity.class, new Intent()
                .putExtra("extraTitle", "窗台熊童子").putExtra("extraGardenId", 1L).putExtra("isMyGarden", false));
        awaitCondition(() -> recyclerRows(activity, R.id.ig_imageViewCover).size() == 2);
        recyclerRows(activity, R.id.ig_imageViewCover).get(0).findViewById(R.id.ig_imageViewCover).performClick();
        Intent intent = nextStartedActivity(activity);
        assertEquals(GardenRecordBrowseActivity.class.getName(), intent.getComponent().getClassName());

        GardenRecordBrowseActivity browse = startActivity(GardenRecordBrowseActivity.class, intent);
        TextView note = browse.findViewById(R.id.agrb_bottomTextView);
        String first = note.getText().toString();
        // The test does not fix which of the two records comes first, so either seeded note is
        // accepted.
        assertTrue(first.equals("长出新叶") || first.equals("刚到家"));
        browse.findViewById(R.id.argb_delete).performClick();
        clickInLatestDialog(browse.getString(R.string.yes));
        androidx.viewpager.widget.ViewPager pager = browse.findViewById(R.id.agrb_viewPager);
        // The pager dropping to one page shows that the browse screen updated its own list.
        awaitCondition(() -> pager.getAdapter().getCount() == 1);
        // The note shown first belongs to the deleted record, so no moment with it remains, and
        // garden 1 keeps one.
        assertTrue(server.table("moments").stream().noneMatch(m -> first.equals(m.get("note").getAsString())));
        assertEquals(1, server.table("moments").stream().filter(m -> m.get("timelineId").getAsLong() == 1).count());
    }
}
