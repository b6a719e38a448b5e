/*
 * Robolectric tests of the plant-recognition screen with pictures from the camera, the gallery or
 * a share intent. The crop step is answered by hand, and results are read from the screen's text
 * views and checked against the server's plants table. The JpegCamera shadow and jpeg() supply a
 * real image wherever the screen expects one. The @Before method registers a back camera and
 * grants the permissions. The small helpers click, text, topCandidate, recognisedPhoto and
 * answerCrop are combined by each test.
 */
package cn.syvivik.hua.ui.activity.discernment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.widget.SharePanel;
import cn.syvivik.hua.util.FileUtils;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Plant recognition against the replacement server, whose classifier stand-in
 * answers with three of its plant entries, the first at 92%.
 */
@Config(shadows = DiscernTest.JpegCamera.class)
public class DiscernTest extends AppTestBase {

    /** Robolectric's camera hands out empty picture data; this one hands out a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Calls only the JPEG callback, synchronously and with a fresh image; the shutter and raw
         * callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(), null);
        }
    }

    private static byte[] jpeg() {
        // A 60 by 40 bitmap filled with a single colour, compressed as JPEG at quality 90, gives
        // every caller decodable bytes.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4caf50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Before
    public void cameraAndPermissions() throws Exception {
        // Gives the camera shadow a back-facing camera at index 0 for the screen to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted before every test. The deferred-permission test revokes
        // two of them itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the looper after each click lets the work posted by that click finish before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The top candidate's name, after checking it is one of the server's plant entries at 92%. */
    private String topCandidate(Activity activity) {
        String shown = text(activity, R.id.showStep);
        // The shown text must end in the confidence suffix. The name is everything before the
        // full-width parenthesis, so "X（可信度92%）" yields "X".
        assertTrue(shown, shown.endsWith("（可信度92%）"));
        String name = shown.substring(0, shown.indexOf('（'));
        boolean known = false;
        // Scans every plant row; a name that appears more than once still counts as known.
        for (JsonObject plant : server.table("plants")) {
            known |= plant.get("name").getAsString().equals(name);
        }
        assertTrue(name, known);
        return name;
    }

    /** Takes a photo and waits for the top candidate. */
    private Activity recognisedPhoto() throws Exception {
        final Activity activity = startActivity(DiscernActivity.class, null);
        click(activity, R.id.take_pic);
        // Waits for the confidence marker, which appears only once a result is shown.
        awaitCondition(() -> text(activity, R.id.showStep).contains("（可信度"));
        return activity;
    }

    /** Answers the crop request with UCrop's output: the cropped picture in the crop directory. */
    private void answerCrop(Activity activity) throws Exception {
        // The crop request must go to UCrop. The test then writes the cropped file itself and
        // returns RESULT_OK with its URI in UCrop's output extra.
        Intent crop = nextStartedActivity(activity);
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        File output = new File(FileUtils.getCropDir(), "select_crop.jpg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(jpeg());
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(output)));
    }

    @Test
    public void aPhotoIsRecognisedAndAnotherCandidateCanBeChosen() throws Exception {
        Activity activity = recognisedPhoto();
        assertTrue(text(activity, R.id.responseHtmlTextView).contains(topCandidate(activity)));

        // "Not this one" lists the candidates; choosing the second shows it instead.
        click(activity, R.id.nextTextView);
        RecyclerView list = activity.findViewById(R.id.ldl_recyclerView);
        // All three candidates the server returns are listed, and the count is shown in the
        // header.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("找到3个可能的结果", text(activity, R.id.ldl_findCountTextView));
        // A RecyclerView has no child views until it is laid out, so the children are read only
        // after this.
        layoutTall(list);
        String second = ((TextView) list.getChildAt(1)).getText().toString();
        // The second candidate carries 72%. Choosing it replaces the headline and the detail text.
        assertTrue(second, second.endsWith("（可信度72%）"));
        list.getChildAt(1).performClick();
        assertEquals(second, text(activity, R.id.showStep));
        assertTrue(text(activity, R.id.responseHtmlTextView).contains(second.substring(0, second.indexOf('（'))));
    }

    @Test
    public void aGalleryImageIsCroppedAndRecognised() throws Exception {
        final Activity activity = startActivity(DiscernActivity.class, null);
        click(activity, R.id.gallery);
        Intent pick = nextStartedActivity(activity);
        // The gallery button asks for content through ACTION_GET_CONTENT. The picked file is
        // returned as the result's data URI and then goes to crop.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg());
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        answerCrop(activity);
        awaitCondition(() -> text(activity, R.id.showStep).contains("（可信度"));
        topCandidate(activity);
    }

    @Test
    public void aSharedImageIsRecognised() throws Exception {
        File shared = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write(jpeg());
        }
        // A share intent with the image in EXTRA_STREAM sends the screen straight to the crop
        // step.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        final Activity activity = startActivity(DiscernActivity.class, send);
        answerCrop(activity);
        awaitCondition(() -> text(activity, R.id.showStep).contains("（可信度"));
        topCandidate(activity);
    }

    @Test
    public void anImageSharedBeforeThePermissionsAreGrantedIsRecognisedOnceTheyAre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are revoked, while location stays granted from the @Before method.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shared = new File(app.getCacheDir(), "shared.jpg");
        Files.write(shared.toPath(), jpeg());
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        ActivityController<DiscernActivity> controller = startController(DiscernActivity.class, send);
        // The user grants what the screen asks for; the permission prompt pauses the screen meanwhile.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The order mirrors a real prompt: pause, grant, deliver the result, resume. The new int
        // array is all zeros, which equals PERMISSION_GRANTED for each permission.
        controller.pause();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controller.resume();
        answerCrop(controller.get());
        awaitCondition(() -> text(controller.get(), R.id.showStep).contains("（可信度"));
    }

    @Test
    public void askingTheExpertsPostsAPlantIdentificationQuestion() throws Exception {
        loginSeededUser();
        final Activity activity = recognisedPhoto();
        String name = topCandidate(activity);
        // The new question must be appended, so it is read back at index before.
        int before = server.table("questions").size();
        click(activity, R.id.nextTextView);
        click(activity, R.id.ldl_askMasterTextView);
        awaitCondition(() -> text(activity, R.id.showStep).equals("已发布到“植物鉴别”，去看看"));
        assertEquals(before + 1, server.table("questions").size());
        JsonObject question = server.table("questions").get(before);
        assertEquals(2, question.get("type").getAsInt());
        // The question's description is built from the top candidate's name.
        assertEquals("帮我看看这是" + name + "吗？", question.get("description").getAsString());
        // "去看看" opens the plant-identification list.
        click(activity, R.id.showStep);
        // The "去看看" link must open MainActivity.
        assertEquals(MainActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void theResultIsSharedAsAPicture() throws Exception {
        Activity activity = recognisedPhoto();
        // Sharing opens the SharePanel screen.
        click(activity, R.id.share);
        assertEquals(SharePanel.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
