/*
 * Drives the plant identification screen. recognizeBitmap sends a base64 image with a device id
 * and coordinates to the flower service, keeps the returned candidate list and the top candidate's
 * name, and shows the first result. handleBitmap or handleImagePath then uploads a photo and, on
 * success, publishes a question whose text uses that remembered name, so recognition is expected
 * to finish before publishing. Gallery picks and crop results arrive through handleActivityResult:
 * picked files go to the view with a fixed crop target, and the cropped file is decoded and fed
 * back into recognition. The pending calls and the upload task are kept in fields so
 * onViewDetached can cancel them.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.manager.upload.UploadFileAsyncTask;
import cn.syvivik.hua.manager.upload.UploadFileManager;
import cn.syvivik.hua.manager.upload.inter.OnUploadListener;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DeviceUtils;
import cn.syvivik.hua.util.FileUtils;
import cn.syvivik.hua.util.MyLocationUtils;
import cn.syvivik.hua.util.UserUtils;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import common.tool.FileTools;
import common.tool.ImageTools;
import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import zenvavik.bean.HblFlowerInfo;
import zenvavik.bean.HblPage;
import zenvavik.bean.UploadResult;
import zenvavik.bean.post.HblImageBody;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

class DiscernPresenter implements DiscernContract.Presenter {

  private final DiscernContract.View view;
  private AutoLoginCall<Response<HblPage<HblFlowerInfo>>> imageInfoCall;
  private AutoLoginCall<Response<String>> publishCall;
  private UploadFileAsyncTask uploadTask;
  /**
   * Candidates from the latest recognition response; it stays null until a response arrives, and
   * takePhoto passes it to the view as is.
   */
  private List<HblFlowerInfo> flowerList;
  private static final int DEFAULT_LIMIT = 299;
  /**
   * Top candidate's name from the latest recognition, read later when the publish text is built.
   */
  private String flowerName;

  DiscernPresenter(@NonNull DiscernContract.View view) {
    this.view = view;
    view.setPresenter(this);
  }

  /**
   * Builds the HTML shown for a candidate. It puts the name in enlarged text, the alias in
   * full-width parentheses, then family and genus joined by a full-width comma, then the
   * confidence, with shrunken line breaks between parts. An empty name is replaced by a fixed
   * placeholder. The score is printed with no decimals and a percent sign appended, so 87.6 gives
   * 88%. Family "A" with genus "B" gives "A，B", an empty family with genus "B" gives "B", and both
   * empty give an empty string.
   */
  private String buildDescriptionHtml(String name, String asName, String family, String genus,
      Double score) {
    name = TextUtils.isEmpty(name) ? "未知" : name;
    String confidence = String.format(Locale.CHINA, "可信度%.0f", score) + "%";
    asName = TextUtils.isEmpty(asName) ? "" : "（" + asName + "）";
    if (TextUtils.isEmpty(family)) {
      family = TextUtils.isEmpty(genus) ? "" : genus;
    } else {
      if (!TextUtils.isEmpty(genus)) {
        family = family + "，" + genus;
      }
    }

    return String.format(Locale.CHINA,
        "<big><big><big>%s</big></big></big>%s <small><small><small><small><br><br></small></small></small></small> %s<small><small><small><small><br><br></small></small></small></small> %s",
        name, asName, family, confidence);
  }

  /**
   * Cropping and recognition share this one fixed file, so each crop overwrites the previous one,
   * and the crop target and the crop result handler must read the same path.
   */
  private Uri cropImageUri() {
    return Uri.fromFile(new File(FileUtils.getCropDir(), "select_crop.jpg"));
  }

  @Override
  public void onViewAttached() {
    view.showProgress(2);
  }

  @Override
  public void onViewDetached() {
    // A cancelled call reports USER_CANCELED, which the error handlers below turn into
    // view.resetView rather than an error message.
    CallUtils.cancelCall(imageInfoCall);
    CallUtils.cancelCall(publishCall);
    if (uploadTask != null) {
      uploadTask.cancelUpload();
    }
  }

  @Override
  public void onBackPressed() {
    view.close();
  }

  @Override
  public void handleImagePath(String imagePath) {
    view.showResultText("正在发送到论坛", null);
    view.showCamera();
    // The upload covers just this one path, so onSuccess reads element 0 of the finished results
    // for both the file name and the file token.
    uploadTask = UploadFileManager.createTask(Collections.singletonList(imagePath),
        new OnUploadListener<UploadResult>() {

      @Override
      public void onStart(List<String> wholeList) {

      }

      @Override
      public void onError(List<String> errorList) {
        view.showResultText("发布失败", "再试一下");
      }

      @Override
      public void onSuccess(List<String> finishedPaths, List<UploadResult> finishedList) {
        QuestionPublish publish = new QuestionPublish();
        publish.setDescription(String.format(Locale.CHINA, "帮我看看这是%s吗？", flowerName));
        List<String> pictures = Collections.singletonList(finishedList.get(0).getFileName());
        List<String> tokens = Collections.singletonList(finishedList.get(0).getFileToken());
        publish.setPictures(pictures);
        publish.setPictureFileTokens(tokens);
        // If the region code lookup throws, the question is published without a region instead of
        // the publish being aborted.
        try {
          String regionCode = UserUtils.getRegionCode();
          publish.setRegionCode(regionCode);
        } catch (Exception e) {
          //ignored
        }
        publishCall = Services.questionService.photoFlower(publish);
        publishCall.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
          @Override
          public void onResponse(Response<String> response) {
            // A successful publish raises the local question count by one and zeroes the
            // identification load time before the success text is shown.
            UserUtils.changeQuestionCount(1);
            ServiceTimerManager.plantIdentificationLoadTime = 0L;
            view.showResultText("已发布到“植物鉴别”", "去看看");
          }

          @Override
          public void onErrorResponse(InvocationError invocationError) {
            // A cancellation resets the view; other failures are worded according to whether the
            // network is available.
            if (invocationError.getErrorType() == ErrorType.USER_CANCELED) {
              view.resetView();
            } else if (SystemTools.isNetworkAvailable(MainApplication.getInstance())) {
              view.showResultText("发布失败", "再试一下");
            } else {
              view.showResultText("请检查网络", "再试一下");
            }
          }
        }));
      }
    });
    // The task runs on the shared thread pool rather than the serial AsyncTask executor, so it
    // does not wait behind other AsyncTasks.
    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    // This text is set after the task starts, replacing the earlier sending text while the upload
    // runs.
    view.showResultText("图片上传中...", null);
  }

  @Override
  public void recognizeBitmap(@NonNull Bitmap bitmap) {
    MyLocationUtils.getInstance().startLocation();
    view.showResultText("正在识别...", null);
    // The device id falls back to "unknown" if creating the device info throws.
    String deviceId = "unknown";
    try {
      deviceId = DeviceUtils.createDevice(MainApplication.getInstance()).getDeviceId();
    } catch (Exception ignored) {
    }
    String base64 = FileTools.bitmapToBase64(bitmap);
    HblImageBody body = new HblImageBody(deviceId, "", MyLocationUtils.getInstance().getCoordinates(), base64);
    imageInfoCall = Services.flowerService.getImageInfo(body);
    imageInfoCall.enqueue(new ListenerCallback<>(new Listener<Response<HblPage<HblFlowerInfo>>>() {
      @Override
      public void onResponse(Response<HblPage<HblFlowerInfo>> response) {
        HblPage<HblFlowerInfo> payload = response.getPayload();
        flowerList = payload.getList();

        // Only the top candidate gets the HTML description and is shown; the full list is kept for
        // takePhoto.
        HblFlowerInfo first = flowerList.get(0);
        String dv = buildDescriptionHtml(first.getName(), first.getAlias(), first.getFamily(),
            first.getGenus(), first.getScore());
        first.setHtmlDescV(dv);

        view.showFlowerInfo(first);

        flowerName = first.getName();
        view.showResult(flowerName, first.getScore());
      }

      @Override
      public void onErrorResponse(InvocationError invocationError) {
        if (invocationError.getErrorType() == ErrorType.USER_CANCELED) {
          view.resetView();
        } else if (SystemTools.isNetworkAvailable(MainApplication.getInstance())) {
          view.showTitle("没有识别出来...");
        } else {
          view.showTitle("请检查网络");
        }
      }
    }));
  }

  @Override
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      // image picked from the gallery
      case 2:
        // Request code 2 is the gallery picker; only the first selected path is used, and an empty
        // selection does nothing.
        List<String> imageUrls = Matisse.obtainPathResult(data);
        if (imageUrls == null || imageUrls.size() == 0) {
          return;
        }
        File file = new File(imageUrls.get(0));
        String realPath = file.getAbsolutePath();
        try {
          // EXIF read failures are only logged, so an unreadable file still goes on to
          // handleImageUri.
          ExifInterface exif = new ExifInterface(realPath);
          exif.getAttribute(ExifInterface.TAG_DATETIME);
          exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
          exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
          exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
          exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        handleImageUri(Uri.fromFile(file));
        break;
      // cropped image is ready
      case UCrop.REQUEST_CROP:
        // The cropped file is shown at once and then decoded on the thread pool. onPostExecute
        // runs on the UI thread, and recognition starts there only if decoding produced a bitmap.
        view.showCroppedImage(cropImageUri().getPath());
        @SuppressLint("StaticFieldLeak") AsyncTask<String, Integer, Bitmap> cropTask = new AsyncTask<String, Integer, Bitmap>() {
          @Override
          protected Bitmap doInBackground(String... params) {
            return BitmapFactory.decodeFile(params[0]);
          }

          @Override
          protected void onPostExecute(Bitmap bitmap) {
            view.showImage(cropImageUri().getPath());
            if (null != bitmap)
            {
              recognizeBitmap(bitmap);
            } else {
              view.showError("图片解析错误");
            }
          }
        };

        cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cropImageUri().getPath());
        break;
    }
  }

  @Override
  public void handleBitmap(Bitmap bitmap) {
    view.showResultText("正在发送到论坛", null);
    view.showCamera();
    // Images wider than 1000 pixels are scaled to exactly 1000 by 1000 without filtering, so
    // 3000x4000 becomes 1000x1000 while 800x600 is kept. The result is saved as a JPEG at quality
    // 100 under a random UUID file name.
    int bitmapWidth = 1000;
    Bitmap finalBitmap = bitmap;
    if (bitmap.getWidth() > bitmapWidth) {

      finalBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth,
          bitmapWidth, false);
    }
    final String imagePath = FileUtils.getRootDirPath()
        + File.separator + UUID.randomUUID() + "_discern.jpg";
    ImageTools.saveBitmap(finalBitmap, new File(imagePath),
        Bitmap.CompressFormat.JPEG, 100, new ImageTools.OnSaveListener() {
          @Override
          public void onSaved(final boolean isSuccess) {
            // A failed save stops here, so nothing is uploaded and the sending text stays on
            // screen.
            if (isSuccess) {
              handleImagePath(imagePath);
            }
          }
        });
  }

  @Override
  public void takePhoto() {
    // Hands the view the list from the last recognition, which is null if none has finished yet.
    view.showFlowerInfos(flowerList);
  }

  @Override
  public void handleImageUri(Uri uri) {
    // The picked image is passed together with the fixed crop URI, the same file that the
    // UCrop.REQUEST_CROP branch later decodes.
    view.addImage(uri, cropImageUri());
  }

  @Override
  public void start() {

  }

  @Override
  public void restoreInstanceState(@NonNull Bundle in) {
  }

  @Override
  public void saveInstanceState(Bundle out) {
  }

}
