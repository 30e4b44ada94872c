/*
 * Lists coupons of one type for the signed-in employee, loads them page by page from
 * WeidianCouponApi and keeps a copy in the local DAO table tagged with type and employee id.
 * Pull-down loads page 1 and replaces both the list and that type's stored rows, while pull-up
 * appends the next page; refresh instead reads the stored rows back. In select mode, set by the
 * activity through showAction, pulls are disabled and an action bar sends the owner ids of the
 * coupons in CouponActivity.checkList to change their status. After a successful change those
 * coupons leave the list and their stored rows switch type.
 */
package com.torravik.brands.ui.store.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.store.CouponAdapter;
import com.torravik.brands.model.api.WeidianCouponApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.WeidianCoupon;
import com.torravik.brands.model.api.dao.WeidianCouponDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseFragment;
import com.torravik.brands.ui.store.common.StoreBrowserActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.widget.PullToRefreshView;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class ShowCouponFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	// While true, pulls load nothing, row taps toggle checks instead of opening the share page,
	// and the action bar is shown.
	private  boolean editAction = false;
	private PullToRefreshView vPullRefreshView;
	private CouponAdapter couponItemAdapter;
	private ListView vcoupon;
	private LinearLayout vshowaction;
	private TextView vshowActionText;

	private int type = 1;//0 为不展示 
	 
	
	// The adapter is given this same list by setList after each change.
	private List<WeidianCoupon>couponList = new ArrayList<WeidianCoupon>();
	// Page number of the last load; reset to 1 by a pull-down or a successful status change.
	private int pageNum = 1; 
	
	
	// The system recreates a fragment through the no-argument constructor; the type comes back
	// from the arguments in onCreate.
	public ShowCouponFragment(){
	}
	
	// Puts the type into the arguments as well, so a fragment restored by the system gets it back
	// in onCreate.
	public ShowCouponFragment(int type){
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			// The field value is the default when the key is absent.
			type = getArguments().getInt("type", type);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_coupon_list, container, false);
		
		vPullRefreshView = ((PullToRefreshView)view.findViewById(R.id.pull_refresh_view));
		vcoupon = ((ListView)view.findViewById(R.id.coupon_lv));
		vcoupon.setOnItemClickListener(this);
		vshowaction = ((LinearLayout)view.findViewById(R.id.showaction_ll));
	    vshowaction.setOnClickListener(this);
	    vshowActionText = ((TextView)view.findViewById(R.id.showaction_tv));
		
		vPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// In select mode the spinner is stopped at once and nothing is loaded, so the list
				// does not change under the user's checks.
				if(editAction){
					vPullRefreshView.onHeaderRefreshComplete();
				}else{
					pageNum = 1;
					loadData();
				}
			}
		});
		
		vPullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(editAction){
					vPullRefreshView.onFooterRefreshComplete();
				}else{
					// Moves to the next page; a failed load steps the number back in onError.
					pageNum++;
					loadData();
				}
			}
		});
		
	
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since loadData's callback writes to the adapter it creates.
		initView();
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs for a hidden fragment, so only a visible one reloads from the DAO.
		if(!hidden){
			refresh();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * 初始化UI模块
	 */
    private void initView(){
		couponItemAdapter = new CouponAdapter(getActivity(),couponList);
		vcoupon.setAdapter(couponItemAdapter);
		// A tap on a row's select icon toggles that row's check through the adapter.
		couponItemAdapter.setOnInViewClickListener(R.id.coupon_select_iv,new BaseListAdapter.onInternalClickListener() {
			@Override
			public void OnClickListener(View parentV, View v,
					Integer position, Object values) {
				couponItemAdapter.setCheck(position, parentV);
			}
		});
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(editAction){
			couponItemAdapter.setCheck(position, view);
		}else{
			// Outside select mode, the tapped coupon's detail url and least cost fill a share page
			// opened in StoreBrowserActivity.
			WeidianCoupon coupon = couponItemAdapter.getList().get(position);
			Bundle bundle = new Bundle();
	        bundle.putString("title", "分享优惠券");
	        bundle.putString("sharecontent", "我分享了一张优惠券，点击领取");
	        bundle.putString("sharetitle", "满"+coupon.getLeast_cost()+"立减");
	        bundle.putString("shareurl", coupon.getDetail_url());
	        bundle.putString("shareimage", "http://img.shop.example/share/share_coupon.jpg");
	        startActivity(StoreBrowserActivity.class, bundle);
		}
		
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showaction_ll:
			couponList.size();
			if(CouponActivity.checkList.size()>0){
				// The activity's tab decides the type sent to the server: 0 on the first tab, 1 on
				// the second.
				int type=  CouponActivity.tabIndex==0?0: 1;
				managerCoupon(type,CouponActivity.checkList);
			}
			break;						
		default:
			break;
		}
	}
    
	// Tracked from onHiddenChanged so onResume can skip refreshing a hidden fragment.
	private boolean hidden;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if(!hidden){
			refresh();
		}
	}
	
	/**加载店铺优惠券数据*/
	private void loadData(){ 
		// Requests page pageNum of this fragment's type, PAGE_SIZE rows long, for the signed-in
		// employee.
		WeidianCouponApi.getWeidianCouponList(getActivity(),
				 UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id(),
				 type, pageNum, Constant.PAGE_SIZE, new ICallback<WeidianCouponApi.WeidianCouponList>() {
			@Override
			public void onError(int errorCode, String errorMessage) {
				// The spinners stop and the page a failed pull asked for is asked for again next time.
				vPullRefreshView.onFooterRefreshComplete();
				vPullRefreshView.onHeaderRefreshComplete();
				if(pageNum > 1){
					pageNum--;
				}
			}
			@Override
			public void onSuccess(WeidianCouponApi.WeidianCouponList response,Enum<?> source, AjaxStatus status) {
				vPullRefreshView.onFooterRefreshComplete();
				vPullRefreshView.onHeaderRefreshComplete();
				// On a failed response the list is left unchanged.
				if(status.getCode() == 200 && response.status){
					List<WeidianCoupon> list = new ArrayList<WeidianCoupon>(Arrays.asList(response.result));
					if(pageNum == 1){
						// Before page 1 replaces the list, every stored row of this type is
						// deleted, whatever its employee id, so rows dropped on the server do not
						// linger.
						List<WeidianCoupon> qCoupons = AppContext.getDaoSession(getActivity()).getWeidianCouponDao().queryBuilder().where(WeidianCouponDao.Properties.Type.eq(type)).build().list();
						for(WeidianCoupon wc:qCoupons){
							AppContext.getDaoSession(getActivity()).getWeidianCouponDao().delete(wc);
						}
						couponList.clear();
						couponList.addAll(list);
						vPullRefreshView.setEnablePullLoadMoreData(true);
					}else{
						vPullRefreshView.onFooterRefreshComplete();
						// A page shorter than PAGE_SIZE is taken as the last, so pull-up is turned
						// off until the next page-1 load turns it back on.
						if(list != null && list.size()<Constant.PAGE_SIZE){
							vPullRefreshView.setEnablePullLoadMoreData(false);
							if(list.size()>0){
								couponList.addAll(list);
							}
						}else {
							couponList.addAll(list);
						}
					}
					couponItemAdapter.setList(couponList);
					// Each row in the list, not only the new page, is stamped with this type and
					// the employee id and written with insertOrReplace; the returned row id is
					// kept as card_id, which managerCoupon later matches on.
					for(int i=0; i<couponList.size(); i++){
						WeidianCoupon dbCoupon = couponList.get(i);
						dbCoupon.setType(type);
						dbCoupon.setEmployee_id(UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id());
						Long id = 	AppContext.getDaoSession(getActivity()).getWeidianCouponDao().insertOrReplace(dbCoupon);
						dbCoupon.setCard_id(id);
						couponList.set(i, dbCoupon);
					}
				}
			}
		});
		
	}


	
    // Sets select mode and replaces type with showType, which later loads and refreshes then use;
    // the action bar text follows showType.
    public void showAction(boolean edit ,int showType){
			editAction = edit;
			couponItemAdapter.setAction(editAction);
			type  = showType;
			// Every call clears the shared selection, so entering or leaving select mode drops
			// earlier checks.
			CouponActivity.checkList.clear();
			CouponAdapter.cleanCheck();
			vshowActionText.setText(showType==0?"展示":"不展示");
			if (editAction) {
				vPullRefreshView.setEnablePullTorefresh(false);
				vPullRefreshView.setEnablePullLoadMoreData(false);
				vshowaction.setVisibility(View.VISIBLE);
			} else {
				vPullRefreshView.setEnablePullTorefresh(true);
				vPullRefreshView.setEnablePullLoadMoreData(true);
				vshowaction.setVisibility(View.GONE);
			}
    }
    
    
    public void refresh(){
    	try {
    		// Posted to the UI thread because it changes the list the adapter shows; the try block
    		// covers the whole call and only prints what it catches.
    		getActivity().runOnUiThread(new Runnable() {
        		public void run() {
        				couponList.clear();
        				// Each fragment reads its own type from the DAO, whichever tab is shown, and
        				// keeps its adapter with the select listener and edit mode set on it.
        				couponList.addAll((initCouponData(type)));
    					if(couponList != null){
    						couponItemAdapter.setList(couponList);
    					}
        		}
        	});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
    // Sends the checked coupons' owner ids as one comma-joined string; coupons with no owner id
    // are left out.
    private void managerCoupon(int type,final List<WeidianCoupon>checkList) {
    	StringBuilder sbd = new StringBuilder();
    	for(WeidianCoupon wc:checkList){
    		if(wc.getOwner_id() != null){
    			sbd.append(wc.getOwner_id() + ",");
    		}
    	}
    	// The trailing comma is removed by cutting the last character. With no owner id among the
    	// checked coupons there is nothing the server could change, so nothing is sent.
    	if(sbd.length() == 0){
    		return;
    	}
    	// For owner ids 5 and 9 the builder holds "5,9," and the cut leaves "5,9".
    	String paramOwerId = sbd.toString().substring(0, sbd.toString().length()-1);
    	final int employeeid = UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id();
    	// The store id is read from the first coupon in the list.
    	WeidianCouponApi.changeWeidianCouponStatus(getActivity(),employeeid,type,String.valueOf(couponList.get(0).getWei_store_id()), paramOwerId,new ICallback<WeidianCouponApi.WeidianCouponList>() {
			@Override
			public void onError(int errorCode, String errorMessage) {
			}
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(WeidianCouponApi.WeidianCouponList response,Enum<?> source, AjaxStatus status) {
						if (status.getCode() == 200 && response.status) {
							// Each changed coupon leaves the list, and its stored row, found by
							// card_id, flips type: 0 becomes 1 and anything else becomes 0.
							pageNum = 1;
							for(WeidianCoupon wc:checkList){
								couponList.remove(wc);
								
								List<WeidianCoupon> list = 	AppContext.getDaoSession(getActivity()).getWeidianCouponDao().queryBuilder().where(WeidianCouponDao.Properties.Card_id.eq(wc.getCard_id())).build().list();
								if(list.size() > 0){
									list.get(0).setType(wc.getType()==0?1:0);
									AppContext.getDaoSession(getActivity()).getWeidianCouponDao().update(list.get(0));
								}
							}
							vshowaction.setVisibility(View.GONE);
							couponItemAdapter.setList(couponList);
							// Rebuilding the menu runs the activity's onPrepareOptionsMenu, which
							// resets the title and leaves select mode.
							getActivity().getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
							CouponActivity.checkList.clear();
							CouponAdapter.cleanCheck();
					  }
				}
			});
	}
    

	// Returns the stored rows that match both stype and the signed-in employee's id.
	private List<WeidianCoupon> initCouponData(int stype){
		QueryBuilder<WeidianCoupon> qb = AppContext.getDaoSession(getActivity()).getWeidianCouponDao().queryBuilder();
		int employeeId = UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id();
		qb.where(qb.and(WeidianCouponDao.Properties.Type.eq(stype),WeidianCouponDao.Properties.Employee_id.eq(employeeId)));
		return qb.list();
	}

	


	// Changes the type the next load or refresh asks for, without reloading.
	public void setType(int type) {
		this.type = type;
	}

}
