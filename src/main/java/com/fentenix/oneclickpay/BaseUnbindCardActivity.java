/*
 * Drives a one-click card payment screen whose input groups depend on what the payment presenter
 * asks for. onCreate copies the card number and the item and order responses from the launching
 * Intent into a presenter built by the subclass, then shows the masked card and the amount. It
 * hides every input group and reveals only those named in presenter.requiredParams. From then on,
 * group visibility is the shared state: updatePayButtonState, updateGetSmsCodeButtonState and
 * submitPayment each read it to decide which fields to check and which RequestParam entries to
 * send. The exit callbacks, onCreate and every failed validation report a statistics event tagged
 * with PayConfig.payChannelType.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.config.PayConfig;
import com.fentenix.fastpay.dialog.InputDialog;
import com.fentenix.fastpay.message.RequestParam;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.resource.ResourceLookup;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.ui.BankCardInfoLinearLayout;
import com.fentenix.fastpay.ui.SmsCountdown;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the presenter through createPresenter. The class also implements d, and its
 * method a stores the typed card password in cardPassword.
 */
public abstract class BaseUnbindCardActivity extends BaseEndSessionActivity implements com.yeepay.safekeyboard.d {
	/**
	 * Created once in onCreate. Its cardNo, itemsResponse and orderResponse are filled from the
	 * Intent before init() runs, and responseInfo and requiredParams are read only after that.
	 */
	protected OneClickPayPresenter presenter;
	/**
	 * Bound to getSmsCodeButton in onCreate.
	 */
	protected SmsCountdown smsCountdown;
	private TextView payAmount;
	private TextView agreeTextView;
	private Button payButton;
	/** 持卡人 */
	View holderNameLayout;
	EditText ownerNameEdit;
	/** 持卡人err */
	TextView nameErrorTip;

	/** identify */
	View identifyLayout;
	EditText identifyNumberEdit;
	private Button identifyClearButton;
	/** identify err */
	TextView identifyErrorTip;
	
	/**  信用卡 */
	View creditCardInfoLayout;
	TextView validateText;
	TextView cvv2Text;
	LinearLayout cvv2ErrorLayout;
	
	/** 手机号码 */
	View phoneLayout;
	EditText phoneNumberEdit;
	private Button phoneClearButton;
	/** 手机号码 err */
	TextView phoneErrorTip;

	
	/** 持卡人短信验证码 */
	View smsCodeLayout;
	EditText smsCodeEdit;
	Button smsClearButton;
	protected Button getSmsCodeButton;
	
	/** 协议 */
	CheckBox protocolCheckBox;
	
	/** 支付密码 */
	View cardPasswordLayout;
	EditText cardPasswordEdit;
	/**
	 * Bound to cvv2Text in onCreate. cvv2Text is made non-focusable, so its text is set by this
	 * dialog rather than typed directly.
	 */
	InputDialog cardEndDim;
	/** 支付密码 */
	String cardPassword;
	
	/** 信用卡有效期 */
	String expireMonth;
	/**
	 * Read only by submitPayment, which builds the TimeAvailable value from it together with
	 * expireMonth.
	 */
	String expireYear;
	/** 提交的支付参数 */
	ArrayList payParams = new ArrayList();
	
	/** 脱敏卡号 */
	private String maskedCardNo;

