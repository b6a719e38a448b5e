/*
 * Pairs the discernment view with its presenter. The view is handed its presenter through
 * setPresenter. The presenter receives images as a path, a bitmap or a URI, along with photo
 * requests, back presses, activity results and calls to save and restore state. It drives the view
 * through progress, result, error and reset callbacks.
 */
package cn.syvivik.hua.ui.activity.discernment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import zenvavik.bean.HblFlowerInfo;

interface DiscernContract {

    interface View extends BaseView<Presenter> {

        void close();

        void showProgress(int step);

        /**
         * The action is null while work is in progress.
         */
        void showResultText(String text, String action);

        void showCamera();

        void showTitle(String title);

        void showCroppedImage(String path);

        void showImage(String path);

        void addImage(Uri uri, Uri fileUri);

        void showResult(String name, Double accuracy);

        void showFlowerInfos(List<HblFlowerInfo> hblFlowerInfos);

        void showError(String err);

        void resetView();

        void showFlowerInfo(HblFlowerInfo hblFlowerInfo);

    }

    interface BasePresenter {
        void start();
    }

    interface BaseView<T> {
        void setPresenter(T presenter);
    }

    interface Presenter extends BasePresenter {

        void restoreInstanceState(@NonNull Bundle bundle);

        void onViewAttached();

        void onViewDetached();

        void handleImagePath(String imagePath);

        void handleBitmap(Bitmap bitmap);

        void recognizeBitmap(Bitmap bitmap);

        /**
         * Called by the activity with the EXTRA_STREAM URI of a shared image, which is null if
         * that extra is absent.
         */
        void handleImageUri(Uri sourceUri);

        void takePhoto();

        // called when the back key is pressed
        void onBackPressed();

        void saveInstanceState(Bundle outState);

        /**
         * The activity forwards each of its results here once the presenter exists, including its
         * own settings request code.
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

    }

}
