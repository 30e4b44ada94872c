/*
 * Shows one friend's profile, which arrives as the "friend" intent extra, and lets the signed-in
 * employee like or dislike that friend, phone them, or open a chat. initView fills every field
 * from that EmployeeFriend and tints the counts and the send button with the app's button color.
 * Taps on the praise and bad rows call UserApi. On success, the returned count, or the local count
 * plus one, is saved back to the EmployeeFriend table and redrawn. The send button either closes
 * this screen, when it was opened from a chat, or opens ChatActivity with a conversation record
 * that is looked up or built for this pair of employees.
 */
package com.torravik.brands.ui.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.RoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Signed-in employee, read in initView; its id is the sender in like calls and the receiver in
     * the chat lookup.
     */
    private User myself;
    private CircleImageView avator;
    /**
     * Friend being shown, taken from the "friend" extra; its counts are changed in place and
     * written back through the DAO after a like or dislike.
     */
    private EmployeeFriend employee;
    
    private TextView userName;
    private TextView tel;
    private TextView expName;
    private TextView qq;
    private TextView shareNum;
    private TextView accNum;
    private TextView praise;
    private TextView bad;
    private TextView email;
    private TextView weixin;
    
    private ImageView favour;
    private ImageView trample;

    private LinearLayout vPraise;
    private LinearLayout vBad;
    
    private RoundButton vRoundBtn;
    AppInfo appInfo;
    private TextView sendMessage;

    /**
     * True when the "fromMsg" extra is set; the send button then closes this screen instead of
     * starting another chat.
     */
    private boolean fromMsg = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        
        initTitleBar();
        
        initView();
    }
    
    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout;
     * without a "friend" extra, employee is null and the first setText on it throws.
     */
    public void initView(){
        appInfo = PanelManager.getInstance().getAppInfo(FriendDetailActivity.this);
        myself = UserAuthHandle.getAuthUserInfo(this);
        employee = (EmployeeFriend) getIntent().getSerializableExtra("friend");
        
        vRoundBtn = (RoundButton) findViewById(R.id.sendMessage_btn);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // app's button color must be in a form such as "#RRGGBB".
        vRoundBtn.setButtonColor(Color.parseColor(appInfo.getButton_color()));
        vRoundBtn.setOnClickListener(this);
        
        fromMsg = getIntent().getBooleanExtra("fromMsg", false);
        
        userName = (TextView)findViewById(R.id.userName);
        tel = (TextView)findViewById(R.id.tel);
        expName = (TextView)findViewById(R.id.exp_name);
        qq = (TextView)findViewById(R.id.qq);

        shareNum = (TextView)findViewById(R.id.share_num);
        accNum = (TextView)findViewById(R.id.acc_num);
        praise = (TextView)findViewById(R.id.praise);
        bad = (TextView)findViewById(R.id.bad);
        
        email = (TextView)findViewById(R.id.email);
        weixin = (TextView)findViewById(R.id.weixin);
        
        userName.setText(employee.getEmployee_nick());
        tel.setText(employee.getEmployee_tel());
        tel.setTextColor(Color.parseColor(appInfo.getButton_color()));
        expName.setText(employee.getStore_name());
        
        qq.setText(employee.getQq());
        
        // Appending "" makes the count a String, so the CharSequence overload of setText is used;
        // setText(int) would treat the number as a resource id.
        shareNum.setText(employee.getShare_count()+"");
        shareNum.setTextColor(Color.parseColor(appInfo.getButton_color()));
        accNum.setText(employee.getReceive_count()+"");
        accNum.setTextColor(Color.parseColor(appInfo.getButton_color()));
        praise.setText(employee.getFavour_num()+"");
        praise.setTextColor(Color.parseColor(appInfo.getButton_color()));
        bad.setText(employee.getTrample_num()+"");
        bad.setTextColor(Color.parseColor(appInfo.getButton_color()));
        
        email.setText(employee.getEmail());
        weixin.setText(employee.getWeixin());
        
        favour = (ImageView)findViewById(R.id.favour);
        avator = (CircleImageView)findViewById(R.id.avator);
        
        favour.setOnClickListener(this);
        
        trample = (ImageView)findViewById(R.id.trample);
        trample.setOnClickListener(this);
        
        vPraise = (LinearLayout)findViewById(R.id.praise_ll);
        vPraise.setOnClickListener(this);
        vBad = (LinearLayout)findViewById(R.id.bad_ll);
        vBad.setOnClickListener(this);
        
        String logo_uri = employee.getLogo();
        // With no logo, no image load is started and the avatar keeps whatever it already shows.
        if(!StringUtil.isEmpty(logo_uri)){
            ImageLoader.getInstance().displayImage(
                    GetImageTask.getURL(logo_uri), avator,
                    ImageTools.getImageOption());
        }
    }
    
    private void initTitleBar(){
        
        setTitleText("详细资料");
    }
    
    /**
     * Redraws the like count after getFavour stores a new value, using the same button color as
     * initView.
     */
    private void setFavTv(){
        praise.setText(employee.getFavour_num()+"");
        praise.setTextColor(Color.parseColor(appInfo.getButton_color()));
    }
    
    private void setTramTv(){
        bad.setText(employee.getTrample_num()+"");
        bad.setTextColor(Color.parseColor(appInfo.getButton_color()));
    }
    
    /**
     * Sends a like from the signed-in employee to this friend. The body must be a JSON object with
     * a Boolean "status". A true status updates the count. A false one toasts "statusMsg". An
     * empty body or a network error shows the error toast.
     */
    private void getFavour(){
        UserApi.setFav(this, myself.getEmployee_id(), employee.getEmployee_id(), new ICallback<String>() {
            
            @Override
            public void onError(int code, String message) {
                toast("网络不给力");
                
            }
            
            @Override
            public void onSuccess(String result, Enum<?> source, AjaxStatus ajaxStatus) {
                if(!StringUtil.isEmpty(result)){
                    debug(result);
                    // fastjson yields a plain map here, so the nested "result" value is turned
                    // back into JSON and parsed again below to read it as a map.
                    Map<String, Object> map = JSON.parseObject(result,HashMap.class);
                    boolean status = false;
                    String statusMsg = "";
                    if(map.containsKey("status")){
                        status = (Boolean) map.get("status");
                    }
                    if(map.containsKey("statusMsg")){
                        statusMsg = map.get("statusMsg")+"";
                    }
                    if(status){
                        // -1 means no count was parsed. It stays -1 when "result" or "favour_num"
                        // is missing or fails to parse, since the catch swallows every failure,
                        // including a numeric rather than string value failing its cast to String.
                        long favours = -1;
                        if(map.containsKey("result")){
                            String resObj = JSON.toJSONString(map.get("result"));
                            Map<String, String> resultMap = JSON.parseObject(
                                    resObj, HashMap.class);
                            if (resultMap.containsKey("favour_num")) {
                                try{
                                    // Example: result {"favour_num":"12"} sets favours to 12, so
                                    // the stored count becomes 12; with no usable value, a local
                                    // count of 5 becomes 6.
                                    favours = Long.parseLong(resultMap.get("favour_num"));
                                    debug("ok :"+favours);
                                }catch (Exception e) {}
                                }
                            }
                        toast("赞了一下");
                        // No count returned by the server: increment the local one
                        if(favours<0){
                            long tem = employee.getFavour_num();
                            // The long sum is cast back to int for the setter.
                            employee.setFavour_num((int)(1+tem));
                        } else {
                            employee.setFavour_num((int)favours);
                        }
                        // Persisting the changed entity lets the friend list, which reloads from
                        // this table, show the new count.
                        AppContext.getDaoSession(FriendDetailActivity.this).getEmployeeFriendDao().update(employee);
                        setFavTv();
                        } else {
                       toast(statusMsg);
                        }
                } else {
                    toast("网络不给力");
                }
                
            }
        });
    }
    
    /**
     * Same flow as getFavour, but for a dislike: it calls UserApi.setTramp, does the same status
     * and "result" parsing, then saves the trample count and redraws it with setTramTv.
     */
    private void getTrample(){
        UserApi.setTramp(this, myself.getEmployee_id(), myself.getEmployee_id(), employee.getEmployee_id(), new ICallback<String>() {
            
            @Override
            public void onError(int code, String message) {
                toast("网络不给力");
                
            }
            
            @Override
            public void onSuccess(String result, Enum<?> source, AjaxStatus ajaxStatus) {
                if(!StringUtil.isEmpty(result)){
                    debug(result);
                    Map<String, Object> map = JSON.parseObject(result,HashMap.class);
                    boolean status = false;
                    String statusMsg = "";
                    if(map.containsKey("status")){
                        status = (Boolean) map.get("status");
                    }
                    if(map.containsKey("statusMsg")){
                        statusMsg = map.get("statusMsg")+"";
                    }
                    if(status){
                        long favours = -1;
                        if(map.containsKey("result")){
                            String resObj = JSON.toJSONString(map.get("result"));
                            Map<String, String> resultMap = JSON.parseObject(
                                    resObj, HashMap.class);
                            if(resultMap.containsKey("favour_num")){
                                try{
                                    favours = Long.parseLong(resultMap.get("favour_num"));
                                    debug("ok :"+favours);
                                }catch (Exception e) {
                                    }
                            }
                        }
                        toast("踩了一下");
                        // As in getFavour, no parsed count adds one to the local trample count;
                        // otherwise the parsed value replaces it.
                        if(favours<0){
                            long tem = employee.getTrample_num();
                            employee.setTrample_num((int)(1+tem));
                        } else {
                            employee.setTrample_num((int)favours);
                        }
                        AppContext.getDaoSession(FriendDetailActivity.this).getEmployeeFriendDao().update(employee);
                        setTramTv();
                        } else {
                            toast(statusMsg);
                        }
                } else {
                    toast("网络不给力");
                }
                
            }
        });
    }
    
    /**
     * ChatActivity gets the conversation as the "notify" extra, so the object carries sender and
     * receiver ids even when no stored row exists.
     */
    private void sendMessage(){
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("notify", getNotificationIQ());
        startActivity(intent);
    }
    

    /**
     * Reuses the first stored conversation row between this friend and the signed-in employee, so
     * the chat opens on the existing record. Only when none matches is a new one built from both
     * profiles; it is not inserted here.
     */
    private NotificationIQ getNotificationIQ() {
        NotificationIQ notify = new NotificationIQ();
        QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(this).getNotificationIQDao().queryBuilder();
        // The query matches rows sent by this friend to the signed-in employee, plus user type
        // "friend".
        qb.where(qb.and(NotificationIQDao.Properties.SendId.eq(employee.getEmployee_id()),NotificationIQDao.Properties.ReceiveId.eq(myself.getEmployee_id())),NotificationIQDao.Properties.UserType.eq("friend"));
        if(qb.list().size()>0){
            notify = qb.list().get(0);
        } else {
            // Ids are set as text, so the numeric employee ids are converted by appending "".
            notify.setSendId(employee.getEmployee_id()+"");
            notify.setSendName(employee.getEmployee_nick());
            notify.setReceiveId(myself.getEmployee_id() + "");
            notify.setReceiveName(myself.getEmployee_nick());
            // A new record starts with site 0, top status 0, the mobile-friend message type and
            // user type "friend", the same user type the query above matches.
            notify.setSiteId(0);
            notify.setType(ListViewMsgdapter.NOTI_TYPE_MOBILE_FRIEND);
            notify.setTopStatus(0);
            notify.setUserType("friend");
            // The sender address is the friend's employee name followed by a fixed host and
            // resource suffix.
            notify.setFromUserName(employee.getEmployee_name() + "@xmpp.example/smack");
            notify.setAvatar(employee.getLogo());
        }
        return notify;
    }
    
    @Override
    public void onClick(View v) {
        // The favour and trample image views also send clicks here but match no case; only the
        // praise and bad rows around them react.
        switch (v.getId()) {
        case R.id.sendMessage_btn:
            // Opened from a chat, finishing goes back to it rather than stacking a second chat
            // screen.
            if(fromMsg){
                finish();
            } else {
                sendMessage();
            }
            
            break;
        case R.id.praise_ll:
            getFavour();
            break;
            
        case R.id.bad_ll:
            getTrample();
            break;
            

        default:
            break;
        }
    }
    
    /**
     * Takes a View argument, the signature Android requires for a click handler named in a
     * layout's onClick attribute; it asks for confirmation before calling the friend's phone.
     */
    public void itemTelClick(View view){
        makeCall(employee.getEmployee_tel());
    }
    
    /**
     * tel is final because the anonymous listener below captures it.
     */
    private void makeCall(final String tel){
        AlertDialog.Builder builder = new AlertDialog.Builder(FriendDetailActivity.this);
        builder.setTitle("拨打电话");
        builder.setMessage("确定拨打: "+tel+" 吗?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 用intent启动拨打电话
                
                Uri uri = Uri.parse("tel:"+tel);
                Intent intent = new Intent();
                // ACTION_CALL places the call at once, without the dialer's own confirmation step,
                // so the dialog above is the only prompt; Android allows it only with the
                // CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
