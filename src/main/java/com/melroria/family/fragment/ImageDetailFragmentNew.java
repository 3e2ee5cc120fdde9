/*
 * Shows one image filling a support Fragment. newInstance puts the image URL and a flag into the
 * arguments, and onCreate reads them back. onCreateView inflates the layout and finds the
 * ImageView, and onActivityCreated then loads the image into it.
 */
package com.melroria.family.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.utils.helper.ImageHelper;

@SuppressLint("SimpleDateFormat")
public class ImageDetailFragmentNew extends Fragment implements View.OnClickListener,
        View.OnKeyListener {
    private String urlStr;
    private String flag;
    private String authorStr;
    private String clsStr;
    private String contentStr;

    private ImageView imageDetailImg;

    /**
     * The values go into an arguments Bundle rather than constructor fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static ImageDetailFragmentNew newInstance(String imageUrl, String content, String cls, String author, String flag) {
        final ImageDetailFragmentNew f = new ImageDetailFragmentNew();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("flag", flag);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both urlStr and flag stay null.
        urlStr = getArguments() != null ? getArguments().getString("url") : null;
        flag = getArguments() != null ? getArguments().getString("flag") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewRoot = inflater.inflate(R.layout.image_detail_fragment_new, container, false);
        imageDetailImg = (ImageView) viewRoot.findViewById(R.id.image_detail_img);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so imageDetailImg is already set. An empty URL loads a
        // resource image; otherwise the URL is passed with 1920 and 1080 to getUrlJoinAndThum, and
        // the result is loaded.
        String url = urlStr;

        if (ImageHelper.isEmpty(url)) {
            ImageHelper.loadImageRes(imageDetailImg);
        } else {
            url = ImageHelper.getUrlJoinAndThum(url, 1920, 1080);
            ImageHelper.loadImage(url, imageDetailImg);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false leaves every key event unconsumed, so it passes on to other handlers.
        return false;
    }

    @Override
    public void onClick(View view) {
    }
}
