/*
 * Shows the membership purchase page: it loads the plan prices from the server, fills four plan
 * buttons, shows the current user's VIP status, and runs payment through the SmApi SDK.
 * initListeners starts loadVipPrice, and when that succeeds it calls loadVipStatus and
 * bindPriceList. A plan button opens showPayDialog, whose pay action calls requestPay. With
 * payType 102 the WeChat path goes straight to startWxPay, while any other value first creates an
 * order on the server and then calls startAliPay. A successful payment calls loadVipStatus again.
 * payType, payGood and payInfo are fields that carry state across these steps, and the login flag
 * and username come from PreferenceHelper.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Response;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;
import com.youth.banner.Banner;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.CodeBean;
import com.jalsator.wzzyy.entry.NewPayResp;
import com.jalsator.wzzyy.entry.VideoVipPriceResp;
import com.jalsator.wzzyy.entry.WhetherVipResp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.PaySign;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.view.GlideImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;

public class MonthlyPaymentFragment extends BaseFragment {

	private static final String TAG = MonthlyPaymentFragment.class.getSimpleName();
	Unbinder unbinder;

	@Nullable
	@BindView(R.id.multiStateView)
	MultiStateView multiStateView;

	@BindView(R.id.username_tv)
	TextView usernameTv;
	@BindView(R.id.remaining_day_tv)
	TextView remainingDayTv;
	@BindView(R.id.banner)
	Banner banner;
	@BindView(R.id.a_month_pay_btn)
	Button aMonthPayBtn;
	@BindView(R.id.a_year_pay_btn)
	Button aYearPayBbtn;
	@BindView(R.id.hay_pay_btn)
	Button hayPayBtn;
	@BindView(R.id.lifelong_pay_btn)
	Button lifelongPayBtn;
	@BindView(R.id.om_price_tv)
	TextView omPriceTv;
	@BindView(R.id.hp_tv)
	TextView hpTv;
	@BindView(R.id.ay_price_tv)
	TextView ayPriceTv;
	@BindView(R.id.lifelong_cast_tv)
	TextView lifelongCastTv;
	/**
	 * Overwritten in showPayDialog from the chosen button's price and used only for the amount
	 * shown in the dialog.
	 */
	private double payMoney = 8.8;
	/**
	 * requestPay checks only for 102, the WeChat path, so every other value takes the
	 * order-then-Alipay path. showPayDialog resets it to 101 each time the dialog opens.
	 */
	private int payType = 101; // 默认支付宝支付
	@BindView(R.id.ay_cast_tv)
	TextView ayCastPriceTv;
	@BindView(R.id.hcp_tv)
	TextView hayCastPriceTv;

	/**
	 * Built in requestPay (or in its order callback) and read by startAliPay and startWxPay, so it
	 * must be set before either runs.
	 */
	private Good payGood;
	/**
	 * Assigned only from the order response on the non-WeChat path.
	 */
	private String payInfo;
	private Dialog loadingDialog;
	private Dialog payDialog;

	private Call<VideoVipPriceResp> vipPriceCall;
	private Call<NewPayResp> payCall;
	private Call<WhetherVipResp> vipStatusCall;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_monthly_payment, container, false);
		// Binding comes before super.onCreateView, so the @BindView fields are already set when
		// the base class code runs.
		unbinder = ButterKnife.bind(this, view);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		title.setText("开通包月服务");
	}

	@Override
	public void initView() {
		super.initView();
		// Strikes through the two original-price labels, which bindPriceList fills with rePrice.
		hayCastPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		ayCastPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The logged-out label set below also marks that state for onClick, which acts on a
		// username tap only when this exact text is shown.
		if (new PreferenceHelper(getContext(), "isLogin").getBoolean("isLogin", false)) {
			// 已经登录
			String username = new PreferenceHelper(getContext(), "username").getString("username", null);
			usernameTv.setText(username);

		} else {
			// 未登录
			usernameTv.setText("点击登录");
		}

		// 设置Banner
		List<Integer> bannerList = new ArrayList<>();
		bannerList.add(R.mipmap.card_banner);
		bannerList.add(R.mipmap.card_banner2);
		//设置banner样式
		banner.setBannerStyle(1);
		//设置图片加载器
		banner.setImageLoader(new GlideImageLoader());
		//设置图片集合
		banner.isAutoPlay(true);
		// Slides change every 2000 ms.
		banner.setDelayTime(2000);
		banner.setImages(bannerList);
		//banner设置方法全部调用完毕时最后调用
		banner.start();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		loadVipPrice();
	}

	/**
	 * 获取VIP价格
	 */
	private void loadVipPrice() {
		// With no network no request is made and the error view shows at once.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
		} else {
			multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
			vipPriceCall =
					ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/")
							.getVipPrice("1.1", "配音师", "视频合成");
			vipPriceCall.enqueue(new retrofit2.Callback<VideoVipPriceResp>() {
				@Override
				public void onResponse(Call<VideoVipPriceResp> call, Response<VideoVipPriceResp> response) {
					VideoVipPriceResp resp = response.body();
					MyLog.info(TAG, resp.toString());
					// Status is requested before the prices are bound. The view changes to content
					// only when loadVipStatus succeeds, so until then the loading state stays.
					if ("SUCCESS".equals(resp.getApiState())) {
						loadVipStatus();
						List<CodeBean> codeBeans = resp.getVipPriceList();
						bindPriceList(codeBeans);
					} else {
						multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
					}
				}

				@Override
				public void onFailure(Call<VideoVipPriceResp> call, Throwable t) {
					// multiStateView is declared @Nullable, hence the check here.
					if (GeneralUtils.notNull(multiStateView))
						multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
				}
			});
		}
	}


	/**
	 * 检查Vip服务状态
	 */
	private void loadVipStatus() {
		String userName =
				new PreferenceHelper(getContext(), "username").getString("username", null);
		// Builds the JSON body from parallel key and value arrays, and the username may be null
		// when none was saved.
		String str =
				GeneralUtils.toJsonString(new String[]{"Apiversion", "APP_Name", "User_Phone"},
						new String[]{"1.1", "配音师", userName});
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), str);
		vipStatusCall =
				ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").checkVip(body);
		vipStatusCall.enqueue(new retrofit2.Callback<WhetherVipResp>() {
			@Override
			public void onResponse(Call<WhetherVipResp> call, Response<WhetherVipResp> response) {
				WhetherVipResp resp = response.body();
				MyLog.info(TAG, resp.toString());
				if ("SUCCESS".equals(resp.getApiState())) {
					WhetherVipResp.CodeBean codeBean = resp.getVipPrice();
					String vipId = codeBean.getSvipId();
					// An svipId of "0" leads to the not-yet-a-member text, and any other id shows
					// a day count.
					if ("0".equals(vipId)) {
						// 未开通
						remainingDayTv.setText("当前暂未开通会员");
					} else {
						String dueTime = codeBean.getDueDatetime();
						MyLog.info(TAG, "onResponse: " + dueTime + ", " + GeneralUtils.currentDateTime());
						// With a day count above 1000 the permanent-member text shows instead. For
						// example, 30 gives "服务剩余天数  30天".
						int days = GeneralUtils.daysBetween(dueTime, GeneralUtils.currentDateTime());
						if (days > 1000) {
							remainingDayTv.setText("您已开通永久会员");
						} else {
							remainingDayTv.setText("服务剩余天数  " + days + "天");
						}
					}
					// Set only on SUCCESS; on another state, or on failure, which only logs, the
					// view keeps its current state.
					multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}
			}

			@Override
			public void onFailure(Call<WhetherVipResp> call, Throwable t) {
				MyLog.info(TAG, t.getMessage());
			}
		});
	}

	/**
	 * One handler serves the back, retry, username and four plan ids, and it branches on the view
	 * id.
	 */
	@OnClick({R.id.ll_back, R.id.again_load, R.id.username_tv, R.id.a_month_pay_btn, R.id.hay_pay_btn, R.id.a_year_pay_btn,
			R.id.lifelong_pay_btn})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.username_tv:
				// 点击登录按钮
				if ("点击登录".equals(usernameTv.getText().toString())) {
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.main_fragment_layout, LoginFragment.getInstance())
							.addToBackStack(null)
							.commit();
				}
				break;
			case R.id.again_load:
				// A retry is skipped while a request is in flight, so taps cannot start
				// overlapping price loads.
				if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
					loadVipPrice();
				}
				break;

			case R.id.a_month_pay_btn:
				// 月包支付
				showPayDialog("一个月会员", aMonthPayBtn.getTag().toString());
				break;
			case R.id.hay_pay_btn:
				// 半年支付
				showPayDialog("半年会员", hayPayBtn.getTag().toString());
				break;
			case R.id.a_year_pay_btn:
				// 一年
				showPayDialog("一年会员", aYearPayBbtn.getTag().toString());
				break;
			case R.id.lifelong_pay_btn:
				// 永久
				showPayDialog("永久会员", lifelongPayBtn.getTag().toString());
				break;
			case R.id.ll_back:
				getFragmentManager().popBackStack();
				break;
		}

	}

	/**
	 * Opens the bottom pay sheet for one plan. The price string passes unchanged to requestPay,
	 * while payMoney holds its parsed value only for display.
	 */
	private void showPayDialog(String name, String price) {
		payType = 101;
		View layout = View.inflate(getContext(), R.layout.dialog_pay, null);
		payDialog = DialogUIUtils.showCustomBottomAlert(getContext(), layout).show();
		payMoney = Double.parseDouble(price);

		final TextView orderMoney = ButterKnife.findById(layout, R.id.order_money_tv);
		final RadioButton aliPayBtn = ButterKnife.findById(layout, R.id.ali_pay);
		final RadioButton wxPayBtn = ButterKnife.findById(layout, R.id.wx_pay);
		final RelativeLayout aliPayLay = ButterKnife.findById(layout, R.id.ali_pay_layout);
		final RelativeLayout wxPayLay = ButterKnife.findById(layout, R.id.wx_pay_layout);

		TextView payTv = ButterKnife.findById(layout, R.id.pay_tv);
		ImageView closeIv = ButterKnife.findById(layout, R.id.dialog_close_iv);
		// payMoney is a double, so a price of "30" shows as "30.0元".
		orderMoney.setText(payMoney + "元");
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();
			}
		});
		payTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment method is taken from payType when pay is tapped, not when the dialog
				// opened.
				payDialog.dismiss();
				requestPay(name, price);
			}
		});
		// The two rows act as a radio group by hand: each click sets payType and checks one button
		// while clearing the other.
		aliPayLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 101;
				aliPayBtn.setChecked(true);
				wxPayBtn.setChecked(false);
			}
		});
		wxPayLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 102;
				aliPayBtn.setChecked(false);
				wxPayBtn.setChecked(true);
			}
		});

	}

	/**
	 * 包月支付
	 */
	private void requestPay(String taskName, String price) {
		// Converts yuan to whole cents. For "9.99", the product is 998.9999999999999, and rounding
		// half up to scale 0 gives 999, where an int cast would give 998.
		double money = Double.parseDouble(price) * 100;
		BigDecimal bd2 = new BigDecimal(money);
		final int pay_price = bd2.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		MyLog.info(TAG, "requestVipPay: " + price + "," + pay_price);
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtil.show(getContext(), "当前网络不可用~");
		} else {
			// The brand and the device's ANDROID_ID identify the client in both payment paths.
			String pid = android.os.Build.BRAND;
			String userName =
					new PreferenceHelper(getContext(), "username").getString("username", null);
			String UUID =
					Settings.Secure.getString(getContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The WeChat path fills Good with the client details and calls the SDK directly, with
			// no server order.
			if (payType == 102){
				payGood = new Good("配音师", pay_price, "", "127.0.0.1", pid, UUID, userName, taskName,
						"视频vip-配音师");
				startWxPay();
			}else{
				// The LinkedHashMap keeps the keys in insertion order in the JSON. Payment carries
				// the original price string, not the cent amount.
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				map.put("APPName", "配音师");
				map.put("pid", pid);
				map.put("client_id", UUID);
				map.put("Payment", price);
				map.put("UserName", userName);
				map.put("TaskName", taskName);
				map.put("PayType", "1");
				map.put("type", "视频vip-配音师");
				String body = new Gson().toJson(map, Map.class);
				RequestBody requestBody = RequestBody.create(
						MediaType.parse("application/json; charset=utf-8"), body);
				View dialogLayout = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
				loadingDialog =
						DialogUIUtils.showCustomAlert(getActivity(), dialogLayout, Gravity.CENTER, false, false).show();
				payCall =
						ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").createOrder(
								requestBody);
				MyLog.info(TAG, "requestVipPay: " + body + ", " + userName);
				payCall.enqueue(new retrofit2.Callback<NewPayResp>() {
					@Override
					public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
						// A merNo of "ERROR" means the order failed, and any other value becomes
						// payInfo for the Alipay call.
						String payInfo = response.body().getMerNo();
						loadingDialog.dismiss();
						if ("ERROR".equals(payInfo)) {
							ToastUtil.show(getContext(), "支付失败,请重试~");
						} else {
							// This Good carries the cent amount computed before the request.
							payGood = new Good("配音师", pay_price);
							payGood.setType("视频vip-配音师");
							MonthlyPaymentFragment.this.payInfo = payInfo;
							MyLog.info(TAG, "requestVipPay: " + MonthlyPaymentFragment.this.payInfo);
							startAliPay();
						}
					}

					@Override
					public void onFailure(Call<NewPayResp> call, Throwable t) {
						MyLog.info(TAG, t.getMessage());
						ToastUtil.show(getContext(), "支付失败，请重试");
						loadingDialog.dismiss();
					}
				});
			}
		}
	}


	/**
	 * 绑定价格
	 */
	private void bindPriceList(List<CodeBean> data) {
		// Each entry is matched by its exact timer label, so unknown labels are ignored and a
		// repeated label overwrites the earlier one. Only the 6-month and 1-year plans show
		// rePrice.
		for (int i = 0; i < data.size(); i++) {
			CodeBean bean = data.get(i);
			String price = bean.getPrice();
			String type = bean.getTimer();
			String rePrice = bean.getRePrice();
			if ("1个月".equals(type)) {
				omPriceTv.setText(price + "元");
				aMonthPayBtn.setText("￥" + price);
				// The tag is the only store of the plan price that onClick later reads.
				aMonthPayBtn.setTag(price);
				MyLog.info(TAG, "setVipPriceVisible: " + price);
			} else if ("6个月".equals(type)) {
				hpTv.setText(price + "元");
				hayPayBtn.setText("￥" + price);
				hayPayBtn.setTag(price);
				hayCastPriceTv.setText(rePrice + "元");
			} else if ("1年".equals(type)) {
				ayPriceTv.setText(price + "元");
				aYearPayBbtn.setText("￥" + price);
				aYearPayBbtn.setTag(price);
				ayCastPriceTv.setText(rePrice + "元");
			} else if ("终生".equals(type)) {
				lifelongCastTv.setText(price + "元");
				lifelongPayBtn.setText("￥" + price);
				lifelongPayBtn.setTag(price);
			}
		}
	}

	private void startAliPay() {
		// The SDK is initialised again before every payment.
		SmApi.init(getContext());
		try {
			// The signature is computed from payInfo and payGood. Any exception from signing or
			// the SDK call becomes one generic failure toast.
			payGood.setSign(PaySign.getAlipaySign(payInfo, payGood));
			MyLog.info(TAG, "handleMessage: " + payInfo);
			SmApi.Pay(4, payInfo, payGood, new SdkPay() {
				@Override
				public void payResult(int code, int platform) {
					MyLog.info(TAG, "ALI code=" + code + ", platform=" + platform);
					// Code 0 reloads the status so the remaining days update, code 4 shows the
					// network toast, and other codes give no feedback.
					if (code == 0) {
						// 支付success
						loadVipStatus();
					} else if (code == 4) {
						// 支付failed
						ToastUtil.show(getContext(), "当前网络不可用~");
					}
				}
			});

		} catch (Exception ex) {
			ToastUtil.show(getContext(), "支付失败");
		}

	}

	private void startWxPay() {
		SmApi.init(getContext());
		// Unlike the Alipay path, signing and paying here are not inside a try block.
		payGood.setSign(PaySign.getWxpaySign(payGood));
		SmApi.Pay(1, payInfo, payGood, new SdkPay() {
			@Override
			public void payResult(int resu, int payType) {
				MyLog.info(TAG, "WX code= " + resu + ", platform= " + payType);
				// 0 reloads the status, 3 asks the user to install WeChat, 4 reports the network,
				// -1 is ignored, and any other code shows a generic failure.
				if (resu == 0) {
					loadVipStatus();
				} else if (resu == 3) {
					ToastUtil.show(getContext(), "请先安装微信");
				} else if (resu == 4) {
					ToastUtil.show(getContext(), "当前网络不可用~");
				} else if (resu == -1) {

				} else {
					ToastUtil.show(getContext(), "支付失败~");
				}
			};
		});
	}
}
