/*
 * Builds the tools tab inside MainActivity. onCreateView inflates the layout and keeps its root.
 * onActivityCreated, which the fragment lifecycle calls afterwards, sets the shared title bar and
 * then binds the tool entries to this fragment as click listener. onClick opens the business card,
 * phrase, notification setting and about screens. imageChooseItem starts either a gallery pick or
 * a camera capture for a result, and isEmpty is the blank-string test it uses to notice that no
 * save folder is available.
 */
package com.torravik.brands.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.setting.AboutUsActivity;
import com.torravik.brands.ui.setting.NoticationSettingActivity;
import com.torravik.brands.ui.tool.card.PersonalCenterActivity;
import com.torravik.brands.ui.tool.phrase.ToolPhraseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具
 */
@SuppressLint("HandlerLeak")
public class ToolsFragment extends Fragment implements OnClickListener {

    public Context con;
    private View view;
    ToolsFragment activity;
    LinearLayout photo, download, card, phrase, upload, manage, notify, about;
    Handler mHandler;
    private User user;
    private TextView prompt_txt;
    private static int update_count = 0;

    private long timestamp;

    // 图片选择请求
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    /**
     * These request codes come back with the result so the gallery pick (0) can be told apart from
     * the camera capture (1).
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取到一个layout,作为这个view
        view = inflater.inflate(R.layout.mm_tools, container, false);
        // Kept in a field because initView later finds every tool entry through it.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title through MainActivity's static title bar, so MainActivity must already
        // have assigned that bar.
        initTitleBar();
        initView();
    }

    public void initView() {
        con = getActivity();
        user = UserAuthHandle.getAuthUserInfo(getActivity());
        download = (LinearLayout) view.findViewById(R.id.tool_download);
        card = (LinearLayout) view.findViewById(R.id.tool_card);
        phrase = (LinearLayout) view.findViewById(R.id.tool_phrase);
        upload = (LinearLayout) view.findViewById(R.id.tool_upload);
        upload.setOnClickListener(this);
        photo = (LinearLayout) view.findViewById(R.id.tool_photo);
        download.setOnClickListener(this);
        card.setOnClickListener(this);
        photo.setOnClickListener(this);
        phrase.setOnClickListener(this);
        prompt_txt = (TextView) view.findViewById(R.id.prompt_txt);
        manage = (LinearLayout) view.findViewById(R.id.tool_manage);
        manage.setOnClickListener(this);
        notify = (LinearLayout) view.findViewById(R.id.tool_notify);
        notify.setOnClickListener(this);
        about = (LinearLayout) view.findViewById(R.id.tool_about);
        about.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    private void initTitleBar() {
        MainActivity.vTitleBar.setVisibility(View.VISIBLE);
        MainActivity.setTitleText("工具");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_card:
                Intent personalCenterIntent = new Intent(getActivity(),
                        PersonalCenterActivity.class);
                startActivity(personalCenterIntent);
                break;
            case R.id.tool_phrase:
                Intent phraseIntent = new Intent(getActivity(), ToolPhraseActivity.class);
                startActivity(phraseIntent);
                break;
            case R.id.tool_notify:
                Intent notifyIntent = new Intent(getActivity(),
                        NoticationSettingActivity.class);
                startActivity(notifyIntent);
                break;
            case R.id.tool_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // The download, photo, upload and manage entries also use this listener, and their
            // clicks end here.
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void imageChooseItem(int item) {
        if (item == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, and
            // the chooser lets the user pick which app handles it.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else if (item == 1) {
            // 判断是否挂载了SD卡
            String savePath = "";
            // savePath is only filled in when external storage is mounted; the folder under it is
            // created with its parents on first use.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Furniture/Camera/";
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
            }

            // 没有挂载SD卡，无法保存文件
            if (isEmpty(savePath)) {
                Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Names the photo by the current time to the second, fourteen digits long, so shots
            // taken in different seconds get distinct files.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            String fileName = "fur_" + timeStamp + ".jpg";// 照片命名
            File out = new File(savePath, fileName);
            Uri uri = Uri.fromFile(out);
            // 该照片的绝对路径
            String theLarge = savePath + fileName;
            Log.v("大图路径:", theLarge);

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera app writes the full-size photo to this file instead of
            // returning only a small thumbnail in the result.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(captureIntent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        }
    }

    /**
     * Treats null, a zero-length string and a string of only spaces, tabs, carriage returns or
     * line feeds as empty. For example, " \t" gives true and " a" gives false, while other
     * whitespace such as a form feed counts as content.
     */
    public static boolean isEmpty(final String str) {
        if ((str == null) || ("".equals(str))) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The first character outside those four ends the scan with false.
            if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
                return false;
            }
        }
        return true;
    }
}
