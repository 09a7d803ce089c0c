/*
 * Builds and runs a form for paying or recharging with a prepaid card. The mobile-card path
 * (payType 2) picks an operator and a face value from lists; every other payType is a game card
 * with a typed face value and per-type length rules. The constructor inflates a landscape or
 * portrait layout and calls initOperators to fill cardTypes, operatorNames and faceValues. It then
 * wires the inputs to listener and watcher classes that receive this view. submit removes spaces,
 * checks the card number and password lengths and works out the amount in hundredths, then either
 * calls startPay or first shows a dialog about fees or an overpayment. The selection indexes, the
 * length fields set by updateCardType and faceValues are shared state, so initOperators must run
 * before the input filters and first labels are set.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SpaceInputFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;
import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view is its own click listener. Its listener and watcher classes are used without imports,
 * so they share this package and can reach the fields that have no access modifier.
 */
public class PayCardView extends LinearLayout implements View.OnClickListener {

    static final String logTag = PayCardView.class.getSimpleName();
    private TitleBar titleBar;
    Context context;
    PreferenceStore sdkStorage;

    private ViewGroup operatorLayout; // operatorLayout
    private ViewGroup faceValueLayout;
    private ViewGroup gameCardLayout;
    EditText gameCardValueInput;
    Button clearValueButton;
    Button submitButton;
    TextView keyTypeText;
    private TextView faceValueText;
    EditText cardNoInput;
    Button clearCardNoButton;
    TextView cardNoErrorText;
    EditText pwdInput;
    Button clearPwdButton;
    TextView pwdErrorText;

    /**
     * These upper bounds are used only for the input filters, and each filter allows the length
     * plus a quarter of it. For example, 19 becomes 19 + 4 = 23 characters, which leaves room for
     * the spaces that submit strips.
     */
    int mobileCardNoLength = 19;

    int mobilePwdLength = 21;

    /**
     * updateSubmitButton needs these minimum trimmed lengths before it enables submit on the
     * mobile path.
     */
    int mobileCardNoMinLength = 10;
    int mobilePwdMinLength = 8;
    /**
     * For game cards, submit requires the card number to match gameCardNoLength exactly and the
     * password to match gamePwdLength, while gamePwdMinLength only gates the submit button.
     * updateCardType overwrites all three for listed card types, and these starting values stay
     * for any other type.
     */
    int gameCardNoLength = 20;
    int gamePwdLength = 15;
    int gamePwdMinLength = 8;

    /**
     * These arrays hold the allowed exact lengths checked in submit. The mobile arrays apply to
     * every mobile card; the game array applies only to the one card type that is checked by name.
     */
    private int[] gameCardNoLengths;
    private int[] mobileCardNoLengths;
    private int[] mobilePwdLengths;
    /**
     * Face values are kept in hundredths as strings, for example "5000" shown as 50. initOperators
     * fills the list once, from the first operator whose filtered list is not empty, and
     * selectedFaceValueIndex indexes into it.
     */
    List<String> faceValues = new ArrayList<String>();

    /**
     * The value 2 selects the mobile-card path throughout. The constructor replaces the default
     * with the order's pay type before anything reads it.
     */
    int payType = 2;

    /**
     * cardTypes and operatorNames are parallel lists. Index i of cardTypes is a plugin key or a
     * stored card type, index i of operatorNames is its label, and selectedOperatorIndex points
     * into both.
     */
    List<String> cardTypes;
    List<String> operatorNames;
    /**
     * Maps each mobile plugin key to the code string that startPay receives as the operator. It is
     * built only on the mobile path, so it stays null for game cards.
     */
    private Map<String, String> operatorCodeMap;


    int selectedOperatorIndex = 0;

    int selectedFaceValueIndex = 0;

    /**
     * True for a recharge. It decides the submit label, the amount passed to PayLauncher, and
     * whether the not-enough check on typed game values runs.
     */
    boolean isCharge;

    /**
     * Together with isFromPlatform, this flag chooses which face values loadFaceValues keeps and
     * which branch of the fee handling in submit runs.
     */
    private boolean isFromPay;

    private boolean isFromPlatform;

    /**
     * The order whose amount, title, fee ratio, charge fee rate and pay mode drive the checks and
     * dialogs.
     */
    private OrderInfo pricingInfo;

