/*
 * Lists one page of store goods in a grid, filled from the server page by page and mirrored into a
 * local database cache. Pull-down reloads page 1 and pull-up asks for the next page; page 1
 * deletes the cached rows of this fragment's type, and every success writes the whole list back
 * into the cache. refresh rebuilds the list from that cache whenever the fragment is resumed or
 * shown again. In edit mode, item clicks toggle checks, and the action bar sends the goods in
 * GoodsActivity.checkList to the server to change their status, then moves them to the other type
 * in the cache.
 */
package com.torravik.brands.ui.store.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.store.GoodsAdapter;
import com.torravik.brands.model.api.WeidianGoodsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.WeidianGoods;
import com.torravik.brands.model.api.dao.WeidianGoodsDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseFragment;
import com.torravik.brands.ui.store.common.StoreBrowserActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.widget.PullToRefreshView;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi", "ValidFragment" })
public class ShowGoodsFragment  extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private GridView vgoods;
	private GoodsAdapter goodsItemAdapter;
	private boolean editAction = false;
	private LinearLayout vshowaction;
	private TextView vshowActionText;
	private PullToRefreshView vPullRefreshView;
	// Sent to the server and used to filter the cache; set by the constructor or the arguments,
	// and overwritten by showAction.
	private int type = 0;
	private List<WeidianGoods> goodsList = new ArrayList<WeidianGoods>();	
	private String key= null;
	// Set by onHiddenChanged, so onResume reloads only a fragment that is on screen.
	private boolean hidden;
	// Page number of the last request; 1 means the list is replaced, higher values append.
	private int pageNum = 1;

	// The system recreates a fragment through the no-argument constructor; the type comes back
	// from the arguments in onCreate.
	public ShowGoodsFragment() {
	}

	// Storing the type in the arguments lets a fragment recreated through the no-argument
	// constructor get it back in onCreate.
	public ShowGoodsFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt("type", type);
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView uses the grid found in onCreateView, which runs before this.
		initView();
		loadData(key);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	private void initView() {
		goodsItemAdapter = new GoodsAdapter(getActivity(), goodsList);
		vgoods.setAdapter(goodsItemAdapter);
		// A tap on the select icon inside a cell toggles that item's check.
		goodsItemAdapter.setOnInViewClickListener(R.id.good_select_iv,
				new BaseListAdapter.onInternalClickListener() {

					@Override
					public void OnClickListener(View parentV, View v,
							Integer position, Object values) {							
						goodsItemAdapter.setCheck(position, parentV);
					}
				});
		vgoods.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_goods_list, container, false);
		vPullRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		vgoods = (GridView) view.findViewById(R.id.goods_lv);
		vgoods.setOnItemClickListener(this);
		vshowaction = (LinearLayout) view.findViewById(R.id.showaction_ll);
		vshowaction.setOnClickListener(this);
		
		vshowActionText = (TextView) view.findViewById(R.id.showaction_tv);
		
		vPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down drops any search key, so it reloads the unfiltered first page.
				pageNum = 1;	
				key = null;
				loadData(key);
			}
		});
		vPullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number goes up before the request and is rolled back if the request
				// gets no answer (onError).
				pageNum++;	
				loadPage();
			}
		});
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();				
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editAction) {
			goodsItemAdapter.setCheck(position, view);
		} else {
			// Outside edit mode a click opens the item's detail page in StoreBrowserActivity,
			// passing the name, link and image for sharing.
			WeidianGoods goods =  goodsItemAdapter.getList().get(position);
			Bundle bundle = new Bundle();
			bundle.putString("title", goods.getName());
			bundle.putString("sharecontent", "我发现了一个很赞的商品，赶快来看看吧!");
			bundle.putString("sharetitle", goods.getName());
			bundle.putString("shareurl", goods.getGoods_detail_url());
			bundle.putString("shareimage", goods.getImg());
			startActivity(StoreBrowserActivity.class,bundle);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.showaction_ll:
			goodsList.size();
			// Sends the status change only when something is picked; tab 0 sends 0, any other tab
			// 1.
			if (GoodsActivity.checkList.size() > 0) {
				managerGoods(GoodsActivity.tabIndex == 0 ? 0:1,GoodsActivity.checkList);
			} 
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	public void loadData(String querykey) {
		// A new load or search starts at page 1 and keeps its key for the pages that follow.
		pageNum = 1;
		key = querykey;
		loadPage();
	}

	private void loadPage() {
		// Requests pageNum for the current employee, type and key; key stays as set by loadData,
		// so later pages keep the same search.
		WeidianGoodsApi.getWeidianGoodsList(getActivity(),
				UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id(),
				type, pageNum, Constant.PAGE_SIZE, key,
				new ICallback<WeidianGoodsApi.WeidianGoodsList>() {

					@Override
					public void onError(int code, String info) {
						vPullRefreshView.onHeaderRefreshComplete();
						vPullRefreshView.onFooterRefreshComplete();
						if (pageNum > 1) {
							pageNum--;
						}
					}

					@Override
					public void onSuccess(WeidianGoodsApi.WeidianGoodsList result,
							Enum<?> requestType, AjaxStatus ajaxStatus) {
						vPullRefreshView.onHeaderRefreshComplete();
						vPullRefreshView.onFooterRefreshComplete();
						// Needs both an HTTP 200 and a true status flag; otherwise the list is
						// left as it is.
						if (ajaxStatus.getCode() == 200 && result.status) {
							List<WeidianGoods> list = new ArrayList<WeidianGoods>(
									Arrays.asList(result.result));
							//顺序反转
							if (pageNum == 1) {
								// A first page replaces everything: the cached rows of this type
								// are deleted, the list is cleared and the page is added in
								// reverse order.
								List<WeidianGoods> cachedGoods = AppContext
										.getDaoSession(getActivity())
										.getWeidianGoodsDao()
										.queryBuilder()
										.where(WeidianGoodsDao.Properties.Type
												.eq(type)).build().list();
								for (WeidianGoods goods : cachedGoods) {
									AppContext.getDaoSession(getActivity())
											.getWeidianGoodsDao().delete(goods);
								}
								goodsList.clear();
								Collections.reverse(list);
								goodsList.addAll(list);
								vPullRefreshView.setEnablePullLoadMoreData(true);
							} else {
								// A short later page means there is nothing more, so pull-up is
								// turned off; a full page keeps it on.
								if (list != null && list.size() < Constant.PAGE_SIZE) {
									vPullRefreshView.setEnablePullLoadMoreData(false);
									if (list.size() > 0) {
										goodsList.addAll(list);
									}
								} else {
									goodsList.addAll(list);
								}
							}
							
							goodsItemAdapter.setList(goodsList);
							// Every item in the list, not only the new page, is stamped with this
							// type and the employee id and written with insertOrReplace, so
							// refresh can rebuild the same list from the cache.
							for (int i= 0; i < goodsList.size(); i++) {
								WeidianGoods dbGoods = goodsList.get(i);
								dbGoods.setType(type);
								dbGoods.setEmployee_id((UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id())+"");
								AppContext.getDaoSession(getActivity())
										.getWeidianGoodsDao()
										.insertOrReplace(dbGoods);
							}
						}
					}
				});

	}
	
	public void showAction(boolean edit,int showType){
		editAction = edit;
		goodsItemAdapter.setAction(editAction);
		type = showType;
		// showType 0 labels the action bar with the add text and any other value with the reduce
		// text.
		vshowActionText.setText(showType == 0 ? getResources().getString(R.string.addgood):getResources().getString(R.string.reducegood));
		if (editAction) {
			// While editing, both pulls are off so a reload cannot replace the list under the
			// checks.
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
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					goodsList.clear();
					// Each fragment reads its own type from the cache, whichever tab is shown.
					goodsList.addAll(initGoodsData(type));
					// The adapter from initView stays, with its select click listener and edit
					// mode.
					if (goodsList != null) {
						// The adapter from initView stays, with its select click listener and edit
						// mode.
						goodsItemAdapter.setList(goodsList);
					}					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private  void  managerGoods(int type,final List<WeidianGoods> checkList){
		StringBuilder sbd = new StringBuilder();
		for (WeidianGoods goods:checkList) {
			if (goods.getId()!=null) {
				sbd.append(goods.getId()+",");
			}			
		}
		// Joins the non-null ids with commas and drops the last character; ids 5 and 8 give "5,8,"
		// and then "5,8".
		String paramgoodsId= sbd.toString().substring(0, sbd.toString().length()-1);
		
		
		WeidianGoodsApi.changeWeidianGoodsStatus(getActivity(), UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id(),
				type, paramgoodsId, new ICallback<WeidianGoodsApi.WeidianGoodsList>() {
			
			@Override
			public void onError(int code, String info) {
				
			}
			
			@Override
			public void onSuccess(WeidianGoodsApi.WeidianGoodsList result,
					Enum<?> requestType, AjaxStatus ajaxStatus) {
				if (ajaxStatus.getCode() == 200 && result.status) {
					// On success each checked item leaves this list, and its cached row flips type
					// between 0 and 1 according to the item's own type, so it appears on the other
					// page's next refresh.
					pageNum = 1;
					for (WeidianGoods goods: checkList) {
						goodsList.remove(goods);
						List<WeidianGoods>  list  = AppContext.getDaoSession(getActivity()).getWeidianGoodsDao().queryBuilder()
								.where(WeidianGoodsDao.Properties.Id.eq(goods.getId())).build().list();
						
						if (list.size() > 0) {
							list.get(0).setType(goods.getType() == 0?1:0);
							AppContext.getDaoSession(getActivity()).getWeidianGoodsDao().update(list.get(0));
						}
						
					}						
					vshowaction.setVisibility(View.GONE);
					goodsItemAdapter.setList(goodsList);
					// Rebuilding the menu runs the activity's onPrepareOptionsMenu, which ends
					// edit mode, before the shared picks are cleared.
					getActivity().getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
					GoodsActivity.checkList.clear();
					GoodsAdapter.cleanCheck();				
				}
			}
		});
	}
	
	private List<WeidianGoods> initGoodsData(int stype) {
		QueryBuilder<WeidianGoods> qb = AppContext.getDaoSession(getActivity())
				.getWeidianGoodsDao().queryBuilder();

		int employeeId = UserAuthHandle.getAuthUserInfo(getActivity())
				.getEmployee_id();
		// Only rows of the given type that belong to the signed-in employee.
		qb.where(qb.and(WeidianGoodsDao.Properties.Type.eq(stype),
				WeidianGoodsDao.Properties.Employee_id.eq(employeeId)));
		return qb.list();

	}
	
	public void setType(int type) {
		this.type = type;
	}
}
