/*
 * Builds a recharge screen: a grid of fixed amount buttons, a free-amount text field, a prediction
 * label and submit and clear buttons, all inflated from a layout chosen by screen type. Picking an
 * amount goes through valueListener and selectedAmount. submit() checks that amount against a
 * range and, for pay types 15 and 22, against the order's minimum, then reports an event and hands
 * the amount in hundredths to PayLauncher. reportPrediction fills predictView for a given amount,
 * and the clear button resets selectedAmount, the highlight and the label.
 */
package com.fentenix.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigFlags;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.util.UiUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChargeView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * 计算并显示预计到账金额
	 */
	static void reportPrediction(ChargeView chargeView, int value) {
		// Works in hundredths of the input, so value 10 becomes 1000.
		String amountText = Integer.toString(value * 100);
		BigDecimal bonus = new BigDecimal(0);
		BigDecimal amount = new BigDecimal(amountText);
		// chargeFeeRate is a percentage string and must parse as a float; a zero or negative rate
		// leaves bonus at 0.
		if (Float.parseFloat(chargeView.orderInfo.chargeFeeRate) > 0.0F) {
			// The rate becomes a fraction and then the deducted part: rate 5 gives 5 / 100 = 0.05,
			// and 1000 × 0.05 = 50.
			bonus = new BigDecimal(Float.parseFloat(chargeView.orderInfo.chargeFeeRate));
			bonus = bonus.divide(new BigDecimal(100));
			bonus = amount.multiply(bonus);
		}
		// The result is (amount minus deduction) / 100 × 10, which is value × 10 less the rate
		// share: (1000 − 50) / 100 × 10 = 95, shown as "95.0".
		BigDecimal predicted = amount.subtract(bonus)
				.divide(new BigDecimal(100)).multiply(new BigDecimal(10));
		String predictText = String.format(
				ResourceUtil.getString(chargeView.context,
						"aipay_predict_value"),
				new DecimalFormat("0.0").format(predicted));
		String text;
		// The deduction text is appended only when it is at least one whole hundredth; the 50 from
		// the example is appended as 0.5.
		if (bonus.intValue() > 0) {
			text = predictText
					+ String.format(ResourceUtil.getString(
							chargeView.getContext(), "aipay_predict_add"),
							bonus.divide(new BigDecimal(100)).toString());
		} else {
			text = predictText;
		}
		// The label becomes visible here, and the clear branch in onClick hides it again.
		chargeView.predictView.setVisibility(View.VISIBLE);
		chargeView.predictView.setText(text);
	}

	/**
	 * Field initializers run before the constructor body, so the watcher receives this view before
	 * any child view has been looked up.
	 */
	private TextWatcher textWatcher = new OtherAmountWatcher(this);
	/**
	 * 充值上下文
	 */
	Context context;

	/**
	 * 标题栏
	 */
	private TitleBar titleBar;

	/**
	 * 面额占的列数，默认为3
	 */
	private int columnCount = 3;

	/**
	 * 充值结果监听器
	 */
	PayViewManager viewManager;

	/**
	 * 是否保留此页面
	 */
	private boolean keepOpen;

	/**
	 * 充值信息
	 */
	OrderInfo orderInfo;

	/**
	 * 充值金额选项
	 */
	private int[] valueOptions;

	/**
	 * 所有的面额按钮
	 */
	private List<View> valueButtons = new ArrayList<View>();

	/**
	 * 面额容器
	 */
	private LinearLayout valuesLayout;

	/**
	 * 其他面额输入框
	 */
	EditText otherValueEdit;

	/**
	 * 预计到账提示标签
	 */
	TextView predictView;

	/**
	 * 面额选中监听器
	 */
	ValueSelectListener valueListener = new AmountSelectListener(this);

	/**
	 * 选中的金额(元)
	 */
	int selectedAmount = 0;

	/**
	 * 提交按钮
	 */
	private Button submitButton;

	/**
	 * 清空按钮
	 */
	Button clearButton;

	public ChargeView(final Context context, final PayViewManager listener,
			final boolean keepOpen, final OrderInfo orderInfo) {
		super(context);

		this.context = context;

		// Wide layouts use four columns, and buildValueButtons sizes its rows from columnCount.
		if (ConfigFlags.wideLayout) {
			columnCount = 4;
		} else {
			columnCount = 3;
		}

		// 监听器设置
		this.viewManager = listener;
		this.keepOpen = keepOpen;
		this.orderInfo = orderInfo;

		// These values become button labels and button tags. With 11 entries, both 3 and 4 columns
		// give 12 cells, leaving one empty filler cell.
		valueOptions = new int[] { 1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100 };

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// 将充值选项内嵌到这个视图
		if (SDKApi.mScreenType == 0) {
			// Screen type 0 uses the _h layout and every other value uses the _v one; both must
			// define the ids looked up below.
			LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(context, "aipay_charge_face_h"),
					this);
		} else {
			LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(context, "aipay_charge_face_v"),
					this);
		}

		// These lookups must come before buildValueButtons, which adds its rows to valuesLayout.
		valuesLayout = (LinearLayout) findViewById(ResourceUtil.getIdId(
				context, "v_charge_values"));
		otherValueEdit = (EditText) findViewById(ResourceUtil.getIdId(context,
				"et_other_value"));
		predictView = (TextView) findViewById(ResourceUtil.getIdId(context,
				"tv_predict_value"));
		submitButton = (Button) findViewById(ResourceUtil.getIdId(context,
				"btn_submit"));
		clearButton = (Button) findViewById(ResourceUtil.getIdId(context,
				"btn_clear"));

		// 使用xml里面的按钮布局
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 其他金额输入框
		otherValueEdit.setOnClickListener(this);
		otherValueEdit.addTextChangedListener(textWatcher);
		otherValueEdit
				.setOnEditorActionListener(new SubmitOnEditorActionListener(
						this));

		// 创建充值金额按钮
		buildValueButtons();

		// 标题栏
		this.titleBar = new TitleBar(context,
				findViewById(ResourceUtil.getIdId(context, "v_title_bar")));
		this.titleBar
				.setLeftButton(new ExitClickListener(this));
		this.titleBar.setTitleText(orderInfo.title);

		// Pay types not listed report nothing. The same grouping (1/20, 9/21, 15, 22) recurs in
		// submit, reportPageOpen and ExitClickListener.
		switch (this.orderInfo.payType) {
		case 1:
		case 20:
			EventReporter.report("22331", null);
			break;
		case 9:
		case 21:
			EventReporter.report("22431", null);
			break;
		case 15:
			EventReporter.report("22531", null);
			break;
		case 22:
			EventReporter.report("22131", null);
			break;
		}
	}

	/**
	 * Buttons share a row through weight 1. A value of 0 or less makes a transparent filler with
	 * no tag, and selectValueButton and the listener setup use that null tag to skip fillers.
	 */
	private Button createValueButton(final int value,
			final int marginLeft, final int marginRight) {
		// 创建一个面额按钮
		LayoutParams childParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiUtils.dpToPx(40, getContext()));
		childParams.setMargins(marginLeft, 0, marginRight, 0);
		childParams.weight = 1;

		Button valueButton = new Button(getContext());
		valueButton.setLayoutParams(childParams);

		int textColor = getContext().getResources().getColor(
				ResourceUtil.getColorId(getContext(),
						"aipay_charge_textcolor_selector"));
		valueButton.setTextColor(textColor);
		if (value > 0) {
			valueButton.setText(String.format(
					ResourceUtil.getString(getContext(), "aipay_balance_yuan"),
					value));
			valueButton.setTag(value);
			valueButton.setBackgroundResource(ResourceUtil.getDrawableId(
					getContext(), "aipay_charge_value_selector"));
		} else {
			valueButton.setBackgroundColor(getContext().getResources()
					.getColor(
							ResourceUtil.getColorId(getContext(),
									"aipay_transparent")));
		}

		return valueButton;
	}

	/**
	 * valueIndex is a position in valueButtons. An index that matches no button, such as -1 from
	 * the clear handler, returns every tagged button to the unselected colours.
	 */
	void selectValueButton(final int valueIndex) {
		for (int i = 0; i < valueButtons.size(); ++i) {
			Button valueButton = (Button) valueButtons.get(i);
			if (valueButton.getTag() == null) {
				continue;
			}

			if (i == valueIndex) {
				valueButton.setBackgroundResource(ResourceUtil.getColorId(
						getContext(), "aipay_blue"));
				valueButton.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "aipay_white")));
			} else {
				valueButton.setBackgroundResource(ResourceUtil.getColorId(
						getContext(), "aipay_grey_light"));
				valueButton.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "aipay_black_2")));
			}
		}
	}

	/**
	 * Toast提示框
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 构造面额按钮
	 */
	private void buildValueButtons() {
		// Ceiling division: 11 options in 3 columns give 11 / 3 + 1 = 4 rows, and in 4 columns
		// give 11 / 4 + 1 = 3 rows.
		int rowCount = (valueOptions.length % columnCount == 0) ? valueOptions.length
				/ columnCount
				: valueOptions.length / columnCount + 1;

		int idx2 = 0;
		for (int i = 0; i < rowCount; ++i) {
			// 创建一行充值按钮
			LinearLayout.LayoutParams valuesParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			valuesParams.setMargins(0, UiUtils.dpToPx(12, getContext()), 0, 0);

			LinearLayout valueLayout = new LinearLayout(getContext());
			valueLayout.setOrientation(LinearLayout.HORIZONTAL);
			valueLayout.setLayoutParams(valuesParams);
			valuesLayout.addView(valueLayout);

			for (int j = 0; j < columnCount; ++j) {
				// Cells past the end of valueOptions get 0 and become fillers.
				int value = 0;
				if (idx2 < valueOptions.length) {
					value = valueOptions[idx2];
				}

				Button button = null;
				// Outer cells get 10dp toward the middle and the middle cells get 5dp on each
				// side; the last column of a 4-column grid is laid out like the third.
				switch (j) {
				case 0:
					button = createValueButton(value, 0,
							UiUtils.dpToPx(10, getContext()));
					break;
				case 1:
					button = createValueButton(value,
							UiUtils.dpToPx(5, getContext()),
							UiUtils.dpToPx(5, getContext()));
					break;
				default:
					button = createValueButton(value,
							UiUtils.dpToPx(10, getContext()), 0);
					break;
				}
				valueLayout.addView(button);
				valueButtons.add(button);

				idx2++;
			}
		}

		// 为每个面额按钮设置点击监听
		for (int i = 0; i < valueButtons.size(); ++i) {
			Button valueButton = (Button) valueButtons.get(i);

			// 不是空按钮才添加事件
			if (valueButton.getTag() != null) {
				OnClickListener listener = new ValueButtonClickListener(this, i, valueButton);
				valueButton.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 提交充值详情
	 */
	public final void submit() {
		// selectedAmount is in whole units and must lie in 1..99999, so 0 from no selection or a
		// clear shows the error toast.
		if (selectedAmount > 0 && selectedAmount <= 99999) {
			if (orderInfo.payType == 15 || orderInfo.payType == 22) {
				// minAmount is in hundredths, and integer division drops the remainder, so 1050
				// yields a threshold of 10.
				if (selectedAmount < orderInfo.minAmount / 100) {
					String errorText = "银行卡最小充值金额为"
							+ new BigDecimal(orderInfo.minAmount)
									.divide(new BigDecimal(100))
							+ "元，请重新输入";
					showToast(errorText);
					return;
				}
			}

			HashMap<String, String> map = new HashMap<String, String>();
			// The event value is the amount in hundredths as text, so 25 becomes "2500".
			map.put("面额", ((100 * selectedAmount) + ""));

			// Unlisted pay types skip the event but still reach PayLauncher. It receives the
			// amount converted to hundredths and a ChargeResultListener bound to this view.
			switch (orderInfo.payType) {
				case 1:
				case 20:
					EventReporter.report("22332", map);
					break;
				case 9:
				case 21:
					EventReporter.report("22432", map);
					break;
				case 15:
					EventReporter.report("22532", map);
					break;
				case 22:
					EventReporter.report("22132", map);
					break;
			}

			// 调用充值插件
			PayLauncher.launch(viewManager.activity,
					keepOpen, orderInfo.payType, MyApplication
							.getInstance().mPricingMessageResponse
							.getSelectedFee(), orderInfo, new BigDecimal(
							selectedAmount).multiply(new BigDecimal(100))
							.intValue(), new ChargeResultListener(this),
					new String[] {});

		} else {
			// Reached for any amount outside 1..99999.
			showToast(ResourceUtil.getString(getContext(),
					"aipay_pay_value_error"));
		}
	}

	/**
	 * 页面打开
	 */
	public final void reportPageOpen() {
		// The constructor does not call this; it only reports the page-open event for the current
		// payType.
		switch (orderInfo.payType) {
			case 1:
			case 20:
				EventReporter.report("22333", null);
				break;
			case 9:
			case 21:
				EventReporter.report("22433", null);
				break;
			case 15:
				EventReporter.report("22533", null);
				break;
			case 22:
				EventReporter.report("22133", null);
				break;
		}
	}

	/**
	 * Implemented by valueListener, which receives the button's position in valueButtons and the
	 * amount from its tag.
	 */
	public interface ValueSelectListener {
		/**
		 * 选中指定的面额
		 * 
		 * @param valueIndex
		 */
		public void onValueSelected(final int valueIndex, final int value);
	}

	@Override
	public final void onClick(final View v) {
		// The clicked view's id is compared with ids resolved by name on each click, and each of
		// the three checks runs independently.
		if (v.getId() == ResourceUtil.getIdId(getContext(), "btn_submit")) {
			submit();
		}

		if (v.getId() == ResourceUtil.getIdId(getContext(), "btn_clear")) {
			// Clearing resets the field, the selected amount and the highlight, then hides the
			// prediction label and the clear button itself.
			otherValueEdit.setText("");
			selectedAmount = 0;
			selectValueButton(-1);
			predictView.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}

		if (v.getId() == ResourceUtil.getIdId(getContext(), "et_other_value")) {
			otherValueEdit.setCursorVisible(true);
		}
	}
}
