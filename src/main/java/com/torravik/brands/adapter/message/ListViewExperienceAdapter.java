/*
 * Lists experience entries with their name, phone and address, and a send button on each row. The
 * button calls UserApi.sendMessage with the logged-in employee id, the entry's id and its phone.
 * The callback dismisses the shared progress dialog, shows a toast for the outcome and, on any
 * success callback, finishes the host Activity. setListItems swaps the data without redrawing.
 */
package com.torravik.brands.adapter.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Experience;
import com.youxiachai.ajax.ICallback;

import java.net.HttpURLConnection;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ListViewExperienceAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<Experience> listItems;
    private int itemViewResource;
    /**
     * This is an Activity because the success callback calls finish on it.
     */
    private Activity context;
    /**
     * One dialog is created in the constructor and shared by every row. The callbacks dismiss it.
     */
    private ProgressDialog dialog;

    static final class ListItemView {
        public TextView name;
        public TextView phone;
        public TextView address;
        public Button sendInfo;
    }

    public ListViewExperienceAdapter(List<Experience> experiences, Activity context, int itemViewResource) {
        this.listItems = experiences;
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
        this.dialog = new ProgressDialog(context);
    }

    @Override
    public int getCount() {
        // listItems must be non-null, as this reads its size with no check.
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Experience.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so each row's click listener captures and sends its own entry.
        final Experience experience = listItems.get(position);
        ListItemView listItemView = null;
        // 每次都重新创建视图
        convertView = listContainer.inflate(this.itemViewResource, null);

        listItemView = new ListItemView();
        listItemView.name = (TextView) convertView.findViewById(R.id.name);
        listItemView.phone = (TextView) convertView.findViewById(R.id.phone);
        // The id is spelled "adress" as it appears in the layout.
        listItemView.address = (TextView) convertView.findViewById(R.id.adress);
        listItemView.sendInfo = (Button) convertView.findViewById(R.id.send_info);
        convertView.setTag(listItemView);

        listItemView.sendInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("id", String.valueOf(experience.getId()));
                // The sender id comes from the stored login of the current user.
                UserApi.sendMessage(context, UserAuthHandle.getAuthUserInfo(context).getEmployee_id(), experience.getId(), experience.getPhone(),
                        new ICallback<UserApi.sendMessage>() {

                            @Override
                            public void onError(int code, String msg) {
                                dialog.dismiss();
                                Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(UserApi.sendMessage result, Enum<?> type, AjaxStatus status) {
                                // Toasts appear only for HTTP 200. Any other code skips straight
                                // to finish.
                                if (status.getCode() == HttpURLConnection.HTTP_OK) {
                                    // A false status shows the server's statusMsg text as the
                                    // toast.
                                    if (result.status) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "发送短信成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        dialog.dismiss();
                                        Toast.makeText(context, result.statusMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs for every success callback, whatever the HTTP code or
                                // status. onError leaves the screen open, so the user can retry.
                                context.finish();
                            }
                        });
            }
        });
        
        listItemView.name.setText(experience.getExperienceName());
        listItemView.phone.setText(experience.getPhone());
        listItemView.address.setText(experience.getAddress());

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setListItems(List<Experience> listItems) {
        this.listItems = listItems;
    }

}
