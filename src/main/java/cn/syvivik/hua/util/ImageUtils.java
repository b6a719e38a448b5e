/*
 * Checks whether an ImageView shows real image content, and saves a Glide-loaded image to a file
 * on a background pool before asking the media scanner to index it.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import common.tool.FileTools;
import common.tool.ImageTools;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageUtils {

    /**
     * 判断ImageView是否为空（没有内容）
     * @param imageView imageView
     * @return true, 空，没有图片内容，否则不为空
     */
    public static boolean isDrawableEmpty(ImageView imageView){
        if(imageView != null){
            Drawable drawable = imageView.getDrawable();
            // A ColorDrawable counts as empty, as do a null view and a null drawable.
            return drawable == null || drawable instanceof ColorDrawable;
        }
        return true;
    }

    /**
     * 保存图片到文件中，并更新图库
     * */
    public static void saveImageToFile(final Context context, final String url, final File file, final ImageTools.OnSaveListener listener){

        // THREAD_POOL_EXECUTOR lets several saves run in parallel instead of queuing on the serial
        // default executor.
        new AsyncTask<String, Integer, Boolean>(){

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // get() blocks until the download ends, which is why this runs in
                    // doInBackground rather than on the calling thread.
                    File target = Glide.with(context)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    return FileTools.copyFile(target.getPath(), file.getPath());
                } catch (InterruptedException | ExecutionException e) {
                    // An interruption or failed download is only printed, and false is returned.
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if(listener != null){
                    listener.onSaved(aBoolean);
                }

                Uri uri = Uri.fromFile(file);
                // The scan broadcast is sent whatever the outcome, after the listener is told the
                // result on the main thread.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
}
