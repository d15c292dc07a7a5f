/*
 * Loads the bus-code count summary over HTTP and shows it in the sale_squad_week layout as a list
 * with totals. Views are found in onViewCreated, before onActivityCreated sends the request. The
 * callback parses the reply, stores the bean in queryBusCodeCount and hands SUCCESS, FAIL or ERROR
 * to the handler, which updates the views or shows a toast. The bean field is shared between the
 * callback and the handler and is written before SUCCESS is posted.
 */
package com.hy.estation.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hy.estation.adapter.SaleSquadDetailAdapter;
import com.hy.estation.base.BaseFragment;
import com.hy.estation.bean.QueryBusCodeCount;
import com.hy.estation.impl.CallResult;
import com.hy.estation.untils.GsonUtil;
import com.hy.estation.untils.HttpUtils;
import com.hy.estation.untils.ToastUtil;
import com.hy.estations.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquadYearFragment extends BaseFragment {
	private TextView tv_bclx;// 班次类型
	private TextView tv_zje1;// 总金额1
	private TextView tv_sps1;// 售票数1
	private TextView tv_ksps;// 可售票数
	private ListView lv_weekDetail;// 详情
	private SaleSquadDetailAdapter detailAdapter;
	/**
	 * Assigned only on the "000000" path, right before SUCCESS is sent, and read only when
	 * handling SUCCESS.
	 */
	private QueryBusCodeCount queryBusCodeCount;
	private final int SUCCESS = 1;
	private final int FAIL = 2;
	private final int ERROR = 3;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// 请求成功
				if (queryBusCodeCount.getBusCodeList() != null) {
					detailAdapter = new SaleSquadDetailAdapter(getActivity(),
							queryBusCodeCount.getBusCodeList());
					lv_weekDetail.setAdapter(detailAdapter);
				}
				// A count of 30 is shown as "30班次".
				tv_bclx.setText(queryBusCodeCount.getBusCodeCount() + "班次");
				tv_ksps.setText(queryBusCodeCount.getAllowTicketCount());
				tv_sps1.setText(queryBusCodeCount.getTicketCount());
				tv_zje1.setText(queryBusCodeCount.getMoneyCount());
				break;
			case FAIL:
				// 请求失败
				ToastUtil.show(getActivity(), msg.obj.toString());
				break;
			case ERROR:
				// 请求错误
				ToastUtil.show(getActivity(), "网络错误");
				break;

			default:
				break;
			}
		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means the root layout_* attributes in the XML are not applied.
		return inflater.inflate(R.layout.sale_squad_week, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views must exist before loadSoure runs, since its handler writes to them.
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each activity creation issues a fresh request.
		loadSoure();
	}

	private void initViews(View view) {
		tv_bclx = (TextView) view.findViewById(R.id.tv_bclx);
		tv_ksps = (TextView) view.findViewById(R.id.tv_ksps);
		tv_sps1 = (TextView) view.findViewById(R.id.tv_sps);
		tv_zje1 = (TextView) view.findViewById(R.id.tv_spje);
		lv_weekDetail = (ListView) view.findViewById(R.id.lv_weekDetail);
	}

	/**
	 * 数据加载
	 */
	private void loadSoure() {
		// 1、获取数据-网络请求
		// 2、更新界面
		Map<String, Object> map = new HashMap<>();
		map.put("countType", "1");
		String url = "http://203.0.113.10/com/yxd/pris/kedolaopen/driver/queryBusCodeCount.action";
		HttpUtils.getInstance().Request(getActivity(), "", true, map, url,
				new CallResult() {

					@Override
					public void ResultSuccess(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String isSucess = jsonObject
									.getString("akfAjaxResult");// 返回状态码
							// If the status is not "0", nothing is posted and the screen does not
							// change.
							if ("0".equals(isSucess)) {
								JSONObject values = jsonObject
										.getJSONObject("values");
								JSONObject result = values
										.getJSONObject("result");
								// If "msg" is absent, getString throws here, and the catch below
								// sends ERROR.
								Message mes = Message.obtain();
								mes.obj = result.getString("msg");

								// Only "000000" means success; other codes produce a FAIL toast
								// with the server message.
								if ("000000"
										.equals(result.getString("code"))) {
									// 请求成功
									queryBusCodeCount = GsonUtil.parse(
											result.toString(),
											QueryBusCodeCount.class);
									mes.what = SUCCESS;
									handler.sendMessage(mes);
								} else {
									mes.what = FAIL;
									handler.sendMessage(mes);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// JSON errors give the same toast as a failed request.
							handler.sendEmptyMessage(ERROR);
						}

					}

					@Override
					public void ResultFail(String json) {
						// The failure argument is ignored in favour of the generic error toast.
						handler.sendEmptyMessage(ERROR);

					}
				});
	}
}
