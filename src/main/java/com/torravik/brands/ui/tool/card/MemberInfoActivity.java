/*
 * Shows a member card passed in the intent as "card" (logo, name, code, balance, points) and lets
 * staff submit a balance deduction, a remark and an order through CardApi.modifyCard. Three tab
 * buttons set curindex, swap which input field and sign marks are visible, and recolour
 * themselves; one TextWatcher lights the submit button whenever there is something to send. A new
 * intent with a non-empty "list" swaps in the order list and calls getOrderInfo, which stores the
 * fetched order's id and amount in orderid and realamount. The fields money, remark, orderid,
 * realamount and curindex are shared by the watcher, the click handler and the network callbacks,
 * and all are reset after a successful submit.
 */
package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.CardCustomerOrderAdapter;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.json.Card;
import com.torravik.brands.model.api.json.CustomerOrder;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.task.CustomerOrderUploadBean;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.ImageUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.RoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youxiachai.ajax.ICallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so onClick dispatches on the view id for the tabs,
 * view-detail row, order entry button and submit button.
 */
public class MemberInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private CircleImageView vavatar;
	/**
	 * vMarkTv and vrmbMarkTv work as a pair: on the order tab they read "￥" and the order amount,
	 * and on the balance tab they read "-" and "￥"; the remark tab hides both.
	 */
	private TextView vBusiness, vCardName, vCardNo, vOver, vMarkTv,vrmbMarkTv;
	private RoundButton vOverBtn, vOrderBtn, vRemarkBtn;
	private ImageButton vmodify;// 修改
	private Button vinputOrderbtn;// 录入订单
	private TextView vpoint;// 积分
	private EditText vinputOverEt, vinputOrderEt, vinputRemarkEt;
	private TextView voptionover;
	private LinearLayout vviewDetai;// 查看详情
	private LinearLayout vinputOrder; // 录入订单的布局

	private ListView vorderlv; // 客户的订单

	/**
	 * Filled from the "list" extra in onNewIntent; only its size is checked here.
	 */
	private List<CustomerOrderUploadBean> list = new ArrayList<CustomerOrderUploadBean>();
	/**
	 * May be null when the intent has no "card" extra; after a successful deduction its money is
	 * overwritten with the new balance.
	 */
	private Card card;
	/**
	 * Created hidden in initView, shown when a submit starts and dismissed in both modifyCard
	 * callbacks.
	 */
	private ProgressDialog dialog;
	AppInfo info;

	private List<CustomerOrder> orders = new ArrayList<CustomerOrder>();

	private long user_id;

	/**
	 * Empty means no order is attached; set by getOrderInfo, sent with modifyCard and cleared
	 * after a successful submit.
	 */
	private String orderid = ""; // 订单id

	/**
	 * Read from the balance field only at submit time, and written back into that field when the
	 * balance tab is reopened.
	 */
	private String money = ""; // 余额
	private String remark = ""; // 备注

	/**
	 * Order amount with ".00" removed, e.g. "120.00" becomes "120" while "120.50" stays as is; a
	 * non-empty value alone is enough to light the submit button.
	 */
	private String realamount = ""; // 金额

	/**
	 * Defaults to the order tab, matching the order button being highlighted in initView.
	 */
	private int curindex = 0; // 当前选中下标 0 订单 1余额, 2备注

	/** 录入订单的requestCode */
	public final static int REQUEST_INPUTORDER = 0x1b;

	/** 输入法控制 */
	InputMethodManager inputManager;

	/**
	 * Attached to all three input fields; it checks balance text, then remark text, then
	 * realamount, and any non-empty one selects the highlighted drawable. It reads the live field
	 * text, not the money and remark fields, which only change at submit.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 余额输入有值
			if (!"".equals(vinputOverEt.getText().toString())) {

				vmodify.setBackground(getResources().getDrawable(
						R.drawable.btn_submit_select));
			} else if (!"".equals(vinputRemarkEt.getText().toString())) {
				// 备注条件满足
				vmodify.setBackground(getResources().getDrawable(
						R.drawable.btn_submit_select));

			} else if (!"".equals(realamount)) {
				// 金额条件满足
				vmodify.setBackground(getResources().getDrawable(
						R.drawable.btn_submit_select));
			} else {
				// Every source is empty, so the button gets its plain drawable.
				vmodify.setBackground(getResources().getDrawable(
						R.drawable.btn_submit));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every findViewById there depends on it.
		setContentView(R.layout.activity_card_memberinfo);
		initTitleBar();
		initView();

	}

	private void initView() {
		// LoadingDialog.show displays the dialog and it is dismissed at once, so the instance
		// exists for dialog.show() at submit time.
		dialog = LoadingDialog.show(this, "加载中...");
		dialog.dismiss();
		card = (Card) getIntent().getSerializableExtra("card");
		vavatar = (CircleImageView) findViewById(R.id.iv_avatar);
		info = PanelManager.getInstance().getAppInfo(this);
		vBusiness = (TextView) findViewById(R.id.business_tv);
		// Color.parseColor throws on a string it cannot parse, so the app info's button colour
		// must be a valid colour string such as "#RRGGBB"; the same value tints whichever tab is
		// selected.
		vBusiness.setTextColor(Color.parseColor(info.getButton_color()));

		vCardName = (TextView) findViewById(R.id.cardname_tv);
		vCardNo = (TextView) findViewById(R.id.cardno_tv);

		vOver = (TextView) findViewById(R.id.over_tv);
		vpoint = (TextView) findViewById(R.id.point_tv);
		vOverBtn = (RoundButton) findViewById(R.id.over_btn);
		vOverBtn.setOnClickListener(this);
		vOverBtn.setButtonColor(Color.WHITE);

		vOrderBtn = (RoundButton) findViewById(R.id.order_btn);
		vOrderBtn.setOnClickListener(this);
		vOrderBtn.setButtonColor(Color.parseColor(info.getButton_color()));

		vRemarkBtn = (RoundButton) findViewById(R.id.remark_btn);
		vRemarkBtn.setButtonColor(Color.WHITE);
		vRemarkBtn.setOnClickListener(this);
		vmodify = (ImageButton) findViewById(R.id.modifyAction_ib);
		vmodify.setOnClickListener(this);
		vinputOrderEt = (EditText) findViewById(R.id.input_et_order);
		vinputOverEt = (EditText) findViewById(R.id.input_et_over);
		vinputRemarkEt = (EditText) findViewById(R.id.input_et_remark);
		vrmbMarkTv=(TextView) findViewById(R.id.rmbmark_tv);
		// Starts at "0" because the order tab is selected and no order amount is stored yet.
		vrmbMarkTv.setText("0");
		// 添加文字监听
		vinputOrderEt.addTextChangedListener(watcher);
		// Every field shares one watcher, so typing in any of them re-evaluates the submit button.
		vinputOverEt.addTextChangedListener(watcher);
		vinputRemarkEt.addTextChangedListener(watcher);

		// The order field stays disabled and empty; the order reaches this screen through
		// getOrderInfo, not through typing.
		vinputOrderEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		vinputOrderEt.setEnabled(false);// 设置订单不可编辑
		vinputOrderEt.setText("");// 设置订单内容为空
		voptionover = (TextView) findViewById(R.id.option_two_tv);

		// Hidden until the balance tab is chosen.
		voptionover.setVisibility(View.GONE);
		vMarkTv = (TextView) findViewById(R.id.mark_tv);
		vMarkTv.setText("￥");
		// 查看详情
		vviewDetai = (LinearLayout) findViewById(R.id.viewdetail_ll);
		vviewDetai.setOnClickListener(this);

		// 录入订单的布局
		vinputOrder = (LinearLayout) findViewById(R.id.inputOrder_ll);

		// 录入订单
		vinputOrderbtn = (Button) findViewById(R.id.inputOrder_btn);
		vinputOrderbtn.setOnClickListener(this);

		vorderlv = (ListView) findViewById(R.id.customer_orders_listview);

		// With no card the screen keeps its default texts and submit is disabled; a click on view
		// detail or submit does nothing.
		if (card != null) {
			// Loads the logo only when it is non-empty; on success the loaded bitmap is replaced
			// by a rounded copy with radius 20, and on failure or cancel the view keeps whatever
			// image it had.
			if (!StringUtil.isEmpty(card.getLogo())) {
				final ImageView user_img = vavatar;
				ImageLoader.getInstance().displayImage(
						GetImageTask.getURL(card.getLogo()), user_img,
						ImageTools.getImageOption(), new ImageLoadingListener() {
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								user_img.setImageBitmap(ImageUtil
										.getRoundedCornerBitmap(loadedImage, 20));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}

			vCardName.setText(card.getCard_name());
			vCardNo.setText(card.getCard_code());
			// The balance is shown with a "￥" prefix; a successful deduction later rewrites it
			// with the reduced value.
			vOver.setText("￥" + card.getMoney());
			vpoint.setText(card.getPoint());

		} else {
			vmodify.setEnabled(false);
		}
	}

	private void initTitleBar() {
		mActionBar.setTitle("会员卡详情");
	}

	@Override
	public void onClick(View view) {
		// Both marks are made visible before the switch; only the remark tab hides them again.
		vMarkTv.setVisibility(View.VISIBLE);
		vrmbMarkTv.setVisibility(View.VISIBLE);
		switch (view.getId()) {
		case R.id.over_btn:
			curindex = 1;

			vinputOverEt.setVisibility(View.VISIBLE);

			vinputOrderEt.setVisibility(View.GONE);

			vinputRemarkEt.setVisibility(View.GONE);

			// The balance and remark tabs fetch the input manager on every click, while the order
			// tab fetches it only if it is still null.
			inputManager = (InputMethodManager) vinputOverEt.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.showSoftInput(vinputOverEt, 0);
			vMarkTv.setText("-");// 余额替换货币提示
			vrmbMarkTv.setText("￥");
			vinputOverEt.requestFocus();
			// Restores the amount last sent; after a successful submit money is "", so the field
			// opens empty.
			vinputOverEt.setText(money + "");// 默认显示
			vinputOverEt.setHint("请输入金额");

			voptionover.setVisibility(View.VISIBLE);
			vMarkTv.setVisibility(View.VISIBLE);
			vrmbMarkTv.setVisibility(View.VISIBLE);
			vinputOverEt.setInputType(InputType.TYPE_CLASS_NUMBER);

			// 余额亮色
			vOverBtn.setTextColor(R.color.white);
			vOrderBtn.setTextColor(R.color.black_333333);
			vRemarkBtn.setTextColor(R.color.black_333333);
			vOverBtn.setButtonColor(Color.parseColor(info.getButton_color()));
			vOrderBtn.setButtonColor(Color.WHITE);
			vRemarkBtn.setButtonColor(Color.WHITE);
			// 隐藏录入订单布局
			vinputOrder.setVisibility(View.GONE);

			break;
		case R.id.order_btn:
			curindex = 0;
			vMarkTv.setText("￥");// 订单货币加入
			// Falls back to "0" while realamount still holds the "" it starts with and is reset
			// to.
			vrmbMarkTv.setText((realamount == "" ? "0" : realamount));// 订单货币加入
			vinputOverEt.setVisibility(View.GONE);

			vinputOrderEt.setVisibility(View.VISIBLE);

			vinputRemarkEt.setVisibility(View.GONE);

			if (inputManager == null) {
				inputManager = (InputMethodManager) vinputOrderEt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// The order field is not typed into, so the keyboard is hidden rather than shown.
			inputManager.hideSoftInputFromWindow(
					vinputOrderEt.getWindowToken(), 0);

			vOverBtn.setTextColor(R.color.black_333333);
			vOrderBtn.setTextColor(R.color.white);
			vRemarkBtn.setTextColor(R.color.black_333333);
			vOverBtn.setButtonColor(Color.WHITE);
			vOrderBtn.setButtonColor(Color.parseColor(info.getButton_color()));
			vRemarkBtn.setButtonColor(Color.WHITE);
			// 录入订单可见
			vinputOrder.setVisibility(View.VISIBLE);

			break;
		case R.id.remark_btn:
			curindex = 2;
			vinputRemarkEt.requestFocus();

			vinputOverEt.setVisibility(View.GONE);

			vinputOrderEt.setVisibility(View.GONE);

			vinputRemarkEt.setVisibility(View.VISIBLE);
			inputManager = (InputMethodManager) vinputRemarkEt.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(vinputRemarkEt, 0);
			vinputRemarkEt.setHint("请输入备注内容");
			// Restores the remark last sent, which is "" after a successful submit.
			vinputRemarkEt.setText(remark + "");// 默认显示

			voptionover.setVisibility(View.GONE);

			vMarkTv.setVisibility(View.GONE);

			vrmbMarkTv.setVisibility(View.GONE);

			// 备注样式
			vinputRemarkEt.setInputType(InputType.TYPE_CLASS_TEXT);
			vOverBtn.setTextColor(R.color.black_333333);
			vOrderBtn.setTextColor(R.color.black_333333);
			vRemarkBtn.setTextColor(R.color.white);
			vOverBtn.setButtonColor(Color.WHITE);
			vOrderBtn.setButtonColor(Color.WHITE);
			vRemarkBtn.setButtonColor(Color.parseColor(info.getButton_color()));
			// 隐藏录入订单布局
			vinputOrder.setVisibility(View.GONE);
			break;
		case R.id.viewdetail_ll:
			Intent intent = new Intent(this, CardRecordActivity.class);
			Bundle bundle = new Bundle();
			// The "carddetail" flag is set before the null check; with no card nothing is started.
			bundle.putString("carddetail", "memberCard");
			if (card == null) {
				break;
			}
			// CardRecordActivity receives the card code together with the "memberCard" flag.
			bundle.putString("card_code", card.getCard_code());
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case R.id.inputOrder_btn:
			// 订单录入
			if (card != null) {

				// Passes the card holder's user id, the constant 1, name, mobile and card code to
				// ProfileEditActivity.showMe.
				ProfileEditActivity.showMe(this, new Long(card.getUser_id()),
						1, card
								.getRe_username(), card.getRe_mobile(), card
								.getCard_code());

			}

			break;
		case R.id.modifyAction_ib:
			/* 先校验输入的金额 */
			int auth_id = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();

			if (card == null) {
				vmodify.setEnabled(false);
				break;
			}
			// Both values are taken from the fields and trimmed at this moment; the watcher never
			// writes them.
			money = vinputOverEt.getText().toString().trim();
			remark = vinputRemarkEt.getText().toString().trim();

			// Checks run in order: StringUtil.isNumeric, then a positive whole number through
			// Integer.parseInt (so "0" gets the second toast), then at least one of money, remark
			// and orderid must be non-empty.
			if (!StringUtil.isNumeric(money)) {
				toast("请输入金额");
			} else if (!money.equals("") && Integer.parseInt(money) <= 0) {
				toast("请输入大于0的金额");
			}
			// 判断是否满足输入条件
			else {
				// 订单 余额 备注都为空时不能提交.
				if ("".equals(money) && "".equals(remark) && "".equals(orderid)) {
					toast("请录入订单,余额,备注其中一项才可以提交");
				} else {

					// Shown before the request; onSuccess and onError each dismiss it first.
					dialog.show();
					// 满足条件提交数据
					CardApi.modifyCard(this, auth_id, card.getCard_code(),// 会员卡
							// code
							money, orderid, remark,
							new ICallback<String>() {

								@Override
								public void onSuccess(String result,
										Enum<?> type, AjaxStatus ajaxStatus) {
									dialog.dismiss();

									// An empty reply is reported the same way as a network error.
									if (!StringUtil.isEmpty(result)) {
										debug(result);
										// status defaults to false and statusMsg to "" when a key
										// is missing, so such a reply takes the error branch with
										// an empty message.
										Map<String, Object> map = JSON
												.parseObject(result,
														HashMap.class);

										boolean status = false;
										String statusMsg = "";
										if (map.containsKey("status")) {
											status = (Boolean) map
													.get("status");
										}
										if (map.containsKey("statusMsg")) {
											statusMsg = map.get("statusMsg")
													+ "";
										}

										if (status) {
											((EditText) findViewById(R.id.input_et_over))
													.setText("");// 设置余额显示为空
											((EditText) findViewById(R.id.input_et_remark))
													.setText("");// 设置备注内容显示为空

											// The fetched order list is hidden and the order entry
											// layout shown, so another order can be attached.
											vorderlv
													.setVisibility(View.GONE);// 隐藏历史订单
											// 录入订单重新可见
											vinputOrder
													.setVisibility(View.VISIBLE);

											// Restores the sign marks for whichever tab is still
											// selected.
											if (curindex == 2) {// 如果备注等于2 ，那么其他就隐藏
												vMarkTv
														.setVisibility(View.GONE);
												vrmbMarkTv
												.setVisibility(View.GONE);
											} else if (curindex == 1) {
												vMarkTv
														.setVisibility(View.VISIBLE);
												vrmbMarkTv
												.setVisibility(View.VISIBLE);
												vMarkTv.setText("-");
												vrmbMarkTv.setText("￥");
											} else if (curindex == 0) {// 订单货币加入
												vMarkTv
														.setVisibility(View.VISIBLE);
												vrmbMarkTv
												.setVisibility(View.VISIBLE);
												vMarkTv.setText("￥");
												vrmbMarkTv.setText((realamount==""?"0":realamount));
											}

											// 修改扣除余额后剩下 card
											if (!money.equals("")) {
												// money was already checked numeric and above zero,
												// so parsing it cannot fail here; card's balance
												// may have decimals, which are kept. Example:
												// balance "500" and input "120" leave 380, shown as
												// "￥380"; balance "500.50" leaves "￥380.50".
												int deductMoney = Integer
														.parseInt(money);
												BigDecimal balance = new BigDecimal(card
																.getMoney());
												BigDecimal lastMoney = balance
														.subtract(new BigDecimal(deductMoney));
												// 扣除余额
												card
														.setMoney(lastMoney
																+ "");
												vOver.setText("￥" + lastMoney);// 余额减少
											}

											// Clears all stored input so the next submit starts
											// empty.
											realamount = "";
											money = "";
											remark = "";
											orderid = "";
											// Clearing the fields above fired the watcher while
											// realamount was still set, which may have lit the
											// button, so the plain drawable is set here after
											// realamount is cleared.
											findViewById(R.id.modifyAction_ib)
													.setBackground(
															getResources()
																	.getDrawable(
																			R.drawable.btn_submit));
											toast("提交成功");

										} else {// 提示错误原因
											// Shows the server's statusMsg as the reason.
											toast(statusMsg);
										}
									} else {
										toast("网络不给力");
									}

								}

								@Override
								public void onError(int code, String message) {
									dialog.dismiss();
									toast("网络不给力");
								}
							});
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Reads the "list", "user_id" and "order_id" extras; only a non-empty list switches the
		// screen to the order list and starts the fetch.
		list = (List<CustomerOrderUploadBean>) intent.getExtras()
				.getSerializable("list");
		user_id = intent.getExtras().getLong("user_id");
		String order_id = intent.getExtras().getString("order_id");
		if (list != null && list.size() > 0) {
			vorderlv.setVisibility(View.VISIBLE);
			vinputOrder.setVisibility(View.GONE);

			getOrderInfo(order_id);
			
		}
	}
	
	/**
	 * Shows the fetched order in place of any earlier one, then takes its id and amount for the next
	 * submit. Non-200 responses and errors are ignored with no message.
	 */
	public void getOrderInfo(final String order_id){
		CardApi.getCustomerOrderList(this, order_id, new ICallback<CardApi.OrderInfo>() {
			
						@Override
						public void onSuccess(CardApi.OrderInfo result, Enum<?> type,
								AjaxStatus ajaxStatus) {
							// Only HTTP 200 is handled; a false status shows "数据异常", and any other
							// code does nothing.
							if (ajaxStatus.getCode() == 200) {
								if (result.status) {
									// The list is cleared before adding, so the adapter always
									// shows just the single fetched order.
									orders.clear();
									orders.add(result.result);
	
									if (orders == null) {
										orders = new ArrayList<CustomerOrder>();
									}
									((ListView) findViewById(R.id.customer_orders_listview))
											.setAdapter(new CardCustomerOrderAdapter(
													MemberInfoActivity.this, orders));
									// After a successful fetch orders holds just the order
									// fetched now, so index 0 is the order to submit.
									orderid = orders.get(0).getOrder_id();

									// 获取扣除金额
									realamount =orders.get(0)
											.getReal_amount().replace(".00", "");


									// The button is highlighted directly because setting
									// realamount does not trigger the TextWatcher, which only runs
									// on field edits.
									vrmbMarkTv.setText(realamount);
									/* 改变modifyAction_ib的背景颜色 */
									vmodify.setBackground(getResources().getDrawable(
											R.drawable.btn_submit_select));
	
									if (orders != null && orders.size() < 1) {
										toast("暂无订单");
									}
								} else {
									toast("数据异常");
								}
	
							}
						}
	
						@Override
						public void onError(int code, String message) {
	
	
						}
					});
	}
	
}