	/** 支付button */
	final void updatePayButtonState(){
		// Checks the visible groups in a fixed order and disables the button at the first failure,
		// so a hidden group never blocks payment. This is looser than submitPayment: it tests only
		// that CVV2 and the expiry text are non-empty, while submitPayment also demands a
		// 3-character CVV2.
		if(holderNameLayout.getVisibility() == View.VISIBLE){
			if (TextUtils.isEmpty(ownerNameEdit.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
		} 
		if(identifyLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(identifyNumberEdit.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
		}
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(cvv2Text.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
			if(TextUtils.isEmpty(validateText.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
		}
		if(phoneLayout.getVisibility() == View.VISIBLE){
			if (TextUtils.isEmpty(phoneNumberEdit.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
			// The isEmpty return above guarantees at least one character, so substring(0, 1)
			// cannot throw here.
			if(!phoneNumberEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1")){
				setPayButtonEnabled(false);
				return;
			}
			if(phoneNumberEdit.getText().toString().length() != 11){
				setPayButtonEnabled(false);
				return;
			}
		}
		if(smsCodeLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(smsCodeEdit.getText().toString())){
				setPayButtonEnabled(false);
				return;
			} 
			// Six characters is a minimum only; a longer code still passes.
			if(smsCodeEdit.getText().toString().length() < 6){
				setPayButtonEnabled(false);
				return;
			}
		}
		if(protocolCheckBox.getVisibility() == View.VISIBLE){
			if(!protocolCheckBox.isChecked()){
				setPayButtonEnabled(false);
				return;
			}
		}
		if(cardPasswordLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(cardPasswordEdit.getText().toString())){
				setPayButtonEnabled(false);
				return;
			}
		}

		// Reached only when every visible group passed its check.
		setPayButtonEnabled(true);
	}
	
	@Override
	public final void onExitRequested() {
		// Calls the parent first, then reports the exit request. The confirmed and cancelled
		// callbacks below follow the same pattern and differ only in event id and log tag.
		super.onExitRequested();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("payChannelType", PayConfig.payChannelType + "");
		EventReporter.report("22517", paras);
		Logger.debug("statistics", "onclickpay -------------> ["+ PayConfig.payChannelType+"] backFromOCP2");
	}

	@Override
	public final void onExitConfirmed() {
		super.onExitConfirmed();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("payChannelType", PayConfig.payChannelType + "");
		EventReporter.report("22519", paras);
		Logger.debug("statistics", "onclickpay -------------> ["+ PayConfig.payChannelType+"] sureToEscOCP2");
	}

	@Override
	public final void onExitCancelled() {
		super.onExitCancelled();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("payChannelType", PayConfig.payChannelType + "");
		EventReporter.report("22518", paras);
		Logger.debug("statistics", "onclickpay -------------> ["+ PayConfig.payChannelType+"] cancelToEscOCP2"); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceLookup.getLayoutId(BaseUnbindCardActivity.this, "fentenix_oneclickpay_layout_pay_dialog"));
		
		//prapare presenter.
		presenter = createPresenter();
		// These three fields must be set before presenter.init(), and responseInfo is used only
		// after init has run.
		presenter.cardNo = (String) getIntent().getSerializableExtra("CARD_NO");
		presenter.itemsResponse = (GetItemsMessageResponse) getIntent().getSerializableExtra("GetItemsMessageResponse");
		presenter.orderResponse = (GetOrderMessageResponse) getIntent().getSerializableExtra("GetOrderMessageResponse");
		presenter.init();
		
		String[] cardTypeStr = getResources().getStringArray(ResourceLookup.getArrayId(BaseUnbindCardActivity.this, "card_type"));
		// cardType is 1-based: "1" picks the first entry of the card_type array. A value below 1 or
		// past the array length throws here.
		String cardType = cardTypeStr[Integer.parseInt(presenter.responseInfo.cardType)-1];
		String cardNo = presenter.cardNo;
		// Null or empty becomes "". A number that already contains '*' is kept as is, and one of 8
		// characters or fewer is shown unchanged. Otherwise only the last four digits stay:
		// "1234567890123456" becomes "****  ****  ****  3456".
		cardNo = TextUtils.isEmpty(cardNo) ? "" : (cardNo.contains("*") ? cardNo : (cardNo.length() <= 8 ? cardNo : "****  ****  ****  " + cardNo.subSequence( cardNo.length()-4, cardNo.length())));
		maskedCardNo = cardNo;
		// 卡信息
		BankCardInfoLinearLayout bankCardInfo = (BankCardInfoLinearLayout) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "bank_card_info"));
		bankCardInfo.setBankInfo(presenter.responseInfo.bankName, cardType, maskedCardNo);
		payAmount = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "pay_amount"));
		// For example, an amount of 1999 is shown as "19.99" and 5 as "0.05". The width 2 in the
		// format is only a minimum, so larger values are never cut.
		payAmount.setText(String.format(ResourceLookup.getString(BaseUnbindCardActivity.this, "pay_amount"), String.format("%2.2f", presenter.orderResponse.amount / 100f)));//单位是分  展示出来是元
		//持卡人
		holderNameLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_card_holder_name"));
		ownerNameEdit = (EditText) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "ownerNameEditText"));
		nameErrorTip = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "tv_name_err_tip"));
		//身份证
		identifyLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_card_holder_identify"));
		identifyNumberEdit = (EditText) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "identifyNumber"));
		identifyNumberEdit.setKeyListener(new IdentifyKeyListener(this));
		identifyClearButton = (Button) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "btn_identify_clear"));
		identifyClearButton.setOnClickListener(new IdentifyClearClickListener(this));
		identifyErrorTip = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "tv_identify_err_tip"));
		//手机号码
		phoneLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_card_holder_phone"));
		phoneNumberEdit = (EditText) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "phoneNumber"));
		phoneClearButton = (Button) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "btn_phone_clear"));
		phoneClearButton.setOnClickListener(new PhoneClearClickListener(this));
		phoneErrorTip = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "tv_phonenumber_err_tip"));
		
		//信用卡
		creditCardInfoLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_credit_card_info"));
		validateText = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "validateTextView"));
		cvv2Text = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "cvv2_id"));
		cvv2ErrorLayout = (LinearLayout) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "ll_cvv2_err_tip"));
		cardEndDim = new InputDialog(this, ResourceLookup.getString(this, "card_end_dim"));
		cardEndDim.bindView(cvv2Text);
		cvv2Text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cvv2Text.setFocusable(false);
		//短信验证码
		smsCodeLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_card_holder_phone_valid"));
		smsCodeEdit = (EditText) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "smsCode"));
		getSmsCodeButton = (Button) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "getSmsCodeButton"));
		// Stays disabled until updateGetSmsCodeButtonState sees a phone number that starts with 1
		// and has 11 characters.
		getSmsCodeButton.setEnabled(false);
		smsClearButton = (Button) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "btn_smscode_clear"));
		smsClearButton.setOnClickListener(new SmsCodeClearClickListener(this));
		smsCountdown = new SmsCountdown();
		smsCountdown.init(this, getSmsCodeButton);
		//按钮
		payButton = (Button) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "payButton"));
		// Starts disabled, and updatePayButtonState at the end of onCreate recomputes the state
		// once the visible groups are known.
		setPayButtonEnabled(false);
		//协议
		protocolCheckBox = (CheckBox) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "protocolCheckBox"));
		agreeTextView = (TextView) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "agree"));
		agreeTextView.setText("《一键支付协议》");
		//支付密码
		cardPasswordLayout = findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "gp_card_password"));
		cardPasswordEdit = (EditText) findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "card_password"));

		// Every group is hidden first, so only the ones named in requiredParams appear.
		// protocolCheckBox is not part of this list, so it keeps the visibility set by the layout.
		cardPasswordLayout.setVisibility(View.GONE);
		holderNameLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		smsCodeLayout.setVisibility(View.GONE);
		creditCardInfoLayout.setVisibility(View.GONE);
		identifyLayout.setVisibility(View.GONE);
		//展示需要的字段
		if(presenter.requiredParams != null){
			for(int i = 0 ; i < presenter.requiredParams.length ; i++){
				// The card password group is shown only when cardType is "1", even if CardPwd is
				// requested.
				if (presenter.requiredParams[i].equalsIgnoreCase("CardPwd") && "1".equalsIgnoreCase(presenter.responseInfo.cardType)) {//支付密码
					cardPasswordLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("UserName")) {
					holderNameLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("PhoneNum")) {
					phoneLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("SmsCheckCode")) {
					smsCodeLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("CVN2")) {
					creditCardInfoLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("TimeAvailable")) {
					creditCardInfoLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("CDTType")) {
					identifyLayout.setVisibility(View.VISIBLE);
				} else if (presenter.requiredParams[i].equalsIgnoreCase("CDTNum")) {
					identifyLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)((EditText)findViewById(ResourceLookup.getId(BaseUnbindCardActivity.this, "none_et"))).requestFocus();


		// Listeners are attached only to visible groups, so a hidden field never triggers a
		// watcher. This has to run after the requiredParams loop has set visibility.
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			cvv2Text.setOnClickListener(new Cvv2ClickListener(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			cvv2Text.addTextChangedListener(new Cvv2TextWatcher(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			validateText.addTextChangedListener(new ValidateTextWatcher(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			cvv2Text.setOnFocusChangeListener(new Cvv2FocusChangeListener(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			cvv2Text.addTextChangedListener(new Cvv2ErrorTextWatcher(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			cardEndDim.setCallback(new CardEndDimCallback(this));
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE)
			validateText.setOnClickListener(new ValidateClickListener(this));

		if(cardPasswordLayout.getVisibility() == View.VISIBLE)
			cardPasswordEdit.setOnTouchListener(new CardPasswordTouchListener(this));
		if(cardPasswordLayout.getVisibility() == View.VISIBLE)
			cardPasswordEdit.addTextChangedListener(new CardPasswordTextWatcher(this));

		if(holderNameLayout.getVisibility() == View.VISIBLE)
			ownerNameEdit.addTextChangedListener(new OwnerNameTextWatcher(this));
		if(identifyLayout.getVisibility() == View.VISIBLE)
			identifyNumberEdit.addTextChangedListener(new IdentifyTextWatcher(this));
		if(identifyLayout.getVisibility() == View.VISIBLE)
			identifyNumberEdit.setOnFocusChangeListener(new IdentifyFocusChangeListener(this));
		if(phoneLayout.getVisibility() == View.VISIBLE)
			phoneNumberEdit.addTextChangedListener(new PhoneTextWatcher(this));
		if(phoneLayout.getVisibility() == View.VISIBLE)
			phoneNumberEdit.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		// Unlike the other phone listeners, this key listener is set whether or not the phone
		// group is visible.
		phoneNumberEdit.setKeyListener(new PhoneKeyListener(this));
		if(smsCodeLayout.getVisibility() == View.VISIBLE)
			smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(this));
		if(smsCodeLayout.getVisibility() == View.VISIBLE)
			smsCodeEdit.setOnFocusChangeListener(new SmsCodeFocusChangeListener(this));
		if(smsCodeLayout.getVisibility() == View.VISIBLE)
			getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));

		// The protocol, agreement link and pay listeners are always attached, whatever the
		// required parameters.
		protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckedChangeListener(this));
		agreeTextView.setOnClickListener(new AgreeClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));

		// Must run after visibility is settled, because it checks only the visible groups.
		updatePayButtonState();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("payChannelType", PayConfig.payChannelType + "");
		EventReporter.report("22508", paras);
		Logger.debug("statistics", "onclickpay -------------> ["+ PayConfig.payChannelType+"] pv_OCP2Pay");
	}
	
	protected abstract OneClickPayPresenter createPresenter();

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
			// Every id yields a ProgressDialog. onPrepareDialog adds the message and makes it
			// non-cancelable only for id 3; any other id goes to the parent.
			case 3:
				dialog = new ProgressDialog(this);
				break;
			default:
				dialog = new ProgressDialog(this);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		switch (dialogId) {
			case 3:
				ProgressDialog progressDialog = (ProgressDialog) dialog;
				progressDialog.setMessage("正在处理中,请稍候...");
				progressDialog.setCancelable(false);
				break;
			default:
				super.onPrepareDialog(dialogId, dialog);
		}
	}

	/** 展示错误信息 */
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	protected final void setSmsCodeText(String text) {
		// Does nothing if called before onCreate has looked up smsCodeEdit.
		if (smsCodeEdit != null) {
			smsCodeEdit.setText(text);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/** 支付密码 */
	@Override
	public final void a(String toolbarInputText, int length) {
		// Shows one asterisk per typed character: a length of 6 gives "******", and 0 or less
		// gives "". The cursor moves to the end, and the real text is kept only in cardPassword.
		String textStr = "";
		for (int i = 0; i < length; i++) {
			textStr += "*";
		}
		cardPasswordEdit.setText(textStr);
		cardPasswordEdit.setSelection(cardPasswordEdit.length());
		cardPassword = toolbarInputText;
	}

	private void setPayButtonEnabled(boolean enabled){
		payButton.setEnabled(enabled);
	}
	private void setIdentifyClearVisible(boolean visible){
		// Changes visibility only when it differs from the current state, so repeated calls with
		// the same value do nothing. setPhoneClearVisible below works the same way.
		if(visible && identifyClearButton.getVisibility() != View.VISIBLE){
			identifyClearButton.setVisibility(View.VISIBLE);
		}
		if(!visible && identifyClearButton.getVisibility() != View.GONE){
			identifyClearButton.setVisibility(View.GONE);
		}
	}
	private void setPhoneClearVisible(boolean visible){
		if(visible && phoneClearButton.getVisibility() != View.VISIBLE){
			phoneClearButton.setVisibility(View.VISIBLE);
		}
		if(!visible && phoneClearButton.getVisibility() != View.GONE){
			phoneClearButton.setVisibility(View.GONE);
		}  
	}

	/** 校验手机号码 */
	Boolean checkPhoneNumber(String phone){
		// Checks run in order: empty, then first character, then length. Only a wrong first
		// character also clears the field, so "2" plus ten digits is wiped, while "138" keeps its
		// text and just regains focus.
		if(TextUtils.isEmpty(phone)){
			showToast("手机号码不能为空");
			phoneNumberEdit.requestFocus();
			return false;
		}
		if(!phone.substring(0, 1).equalsIgnoreCase("1")){
			showToast("请输入合法的手机号码");
			phoneNumberEdit.setText("");
			phoneNumberEdit.requestFocus();
			return false;
		}
		if(phone.length() != 11){
			showToast("手机号码长度必须为11位");
			phoneNumberEdit.requestFocus();
			return false;
		}
		return true;
	}

	/** 支付密码安全键盘 */
	void showSafeKeyboard(){
		// Passes whether cardPasswordEdit already shows any characters, hands this activity to the
		// keyboard through a, and stops touches outside from dismissing it.
		com.yeepay.safekeyboard.c keyboard = new com.yeepay.safekeyboard.c(this, cardPasswordEdit.getText().length() > 0);
		keyboard.a(this);
		keyboard.setCanceledOnTouchOutside(false);
		keyboard.show();
	}

	void updateIdentifyClearButton(){
		String text = identifyNumberEdit.getText().toString();
		boolean focused = identifyNumberEdit.isFocused();
		// The clear button appears only while the field both has text and has focus. Losing focus
		// hides it even when text remains. updatePhoneClearButton applies the same rule to the
		// phone field.
		if(!TextUtils.isEmpty(text) && focused){
			setIdentifyClearVisible(true);
		} else {
			setIdentifyClearVisible(false);
		}
	}

	void updatePhoneClearButton(){
		String text = phoneNumberEdit.getText().toString();
		boolean focused = phoneNumberEdit.isFocused();
		if(!TextUtils.isEmpty(text) && focused){
			setPhoneClearVisible(true);
		} else {
			setPhoneClearVisible(false);
		}
	}

	/** 手机号码合法时才能获取短信验证码 */
	void updateGetSmsCodeButtonState(){
		// When the phone group is hidden, nothing changes, so the button keeps the disabled state
		// set in onCreate.
		if(phoneLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(phoneNumberEdit.getText().toString())){
				getSmsCodeButton.setEnabled(false);
			} else if(!phoneNumberEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1")){
				getSmsCodeButton.setEnabled(false);
			} else if(phoneNumberEdit.getText().toString().length() != 11){
				getSmsCodeButton.setEnabled(false);
			} else {
				getSmsCodeButton.setEnabled(true);
			}
		}
	}

	/** 协议 */
	Boolean checkProtocolAgreed(){
		// A hidden checkbox counts as agreed.
		if(protocolCheckBox.getVisibility() == View.VISIBLE){
			if(!protocolCheckBox.isChecked()){
				showToast("请同意一键支付协议");
				HashMap<String, String> paras = new HashMap<String, String>();
				paras.put("payChannelType", PayConfig.payChannelType + "");
				paras.put("error", "请同意一键支付协议");
				EventReporter.report("22507", paras);
				return false;
			}
		}
		return true;
	}

	/** 校验输入并提交支付参数 */
	void submitPayment(){
		// Each check below that fails returns at once with only the entries added so far. They are
		// never sent and are discarded by this clear on the next call.
		payParams.clear();
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE){
			String cvv2 = cvv2Text.getText().toString().trim();
			// After trimming, the code must be exactly 3 characters. On failure the error layout
			// is shown and the pay button is disabled, and it stays disabled until a watcher calls
			// updatePayButtonState again.
			if(cvv2.length() != 3){
				cvv2ErrorLayout.setVisibility(View.VISIBLE);
				cvv2Text.setSelected(true);
				setPayButtonEnabled(false);
				HashMap<String, String> paras = new HashMap<String, String>();
				paras.put("payChannelType", PayConfig.payChannelType + "");
				paras.put("error", "请输入卡后三位安全码");
				EventReporter.report("22507", paras);
				return;
			}
			RequestParam timeParam = new RequestParam();
			timeParam.name = "TimeAvailable";
			// The last two digits of expireYear, then expireMonth: YYMM. Both must be
			// non-null here, though updatePayButtonState only checks that validateText is
			// non-empty.
			timeParam.value = expireYear.substring(2) + expireMonth;
			payParams.add(timeParam);
			RequestParam cvnParam = new RequestParam();
			cvnParam.name = "CVN2";
			cvnParam.value = cvv2;
			payParams.add(cvnParam);
		}
		if(holderNameLayout.getVisibility() == View.VISIBLE){
			// All spaces are removed first. The name must then have at least 2 characters and pass
			// containsChinese, so a one-character name fails even if it is Chinese.
			String name = ownerNameEdit.getText().toString().replaceAll(" ", "");
			if(name.length() < 2 || !containsChinese(name)){
				nameErrorTip.setVisibility(View.VISIBLE);
				ownerNameEdit.setSelected(true);
				setPayButtonEnabled(false);
				HashMap<String, String> paras = new HashMap<String, String>();
				paras.put("payChannelType", PayConfig.payChannelType + "");
				paras.put("error", "请输入持卡人姓名");
				EventReporter.report("22507", paras);
				return;
			}
			RequestParam nameParam = new RequestParam();
			nameParam.name = "UserName";
			nameParam.value = name;
			payParams.add(nameParam);
		}
		if(identifyLayout.getVisibility() == View.VISIBLE){
			String identifyNumber = identifyNumberEdit.getText().toString().trim();
			// Accepts 15 or 18 characters: 14 or 17 digits followed by a digit, x or X. For
			// example, 17 digits plus "X" passes, while 16 digits fail.
			if(!identifyNumber.matches("^(\\d{14}|\\d{17})(\\d|[xX])$")){
				identifyErrorTip.setVisibility(View.VISIBLE);
				identifyErrorTip.setSelected(true);
				setPayButtonEnabled(false);
				HashMap<String, String> paras = new HashMap<String, String>();
				paras.put("payChannelType", PayConfig.payChannelType + "");
				paras.put("error", "证件号码错误");
				EventReporter.report("22507", paras);
				return;
			}
			RequestParam typeParam = new RequestParam();
			typeParam.name = "CDTType";
			// The document type is always sent as "01", whatever the user entered.
			typeParam.value = "01";
			payParams.add(typeParam);
			RequestParam numParam = new RequestParam();
			numParam.name = "CDTNum";
			numParam.value = identifyNumber;
			payParams.add(numParam);
		}
		if(phoneLayout.getVisibility() == View.VISIBLE){
			String phone = phoneNumberEdit.getText().toString().trim();
			// Only the length is checked here. The leading-1 rule comes from updatePayButtonState,
			// which keeps the button disabled until it is met.
			if(phone.length() != 11){
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setSelected(true);
				setPayButtonEnabled(false);
				HashMap<String, String> paras = new HashMap<String, String>();
				paras.put("payChannelType", PayConfig.payChannelType + "");
				paras.put("error", "手机号码不合法");
				EventReporter.report("22507", paras);
				return;
			}
			RequestParam phoneParam = new RequestParam();
			phoneParam.name = "PhoneNum";
			phoneParam.value = phone;
			payParams.add(phoneParam);
		}
		if(smsCodeLayout.getVisibility() == View.VISIBLE){
			RequestParam smsParam = new RequestParam();
			smsParam.name = "SmsCheckCode";
			// Sent exactly as typed, without trimming. Its length was already checked by
			// updatePayButtonState.
			smsParam.value = smsCodeEdit.getText().toString();
			payParams.add(smsParam);
		}
		if(cardPasswordLayout.getVisibility() == View.VISIBLE){
			RequestParam pwdParam = new RequestParam();
			pwdParam.name = "CardPwd";
			// This is the value last stored by a, not the asterisks shown in cardPasswordEdit.
			pwdParam.value = cardPassword;
			payParams.add(pwdParam);
		}
		protocolCheckBox.getVisibility();
		// When presenter.pay returns false, the result is reported and shown to the user as a
		// missing SMS code.
		if(!presenter.pay(payParams)){
			HashMap<String, String> paras = new HashMap<String, String>();
			paras.put("payChannelType", PayConfig.payChannelType + "");
			paras.put("error", "短信验证码不能为空");
			EventReporter.report("22507", paras);
			Toast.makeText(this, "请获取短信验证码!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 是否全部为中文字符 */
	private static boolean containsChinese(String strName) {
		// Returns true only if every character belongs to one of the listed blocks, so an empty
		// string also returns true. Because fullwidth forms and the punctuation blocks count as
		// well, "ＡＢ" (fullwidth Latin letters) passes.
		char[] ch = strName.toCharArray();
		for (int i = 0; i < strName.length(); i++) {
			char c = ch[i];
			if(!((Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
					|| (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
					|| (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
					|| (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.GENERAL_PUNCTUATION)
					|| (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
					|| (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS))) {
				return false;
			}
		}
		return true;
	}
}