    public PayCardView(Context context, OrderInfo pricingInfo,
                       boolean isCharge, boolean isFromPay, boolean isFromPlatform) {
        super(context);
        Logger.debug("isCharge:" + isCharge + " isFromPay:" + isFromPay
                + " isFromPlatform:" + isFromPlatform);

        this.context = context;
        this.isFromPay = isFromPay;
        this.isFromPlatform = isFromPlatform;

        gameCardNoLengths = new int[]{15, 16};
        mobileCardNoLengths = new int[]{10, 15, 16, 17, 19};
        mobilePwdLengths = new int[]{8, 17, 18, 19, 21};


        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        int layout;
        if (SDKApi.mScreenType == 0) { //横屏
            layout = ResourceUtil.getLayoutId(context, "aipay_no_card_pay_h");
            LayoutInflater.from(context).inflate(layout, this);
        } else {
            layout = ResourceUtil.getLayoutId(context, "aipay_no_card_pay_v");
            LayoutInflater.from(context).inflate(layout, this);
        }


        // pricingInfo must be set before payType is read and before initOperators runs, because
        // loadFaceValues needs the order's pay amount for filtering.
        this.pricingInfo = pricingInfo;
        this.isCharge = isCharge;

        payType = this.pricingInfo.getPayType();
        // The game branch of initOperators reads its card list from this store, so the store is
        // created first.
        sdkStorage = new PreferenceStore(context);

        // This runs before the length filters below. On the game path, updateCardType has
        // therefore already set the lengths of the first stored card type.
        initOperators();

        int idTitle = ResourceUtil.getId(context, "v_title_aipay");
        titleBar = new TitleBar(context, findViewById(idTitle));
        titleBar.setLeftButton(new CardPayExitClickListener(this));
        titleBar.setTitleText(pricingInfo.title);

        operatorLayout = (ViewGroup) findViewById(ResourceUtil.getId(context,
                "operatorLayout"));
        faceValueLayout = (ViewGroup) findViewById(ResourceUtil.getId(context,
                "faceValueLayout"));
        gameCardLayout = (ViewGroup) findViewById(ResourceUtil.getId(context,
                "game_card_layout"));
        gameCardValueInput = (EditText) findViewById(ResourceUtil.getId(context,
                "game_card_value"));
        clearValueButton = (Button) findViewById(ResourceUtil.getId(context,
                "btn_clear_value"));
        clearValueButton.setOnClickListener(new ClearCardValueListener(this));
        gameCardValueInput
                .addTextChangedListener(new ClearButtonWatcher(this));
        gameCardValueInput.setOnFocusChangeListener(new CardValueFocusListener(this));

        submitButton = (Button) findViewById(ResourceUtil.getId(context,
                "btn_submit"));
        // The button stays disabled until updateSubmitButton finds input that is long enough.
        submitButton.setEnabled(false);
        keyTypeText = (TextView) findViewById(ResourceUtil.getId(context,
                "keyType"));

        faceValueText = (TextView) findViewById(ResourceUtil
                .getId(context, "faceValue"));

        cardNoInput = (EditText) findViewById(ResourceUtil.getId(context,
                "pay_no"));

        clearCardNoButton = (Button) findViewById(ResourceUtil.getId(context,
                "btn_clear_no"));
        cardNoErrorText = (TextView) findViewById(ResourceUtil.getId(context,
                "tv_no_err_tips_aipay"));

        clearCardNoButton.setOnClickListener(new ClearCardNumberListener(this));
        // The formatter is constructed around the field and is not stored.
        new SpaceInputFormatter(cardNoInput);
        // The card number limit is 19 + 19/4 = 23 characters on the mobile path. On the game path
        // a type with a 16-character card number gets 16 + 4 = 20.
        if (payType == 2) {
            cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    mobileCardNoLength + mobileCardNoLength / 4)});
        } else {
            cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    gameCardNoLength + gameCardNoLength / 4)});
        }
        cardNoInput.addTextChangedListener(new CardNumberWatcher(this));

        cardNoInput
                .setOnFocusChangeListener(new CardNumberFocusListener(this));

        pwdInput = (EditText) findViewById(ResourceUtil.getId(context, "pay_pass"));
        clearPwdButton = (Button) findViewById(ResourceUtil.getId(context,
                "btn_clear_pass"));

        pwdErrorText = (TextView) findViewById(ResourceUtil.getId(context,
                "tv_pwd_err_tips_aipay"));

        clearPwdButton.setOnClickListener(new ClearCardPasswordListener(this));
        new SpaceInputFormatter(pwdInput);

        // The password limit is 21 + 5 = 26 on the mobile path. Otherwise it is gamePwdLength plus
        // a quarter, for example 9 + 2 = 11.
        if (payType == 2) {
            pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    mobilePwdLength + mobilePwdLength / 4)});
        } else {
            pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    gamePwdLength + gamePwdLength / 4)});
        }
        pwdInput.addTextChangedListener(new CardPasswordWatcher(this));

        pwdInput.setOnFocusChangeListener(new CardPasswordFocusListener(this));

        // The card field's editor action is handled by FocusNextEditorListener and the password
        // field's by SubmitEditorListener.
        cardNoInput.setOnEditorActionListener(new FocusNextEditorListener(this));

        pwdInput.setOnEditorActionListener(new SubmitEditorListener(this));

        // Shows the first operator or card type, which matches the starting selectedOperatorIndex
        // of 0. An empty list leaves the label as the layout set it.
        if (operatorNames.size() > 0) {
            keyTypeText.setText(operatorNames.get(0));
        }

        if (this.isCharge) {
            submitButton.setText("充值");
        } else {
            submitButton.setText("支付");
        }

        if (payType == 2) {

            // initOperators fills faceValues from the first operator whose filtered list is not
            // empty, and showBalance replaces this text with the formatted yuan value. When every
            // list is empty (the price exceeds every face value), none is shown and
            // updateSubmitButton keeps the submit disabled.
            if (faceValues.size() > 0) {
                faceValueText.setText(faceValues.get(0));
                showBalance(faceValues.get(0));
            }

            EventReporter.onEvent("22601", null);
        } else {
            EventReporter.onEvent("22701", null);
            // The game path hides the face value picker and shows the typed value field instead.
            faceValueLayout.setVisibility(View.GONE);
            gameCardLayout.setVisibility(View.VISIBLE);
        }

        // onClick handles all three of these views and tells them apart by view id.
        submitButton.setOnClickListener(this);
        operatorLayout.setOnClickListener(this);
        faceValueLayout.setOnClickListener(this);

        gameCardValueInput
                .addTextChangedListener(new InputChangeWatcher(this));
        // selectedOperatorIndex is still 0 here, so the key listener follows the first card type.
        if (cardTypes.size() > 0 && "SNDACARD".equalsIgnoreCase(cardTypes.get(selectedOperatorIndex))) {
            cardNoInput.setKeyListener(new DigitSpaceKeyListener(this));
        } else {
            cardNoInput.setKeyListener(new AlphaNumericKeyListener(this));
        }
        // Passwords get the digits-only key listener on both paths.
        pwdInput.setKeyListener(new DigitsOnlyKeyListener(this));
    }


    /**
     * 只提供部分卡获得方法，其他卡的获取，参考sdk
     */
    final void updateCardType(String cardType) {
        // Sets the three game length fields for the named type. An empty or unlisted type leaves
        // the current values, so it keeps whatever the defaults or the previous type set. For
        // example, the last listed type sets a card length of 16, a password length of 16 and a
        // minimum of 16.
        if (!TextUtils.isEmpty(cardType)) {
            Logger.debug("cardType:" + cardType);
            if ("JIUYOU".equalsIgnoreCase(cardType)) { // 久游
                gameCardNoLength = 13;
                gamePwdLength = 10;
                gamePwdMinLength = 10;
            } else if ("SNDACARD".equalsIgnoreCase(cardType)) { // 盛大
                gameCardNoLength = 16;
                gamePwdLength = 9;
                gamePwdMinLength = 8;
            } else if ("QQCARD".equalsIgnoreCase(cardType)) { // Q币
                gameCardNoLength = 9;
                gamePwdLength = 12;
                gamePwdMinLength = 12;
            } else if ("WANMEI".equalsIgnoreCase(cardType)) { // 完美
                gameCardNoLength = 10;
                gamePwdLength = 15;
                gamePwdMinLength = 15;
            } else if ("NETEASE".equalsIgnoreCase(cardType)) { // 网易
                gameCardNoLength = 13;
                gamePwdLength = 9;
                gamePwdMinLength = 9;
            } else if ("ZONGYOU".equalsIgnoreCase(cardType)) { // 纵游
                gameCardNoLength = 15;
                gamePwdLength = 15;
                gamePwdMinLength = 15;
            } else if ("SOHU".equalsIgnoreCase(cardType)) { // 搜狐
                gameCardNoLength = 20;
                gamePwdLength = 12;
                gamePwdMinLength = 12;
            } else if ("ZHENGTU".equalsIgnoreCase(cardType)) { // 征途
                gameCardNoLength = 16;
                gamePwdLength = 8;
                gamePwdMinLength = 8;
            } else if ("TIANXIA".equalsIgnoreCase(cardType)) { // 天下
                gameCardNoLength = 15;
                gamePwdLength = 8;
                gamePwdMinLength = 8;
            } else if ("JUNNET".equalsIgnoreCase(cardType)) { // 骏网一卡通
                gameCardNoLength = 16;
                gamePwdLength = 16;
                gamePwdMinLength = 16;
            }
            Logger.debug("mDiankaCardnoLength:mDiankaPwdMaxLength:mDiankaPwdMinLength = "
                    + gameCardNoLength + ":" + gamePwdLength + ":"
                    + gamePwdMinLength);

        }
    }


    /**
     * Hands the payment to PayLauncher on the hosting activity, so the context must be an Activity
     * or the cast throws. A recharge passes the face value as the amount and a payment passes 0.
     * The string array carries the card number, the password, the operator code or card type, and
     * the face value as text, in that order.
     */
    final void startPay(String operatorOrCardType, int faceValue,
                        String cardNo, String pwd) {
        PayLauncher.launch((Activity) context, isCharge, payType,
                MyApplication.getInstance().mPricingMessageResponse.getSelectedFee(),
                pricingInfo, isCharge ? faceValue : 0, new CardPayResultListener(this),
                new String[]{cardNo, pwd, operatorOrCardType, faceValue + ""});
    }


    /**
     * Returns one mobile plugin's face values in hundredths, filtered against what the order
     * needs; the payType parameter here is a plugin key and hides the int field. Example with
     * price 3000 and balance 1000: a platform payment keeps values of at least 2000, a direct
     * payment keeps values of at least 3000, and a recharge keeps all of them. Any key other than
     * the first two reads the third plugin list.
     */
    final List<String> loadFaceValues(String payType) {
        List<String> list = new ArrayList<String>();

        int price = PayController.getPayAmount(pricingInfo, MyApplication
                .getInstance().mPricingMessageResponse.getSelectedFee());

        // The wallet balance is subtracted from the price only for payments that come from the
        // platform.
        int balance = IpayAccountApi.getInstance().mBalance;

        int needPay = price - balance;

        List<String> faceValues = null;
        if ("shenzhoufu_pay_szx".equalsIgnoreCase(payType)) {


            faceValues = PayPluginManager.getInstance(context).getFaceValues("shenzhoufu_pay_szx",
                    new int[0]);
        } else if ("shenzhoufu_pay_unicom".equalsIgnoreCase(payType)) {

            faceValues = PayPluginManager.getInstance(context).getFaceValues(
                    "shenzhoufu_pay_unicom", new int[0]);
        } else {
            faceValues = PayPluginManager.getInstance(context).getFaceValues("shenzhoufu_pay_telecom",
                    new int[0]);
        }
        ArrayList<String> faceValueList = new ArrayList<String>();
        Iterator<String> kitArrayValue = faceValues.iterator();
        // The three flag tests below exclude one another, so each value is added at most once.
        while (kitArrayValue.hasNext()) {
            String face = kitArrayValue.next();
            if (isFromPay && isFromPlatform) {
                if (Integer.parseInt(face) >= needPay) {
                    faceValueList.add(face);
                }
            }
            if (isFromPay && !isFromPlatform) {
                if (Integer.parseInt(face) >= price) {
                    faceValueList.add(face);
                }
            }
            //充值操作
            if(!isFromPay){
                faceValueList.add(face);
            }
        }

        return faceValueList;
    }

    /**
     * Fills the parallel operator lists. On the mobile path it tries the three plugin keys in a
     * fixed order and adds only operators with at least one usable face value, so the lists can
     * end up empty. On the game path it reads stored entries instead.
     */
    private void initOperators() {
        cardTypes = new ArrayList<String>();
        operatorNames = new ArrayList<String>();

        if (payType == 2) {
            int countValue = 0;

            operatorCodeMap = new HashMap<String, String>();
            operatorCodeMap.put("shenzhoufu_pay_szx", "0");
            operatorCodeMap.put("shenzhoufu_pay_unicom", "1");
            operatorCodeMap.put("shenzhoufu_pay_telecom", "2");
            // This local string hides the int field payType for the rest of this branch.
            String payType = "shenzhoufu_pay_szx";
            List<String> faceValueList = loadFaceValues(payType);
            countValue = faceValueList.size();

            if (countValue > 0) {
                faceValues.addAll(faceValueList);

                cardTypes.add("shenzhoufu_pay_szx");
                operatorNames.add(ResourceUtil.getString(getContext(), "aipay_op_yidong"));
            }

            payType = "shenzhoufu_pay_unicom";
            faceValueList = loadFaceValues(payType);
            countValue = faceValueList.size();

            if (countValue > 0) {
                // faceValues keeps the list of the first operator added, and later operators only
                // add their type and name.
                if (!(faceValues.size() > 0)) {
                    faceValues.addAll(faceValueList);
                }

                cardTypes.add("shenzhoufu_pay_unicom");
                operatorNames.add(ResourceUtil.getString(getContext(), "aipay_op_liantong"));
            }

            payType = "shenzhoufu_pay_telecom";
            faceValueList = loadFaceValues(payType);
            countValue = faceValueList.size();

            if (countValue > 0) {
                if (!(faceValues.size() > 0)) {
                    faceValues.addAll(faceValueList);
                }
                cardTypes.add("shenzhoufu_pay_telecom");
                operatorNames.add(ResourceUtil.getString(getContext(), "aipay_op_dianxin"));
            }

        } else {
            // Game cards come from storage: a count under "dianka_num", then one entry per index
            // under "dianka_" plus the index, holding type and label joined by '#'. Empty entries
            // are skipped.
            int count = Integer.parseInt(sdkStorage.getString("dianka_num", "0"));
            for (int i = 0; i < count; i++) {
                String value = sdkStorage.getString("dianka_" + i, "");
                if (!TextUtils.isEmpty(value)) {
                    // Each entry must hold a type, a '#' and a label; the label is the second
                    // piece.
                    String[] cardInfo = value.split("#");
                    String cardType = cardInfo[0];
                    String operator = cardInfo[1];
                    cardTypes.add(cardType);
                    operatorNames.add(operator);
                }
            }
            // At least one stored entry is needed here, because the first type is read at index 0
            // to set the initial game lengths.
            String cardType = cardTypes.get(0);
            updateCardType(cardType);
        }
    }


    /**
     * 显示对帐
     */
    final void showBalance(String money) {
        // money is in hundredths. Dividing by 100 and taking intValue drops the fraction, so
        // "1050" shows as 10 in the yuan format.
        BigDecimal bigDecimal = new BigDecimal(money);
        BigDecimal cdecimal = new BigDecimal(100);
        bigDecimal = bigDecimal.divide(cdecimal);

        faceValueText
                .setText(String
                        .format(ResourceUtil
                                        .getString(context,
                                                "aipay_balance_yuan"),
                                bigDecimal.intValue()));

    }

    /**
     * Validates the input, works out the amount, then takes one of three routes. It either reports
     * an error or shows a toast and returns, shows a confirmation dialog and returns, or calls
     * startPay.
     */
    final void submit() {

        String cardNo = cardNoInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        // Spaces are removed before the length checks, so a 19-digit number typed as 23 characters
        // with spaces is checked as 19.
        cardNo = cardNo.replaceAll(" ", "");
        pwd = pwd.replaceAll(" ", "");

        // An empty string means valid, and every later step tests this string to decide whether to
        // stop.
        String errorMessage = "";
        if (TextUtils.isEmpty(cardNo)) {
            cardNoErrorText.setVisibility(View.VISIBLE);
            errorMessage = ResourceUtil.getString(context,
                    "aipay_card_not_empty");
        } else if (TextUtils.isEmpty(pwd)) {
            pwdErrorText.setVisibility(View.VISIBLE);
            errorMessage = ResourceUtil.getString(context,
                    "aipay_pwd_not_empty");
        } else {

            // The card number check runs first. A password failure writes its own message only
            // when the card passed; when both fail, the combined message replaces the card's. Any
            // non-empty message stops the submit below.
            if (payType == 2) {


                // Mobile example: a 16-character number matches the allowed lengths and a
                // 14-character one does not.
                boolean matchCardNoLengthSuccess = false;

                for (int i : mobileCardNoLengths) {
                    if (i == cardNo.length()) {
                        matchCardNoLengthSuccess = true;
                        break;
                    }
                }
                if (!matchCardNoLengthSuccess) {
                    errorMessage = ResourceUtil.getString(context,
                            "aipay_card_invalid");
                    cardNoInput.setSelected(true);

                    cardNoErrorText.setVisibility(View.VISIBLE);
                }

                // Mobile passwords of 8, 17, 18, 19 or 21 characters pass, and 20 fails.
                boolean checkLengthSuccess = false;

                for (int i : mobilePwdLengths) {
                    if (i == pwd.length()) {
                        checkLengthSuccess = true;
                        break;
                    }
                }

                if (!checkLengthSuccess) {
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = ResourceUtil.getString(
                                context, "aipay_pwd_invalid");

                        pwdErrorText.setVisibility(View.VISIBLE);
                        pwdInput.setSelected(true);
                    }
                }

                // Example: a 14-character card and a 20-character password both fail, so the
                // combined message replaces the card message set above.
                if (!checkLengthSuccess && !matchCardNoLengthSuccess) {
                    errorMessage = ResourceUtil.getString(context,
                            "aipay_casrdno_pwd_invalid");
                    cardNoInput.setSelected(true);
                }

            } else {


                // This one type allows a card number of 15 or 16 characters and a password of
                // gamePwdLength or one less. With its own lengths from updateCardType, that means
                // a password of 9 or 8.
                if ("SNDACARD".equalsIgnoreCase(cardTypes
                        .get(selectedOperatorIndex))) {
                    boolean flag = false;

                    for (int i : gameCardNoLengths) {
                        if (i == cardNo.length()) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        errorMessage = ResourceUtil.getString(
                                context, "aipay_card_invalid");

                        cardNoInput.setSelected(true);
                        cardNoErrorText.setVisibility(View.VISIBLE);
                    }

                    if (pwd.length() != gamePwdLength
                            && pwd.length() != gamePwdLength - 1) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = ResourceUtil.getString(
                                    context, "aipay_pwd_invalid");
                            pwdInput.setSelected(true);
                        }
                    }
                } else {
                    // Every other game type needs exact lengths. For example, a type with a
                    // 13-character card number rejects 12 or 14 characters.
                    if (cardNo.length() != gameCardNoLength) {
                        errorMessage = ResourceUtil.getString(
                                context, "aipay_card_invalid");

                        cardNoErrorText.setVisibility(View.VISIBLE);
                        cardNoInput.setSelected(true);
                    }

                    if (pwd.length() != gamePwdLength) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = ResourceUtil.getString(
                                    context, "aipay_pwd_invalid");
                            pwdErrorText.setVisibility(View.VISIBLE);
                            pwdInput.setSelected(true);
                        }
                    }
                }
                // Repeats the password test of whichever branch ran. If the password failed and
                // the card message is the one set, the two are merged into the combined message.
                if (pwd.length() != gamePwdLength && !("SNDACARD".equalsIgnoreCase(cardTypes
                        .get(selectedOperatorIndex)) && pwd.length() == gamePwdLength - 1)
                        && ResourceUtil.getString(context, "aipay_card_invalid").equals(errorMessage)) {
                    errorMessage = ResourceUtil.getString(context,
                            "aipay_casrdno_pwd_invalid");
                    pwdErrorText.setVisibility(View.VISIBLE);
                    cardNoInput.setSelected(true);
                }
            }
        }


        // A validation failure only reports an event carrying the message; the error text views
        // made visible above show the problem in the form.
        if (!TextUtils.isEmpty(errorMessage)) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (payType == 2) {
                map.put("error_clickPayByMobileCards", errorMessage);
                EventReporter.onEvent("22607", map);
            } else {
                map.put("error_clickPayByGameCards", errorMessage);
                EventReporter.onEvent("22707", map);
            }
            return;
        }

        String typeOfOperator;
        int amount;

        // getPayAmount returns an int, kept here as a string. Every amount compared with it is in
        // the same hundredths unit.
        String price = PayController.getPayAmount(pricingInfo,
                MyApplication.getInstance().mPricingMessageResponse
                        .getSelectedFee())
                + "";

        if (payType == 2) {
            // The operator is sent as its code from operatorCodeMap, and the amount is the
            // selected face value, already in hundredths.
            typeOfOperator = operatorCodeMap.get(cardTypes
                    .get(selectedOperatorIndex));

            amount = Integer.parseInt(faceValues.get(selectedFaceValueIndex));

        } else {


            // The typed value is in whole units and is converted to hundredths only after the
            // checks. Example with price 3000: typing 20 gives 2000 and is refused for a payment
            // as not enough, while 30 passes and becomes 3000.
            String value = gameCardValueInput.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                value = ResourceUtil.getString(context,
                        "aipay_value_not_empty");
                this.showToast(value);
                return;
            }

            int v = Integer.parseInt(value);

            // Values above 1000 are refused before the comparison with the price.
            if (v > 1000) {
                value = ResourceUtil.getString(context,
                        "aipay_gamecard_value_strict");
                this.showToast(value);
                return;
            }
            if (!isCharge && Integer.parseInt(value) * 100 < Integer.parseInt(price)) {
                value = ResourceUtil.getString(context,
                        "aipay_value_not_enough");
                this.showToast(value);
                return;

            }

            // For game cards the card type string itself is the operator.
            typeOfOperator = cardTypes.get(selectedOperatorIndex);
            int parseInt = Integer.parseInt(value);

            if (parseInt <= 0 || parseInt > 99999) {
                value = ResourceUtil.getString(getContext(),
                        "aipay_value_invalid");
                this.showToast(value);
                return;
            }


            HashMap<String, String> map = new HashMap<String, String>();
            map.put("面额", parseInt + "");
            EventReporter.onEvent("22705", map);
            showBalance(value);

            amount = new BigDecimal(parseInt).multiply(new BigDecimal(100))
                    .intValue();


        }

        // A direct payment (from pay, not from the platform) needs the card amount to equal the
        // price, or to exceed it with wallet support. Other callers continue to the charge fee
        // check or go straight to startPay.
        if (isFromPay && !isFromPlatform) {

            Logger.debug("pay mIsFromPay:" + isFromPay
                    + "  mIsFromPlatform" + isFromPlatform);
            // An amount equal to the price with a fee ratio of exactly 100 leaves this block and
            // reaches startPay at the end.
            if (amount == Integer.parseInt(price)
                    && pricingInfo.feeRatio == 100) {
                // 面额与支付金额一致，直接发起支付
            } else if (amount == Integer.parseInt(price) && pricingInfo.feeRatio > 100) {
                if (payType == 2) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "2");
                    EventReporter.onEvent("22602", map);

                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "2");
                    EventReporter.onEvent("22702", map);
                }


                // The fee is the part of the ratio above 100. Example: amount 1000 with feeRatio
                // 105 gives 1000 × 0.05 = 50.
                BigDecimal bigDecimal = new BigDecimal(amount);
                BigDecimal cdecimal = new BigDecimal(pricingInfo.feeRatio - 100);
                BigDecimal dStr = new BigDecimal(100);

                cdecimal = cdecimal.divide(dStr);//得到比率
                int payfee = bigDecimal.multiply(cdecimal).intValue();//得到需要支付的费用

                String msg = context.getString(ResourceUtil
                                .getStringId(context,
                                        "aipay_cardpay_tips"),
                        amount,
                        StringUtil.formatAmount(payfee, ""));
                PayAlertDialog
                        .Builder builder = new PayAlertDialog.Builder(
                        context);

                // The dialog's confirm listener receives the operator, the amount and the card
                // details, and submit itself stops here.
                final int value = amount;
                builder.setTitle("提示").setMessage(msg)
                        .setNeutralButton("确认", new PayFeeConfirmListener(this, typeOfOperator, value, cardNo, pwd)).show();
                return;

            } else {
                // 面额大于支付金额时才可继续
                boolean overpaid;
                // Example with price 3000: a 2000 card gets the smaller-value toast and stops,
                // while a 5000 card counts as overpaid.
                if (Integer.parseInt(price) > amount) {
                    Toast.makeText(context, "所选面额小于支付金额.", Toast.LENGTH_SHORT).show();
                    overpaid = false;
                } else if (Integer.parseInt(price) < amount) {
                    overpaid = true;
                } else {
                    overpaid = false;
                }

                if (overpaid) {
                    // An overpayment can go ahead only with wallet support and payMode 1.
                    // Otherwise the mismatch toast below ends the submit.
                    if (MyApplication.getInstance().isSupportWallet
                            && pricingInfo.payMode == 1) {
                        int payFee = 0;
                        int chargeFee = 0;
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        if (pricingInfo.feeRatio > 100) {
                            // payFee is the application's price scaled by the part of the fee
                            // ratio above 100, not the local price string.
                            payFee = new BigDecimal(
                                    MyApplication.getInstance().price)
                                    .multiply(
                                            new BigDecimal(pricingInfo.feeRatio - 100)
                                                    .divide(new BigDecimal(100))).intValue();
                        }

                        // Example: amount 5000, price 3000 and chargeFeeRate "1" give chargeAmount
                        // 2000 and chargeFee 2000 × 0.01 = 20. money is then (2000 − 20) / 10 =
                        // 198.0.
                        int chargeAmount = amount - Integer.parseInt(price);
                        if (Float.parseFloat(pricingInfo.chargeFeeRate) > 0) {//计算手续费
                            chargeFee = new BigDecimal(chargeAmount)
                                    .multiply(new BigDecimal(pricingInfo.chargeFeeRate)
                                            .divide(new BigDecimal(100))).intValue();
                        }
                        String money = decimalFormat.format(new BigDecimal(chargeAmount - chargeFee)
                                .divide(new BigDecimal(10)));

                        String msg;
                        // One of four message templates is chosen by whether payFee and chargeFee
                        // are zero, and each template takes its own argument order.
                        if (payFee == 0 && chargeFee == 0) {
                            msg = context.getString(ResourceUtil.getStringId(context,
                                            "aipay_cardpay_charge_tips"),
                                    StringUtil.formatAmount(amount, ""),
                                    StringUtil.formatAmount(Integer.parseInt(price), ""),
                                    StringUtil.formatAmount(chargeAmount, ""),
                                    money);
                        } else if (payFee != 0 && chargeFee == 0) {
                            msg = context.getString(ResourceUtil.getStringId(context,
                                            "aipay_cardpay_payfee_tips"),
                                    StringUtil.formatAmount(amount, ""),
                                    StringUtil.formatAmount(Integer.parseInt(price), ""),
                                    StringUtil.formatAmount(payFee, ""),
                                    StringUtil.formatAmount(chargeAmount, ""),
                                    money);
                        } else if (payFee == 0 && chargeFee != 0) {
                            msg = context.getString(ResourceUtil.getStringId(context,
                                            "aipay_cardpay_chargefee_tips"),
                                    StringUtil.formatAmount(amount, ""),
                                    StringUtil.formatAmount(Integer.parseInt(price), ""),
                                    StringUtil.formatAmount(chargeAmount, ""),
                                    money,
                                    StringUtil.formatAmount(chargeFee, ""));
                        } else {
                            msg = context.getString(ResourceUtil.getStringId(context,
                                            "aipay_cardpay_payfee_chargefee_tips"),
                                    StringUtil.formatAmount(amount, ""),
                                    StringUtil.formatAmount(Integer.parseInt(price), ""),
                                    StringUtil.formatAmount(payFee, ""),
                                    StringUtil.formatAmount(chargeAmount, ""),
                                    money,
                                    StringUtil.formatAmount(chargeFee, ""));
                        }

                        if (payType == 2) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "3");
                            EventReporter.onEvent("22602", map);

                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "3");
                            EventReporter.onEvent("22702", map);
                        }
                        PayAlertDialog.Builder builder = new PayAlertDialog.Builder(
                                context);
                        // Confirmation is handled by OverpayConfirmListener with the same
                        // operator, amount and card details.
                        final int value = amount;
                        builder.setTitle("提示").setMessage(msg)
                                .setNeutralButton(
                                        "确认",
                                        new OverpayConfirmListener(this,
                                                typeOfOperator, value,
                                                cardNo, pwd))
                                .show();
                        return;
                    }
                    // Reached when the card is overpaid but the wallet conditions do not hold.
                    Toast.makeText(context, "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else if (MyApplication.getInstance().isSupportWallet
                && pricingInfo.payMode == 1
                && Float.parseFloat(pricingInfo.chargeFeeRate) > 0) {//需要计算手续费

            // Recharges and platform payments show this fee dialog when the wallet is supported,
            // payMode is 1 and chargeFeeRate is above 0. Without all three they go straight to
            // startPay.
            if (payType == 2) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "1");
                EventReporter.onEvent("22602", map);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "1");
                EventReporter.onEvent("22702", map);
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.0");

            BigDecimal bigDecimal = new BigDecimal(amount);
            BigDecimal cdecimal = new BigDecimal(pricingInfo.chargeFeeRate);
            BigDecimal dStr = new BigDecimal(100);

            // Example: amount 5000 and chargeFeeRate "2" give a fee of 100, and imey is (5000 −
            // 100) / 10 = 490.0.
            cdecimal = cdecimal.divide(dStr);//得到比率
            int priceChargeManagement = bigDecimal.multiply(cdecimal).intValue();

            BigDecimal bigDecimal1 = new BigDecimal(amount - priceChargeManagement);
            BigDecimal bigDecimal2 = new BigDecimal(10);
            String imey = decimalFormat.format(bigDecimal1.divide(bigDecimal2));

            String msg = context.getString(ResourceUtil
                            .getStringId(context,
                                    "aipay_chargefeee_tips"),
                    StringUtil.formatAmount(amount, ""), imey,
                    StringUtil.formatAmount(priceChargeManagement, ""));
            PayAlertDialog.Builder builder = new PayAlertDialog.Builder(
                    context);
            final int value = amount;
            builder.setTitle("提示")
                    .setMessage(msg)
                    .setNeutralButton("确认", new ChargeFeeConfirmListener(this, typeOfOperator, value, cardNo, pwd)).show();
            return;
        }

        // 发起支付
        startPay(typeOfOperator, amount, cardNo, pwd);
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 卡号与密码达到最小长度时才允许提交
     */
    void updateSubmitButton() {
        // Lengths here use only trimmed text, so inner spaces count toward the mobile minimums of
        // 10 and 8, and a mobile card needs a face value to pay with. Game cards need the full card
        // number length but only the minimum password length.
        if (payType == 2) {
            // Example: 10 card characters and 8 password characters enable the button, and
            // deleting one character disables it again.
            if (faceValues.size() > 0 && cardNoInput.getText().toString().trim().length() >= mobileCardNoMinLength
                    && pwdInput.getText().toString().trim().length() >= mobilePwdMinLength) {
                submitButton.setEnabled(true);
                return;
            }
            submitButton.setEnabled(false);
        } else {
            // Example: with a card length of 16 and a password minimum of 8, exactly 16 and 8
            // characters are enough.
            if (cardNoInput.getText().toString().trim().length() >= gameCardNoLength
                    && pwdInput.getText().toString().trim().length() >= gamePwdMinLength) {
                submitButton.setEnabled(true);
                return;
            }
            submitButton.setEnabled(false);
        }
    }

    /**
     * 显示面额选择对话框
     */
    private void showFaceValueDialog() {
        // Labels are the face values divided by 100 without rounding, so "5000" reads 50 and
        // "1050" reads 10.5. Label i matches faceValues entry i.
        String[] items = new String[faceValues.size()];
        for (int i = 0; i < faceValues.size(); i++) {
            items[i] = new BigDecimal(faceValues.get(i)).divide(
                    new BigDecimal(100)).toString();
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
        // The current selection is pre-checked, and FaceValueSelectListener receives the choice.
        dlg.setSingleChoiceItems(items, selectedFaceValueIndex,
                new FaceValueSelectListener(this));

        dlg.show();
    }

    public final void reportStat() {
        // payType 8 reports one event, and every other value reports the other.
        if (payType == 8) {
            EventReporter.onEvent("22712", null);
        } else {
            EventReporter.onEvent("22612", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click. The operator dialog lists
        // operatorNames with the current index checked, and CardTypeSelectListener receives the
        // choice.
        if (v.getId() == ResourceUtil.getId(getContext(), "operatorLayout")) {


            AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
            String[] items = operatorNames.toArray(new String[operatorNames
                    .size()]);
            dlg.setSingleChoiceItems(items, selectedOperatorIndex,
                    new CardTypeSelectListener(this));

            dlg.show();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "faceValueLayout")) {

            showFaceValueDialog();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_submit")) {
            // The submit click is reported for the current path before submit runs its validation.
            if (payType == 2) {
                EventReporter.onEvent("22606", null);
            } else {
                EventReporter.onEvent("22706", null);
            }
            submit();
        }
    }


}
