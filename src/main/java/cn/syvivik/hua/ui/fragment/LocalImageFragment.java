/*
 * Displays one image, given by a URL in the fragment arguments, in a zoomable PhotoImageView
 * loaded through NbzGlide without animation. A tap on the image is passed to the host activity
 * when that activity implements ShowPhotoCallBack.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.inter.ShowPhotoCallBack;
import cn.syvivik.hua.ui.widget.deform.PhotoImageView;
import cn.syvivik.hua.util.NbzGlide;

/**
 * Description:显示网络图Fragment
 */
public class LocalImageFragment extends Fragment {

    /**
     * The key is prefixed with the class name so it cannot clash with other keys in the same
     * Bundle.
     */
    private static final String pictureUrlKey = LocalImageFragment.class.getName() + ".PICTURE_URL";
    private static final String tag = LocalImageFragment.class.getName();

    private String imageUrl;

    private View rootView = null;
    private PhotoImageView photoView;

    public static LocalImageFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(pictureUrlKey, imageUrl);
        LocalImageFragment fragment = new LocalImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_local_zoom_image, container, false);

        photoView = (PhotoImageView) rootView.findViewById(R.id.image_zpv);
        photoView.enableZoom();

        // Without arguments imageUrl stays null, and that null is still handed to the loader.
        Bundle bd = getArguments();
        if (bd != null) {
            imageUrl = bd.getString(pictureUrlKey);
        }

        NbzGlide.withContext(getContext())
                .load(imageUrl)
                .dontAnimate()
                .into(photoView);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check is also false when the fragment is detached and getActivity
                // returns null.
                if (getActivity() instanceof ShowPhotoCallBack) {
                    ((ShowPhotoCallBack) getActivity()).onPhotoClick(v);
                }
            }
        });

        return rootView;
    }
}
