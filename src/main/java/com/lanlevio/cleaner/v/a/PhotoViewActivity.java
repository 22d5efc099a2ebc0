/*
 * Shows one image file from storage in a zoomable PhotoView under a header whose icon closes the
 * page. launch puts the path in the FILE_PATH extra, and initView reads it back, turns it into a
 * URI through UriUtils.fromFile with the ".to.fileprovider" string, and sets it on the view.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.UriUtils;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Adjusts the header to the status bar through StatusBarUtils.fitHeader.
        StatusBarUtils.fitHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        // Open this page through launch so the extra is present: a missing path makes new File
        // throw a NullPointerException.
        String path = getIntent().getStringExtra("FILE_PATH");
        File file = new File(path);
        Uri uri = UriUtils.fromFile(this, file, ".to.fileprovider");
        mPhotoView.setImageURI(uri);
    }

    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("FILE_PATH", path);
        activity.startActivity(intent);
    }
}
