/*
 * Builds a two-page account screen: a scroll page with account details and charge, service and
 * about links, and a list page of charge pay types filled by loadChargeList. The constructor
 * inflates the layout, wires the click listeners, shows the starting page given by mode, and fills
 * either the account info block or the register prompt depending on whether the account is active.
 * currentPage and the visible page are separate state. goBack changes both together, while
 * switchPage and enterChargePage each change only one. A chosen pay type becomes a Message sent to
 * PayViewManager, which also receives exit requests.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PaymentRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.message.ImsiRequest;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.adapter.PayTypeAdapter;
import com.fentenix.ui.dialog.TitleBar;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.widget.ChargeListListener;
import com.fentenix.ui.widget.PayHubListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Account screen with two pages. Page 0 shows the account scroll view and page 1 shows the pay
 * type list. Mode is the starting page. In mode 1, leaving the charge page leaves the account screen
 * (back to the pay hub) instead of returning to page 0.
 */
public class AccountView extends RelativeLayout
        implements PayTypeAdapter.PayTypeListener, PayHubListener {

    private static final String TAG = AccountView.class.getSimpleName();
    Context context;
    /**
     * Starting page, and read again later. When it is 1, going back from the charge list and
     * calling refresh both exit through PayViewManager instead of returning to page 0.
     */
    int mode;
    /**
     * Owned by this view and handed to the adapter. updateChargeList refills it in place, so the
     * adapter keeps the same list instance.
     */
    List<OrderInfo> chargeList;
    /**
     * Order passed in at creation. Only its payType is read, to set the second flag sent for pay
     * types 2 and 8. It may be null.
     */
    OrderInfo selectedItem;
    private TitleBar titleBar;
    TextView nameText;
    TextView balanceText;
    TextView unitText;
    RelativeLayout accountInfoLayout;
    RelativeLayout registerLayout;
    private TextView reasonText;
    private TextView registerText;
    private ScrollView scrollView;
    private ListView payTypeList;
    private TextView chargeText;
    private TextView serviceText;
    private TextView aboutText;
    PayTypeAdapter adapter;
    /**
     * Page the back logic acts on. It starts equal to mode and showPage never updates it.
     */
    int currentPage;

    /**
     * Reports the open event only after the private constructor has fully built the view.
     */
    public AccountView(Context context, int mode, OrderInfo selectedItem) {
        this(context, mode, selectedItem, (byte) 0);
        EventReporter.report("24200", null);
    }

    private AccountView(Context context, int mode, OrderInfo selectedItem, byte b) {
        super(context, null);
        this.chargeList = new ArrayList();
        this.context = context;
        this.mode = mode;
        this.currentPage = this.mode;
        this.selectedItem = selectedItem;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // Inflating into this view attaches the layout's children, so every findViewById call
        // below depends on running after this line.
        LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "aipay_account_layout"), this);
        View view = findViewById(ResourceUtil.getId(this.context, "v_titlebar_aipay"));
        titleBar = new TitleBar(this.context, view);
        titleBar.setTitleText(ResourceUtil.getStringId(this.context, "aipay_account"));
        titleBar.setLeftButton(new PageClickListener(this));

        accountInfoLayout = ((RelativeLayout) findViewById(ResourceUtil.getId(
                this.context, "rl_account_info_aipay")));
        this.nameText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_name_aipay")));
        this.balanceText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_balance_aipay")));
        this.unitText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_unit_aipay")));
        this.registerLayout = ((RelativeLayout) findViewById(ResourceUtil.getId(this.context, "rl_register_aipay")));
        this.reasonText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_reason_aipay")));
        this.registerText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_register_aipay")));
        this.scrollView = ((ScrollView) findViewById(ResourceUtil.getId(this.context, "sv_aipay")));
        this.chargeText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_charge_aipay")));
        this.chargeText.setOnClickListener(new OpenChargeClickListener(this));
        this.serviceText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_service_aipay")));
        this.serviceText.setOnClickListener(new OpenServiceClickListener(this));
        this.aboutText = ((TextView) findViewById(ResourceUtil.getId(this.context, "tv_about_aipay")));
        // The about link is optional in the layout, so its listener is attached only when the view
        // is found.
        if (this.aboutText != null) {
            this.aboutText.setOnClickListener(new OpenAboutClickListener(this));
        }
        this.payTypeList = ((ListView) findViewById(ResourceUtil.getId(this.context, "ll_paytype_aipay")));
        // The adapter starts empty; rows arrive only through updateChargeList.
        this.adapter = new PayTypeAdapter(this.context, true);
        this.payTypeList.setAdapter(this.adapter);

        boolean isSupportWallet = MyApplication.getInstance().isSupportWallet;
        // Without wallet support the charge link stays invisible but keeps its space. showPage
        // applies the same rule again for page 0.
        if (!isSupportWallet) {
            this.chargeText.setVisibility(INVISIBLE);
        }
        // Must run after all views are found, because showPage touches the scroll view, the list,
        // the title and the charge link. Any mode other than 0 or 1 changes no views here.
        showPage(currentPage);
        // An active account shows its name, balance and unit and hides the register prompt. An
        // inactive one does the reverse.
        if (IpayAccountApi.getInstance().mIsActive) {
            this.accountInfoLayout.setVisibility(VISIBLE);
            this.registerLayout.setVisibility(GONE);
            String name = StringUtil
                    .formatUserName(IpayAccountApi.getInstance().mUserName);
            this.nameText.setText(name);
            // The stored balance is divided by 10 for display. For example, 125 shows as 12.5 and
            // 120 shows as 12. Division by 10 always terminates, so the exact BigDecimal divide
            // does not throw.
            this.balanceText.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance)
                    .divide(new BigDecimal(10)).toString());
            // The unit comes from preferences, with a built-in default when the key is absent.
            this.unitText.setText(new PreferenceStore(this.context)
                    .getString("yingyongdou_unit", "币"));
        } else {
            this.accountInfoLayout.setVisibility(GONE);
            this.registerLayout.setVisibility(VISIBLE);
            // An inactive account that still holds a positive balance gets the balance tips and
            // LoginClickListener. A zero or negative balance gets the generic tips and
            // LoginExClickListener.
            if (IpayAccountApi.getInstance().mBalance > 0) {
                // The balance and unit are joined into one string, for example 12.5 followed by
                // the unit, and fill the single format argument of the tips text.
                this.reasonText.setText(this.context.getString(
                        ResourceUtil.getStringId(this.context,
                                "aipay_register_tips"),
                        new Object[]{new BigDecimal(IpayAccountApi.getInstance().mBalance)
                                .divide(new BigDecimal(10))
                                + new PreferenceStore(this.context)
                                .getString("yingyongdou_unit", "币")}));
                this.registerText.setText(ResourceUtil.getStringId(this.context,
                        "aipay_register_for_balance"));
                this.registerText.setOnClickListener(new LoginClickListener(
                        this));
            } else {
                this.reasonText.setText(ResourceUtil.getStringId(this.context,
                        "aipay_register_tips0"));
                this.registerText.setText(ResourceUtil.getStringId(this.context,
                        "aipay_register_for_acconut"));
                this.registerText.setOnClickListener(new LoginExClickListener(
                        this));
            }
        }
        // Mode 1 opens directly on the pay type list, so the list is loaded at once rather than on
        // a later switch to page 1.
        if (this.mode == 1) {
            loadChargeList();
        }
    }

    static int getPage(AccountView view) {
        return view.currentPage;
    }

    /**
     * Only views and the title change here. currentPage is left alone, so callers must keep it in
     * step. Page 0 shows the charge button where the wallet is supported and page 1 hides it.
     */
    private void showPage(int page) {
        switch (page) {
            case 0:
                scrollView.setVisibility(VISIBLE);
                payTypeList.setVisibility(GONE);
                this.titleBar.setTitleText(ResourceUtil.getStringId(this.context,
                        "aipay_account"));
                this.chargeText.setVisibility(MyApplication.getInstance().isSupportWallet ? VISIBLE : INVISIBLE);
                break;
            case 1:
                this.scrollView.setVisibility(GONE);
                payTypeList.setVisibility(VISIBLE);
                this.titleBar.setTitleText(ResourceUtil.getStringId(this.context,
                        "aipay_charge"));
                this.chargeText.setVisibility(GONE);
                break;
        }
    }

    /**
     * Changes only what is visible. Pair it with enterChargePage when moving to page 1 so that
     * goBack sees the right page.
     */
    static void switchPage(AccountView view, int page) {
        view.showPage(page);
    }

    /**
     * Copies the given rows into the owned list rather than keeping the caller's list, hands them
     * to the adapter with this view as the selection listener, then reports an event.
     */
    static void updateChargeList(AccountView view, List list) {
        view.chargeList.clear();
        view.chargeList.addAll(list);
        view.adapter.setData(view.chargeList, 0, view);
        EventReporter.report("24301", null);
    }

    /**
     * Sets currentPage to 1 and returns 1, but leaves the visible page unchanged.
     */
    static int enterChargePage(AccountView view) {
        view.currentPage = 1;
        return 1;
    }

    static Context getHostContext(AccountView view) {
        return view.context;
    }

    final void loadChargeList() {
        ChargeListListener callback = new ChargeListCallback(this);
        // reuse the cached charge list when it has already been fetched
        if (MyApplication.getInstance().mGetChargeListMsgResponse != null) {
            // With a cached response the callback runs synchronously, before loadChargeList
            // returns.
            callback.onChargeListReady();
        } else {
            ImsiRequest request = new ImsiRequest();
            // The context must be an Activity, or the casts here throw ClassCastException. The
            // IMSI is encrypted with OpenIdManager's random key before it is sent.
            request.imsi = DesProxy.encrypt(NetworkUtil.getImsi((Activity) this.context),
                    OpenIdManager.getInstance().getRANDOM_KEY());
            // The response handler is given the Activity, a progress message and the same callback
            // that the cached path calls.
            PaymentRequestManager.getInstance().submitChargeTypeQuery((Activity) this.context, request,
                    new ChargeListResponseHandler(this, (Activity) this.context,
                            "正在获取充值列表, 请稍侯...", callback));
        }
    }

    static RelativeLayout getAccountInfoLayout(AccountView view) {
        return view.accountInfoLayout;
    }

    static RelativeLayout getRegisterLayout(AccountView view) {
        return view.registerLayout;
    }

    static TextView getNameText(AccountView view) {
        return view.nameText;
    }

    static TextView getBalanceText(AccountView view) {
        return view.balanceText;
    }

    static TextView getUnitText(AccountView view) {
        return view.unitText;
    }

    static int getMode(AccountView view) {
        return view.mode;
    }

    static OrderInfo getSelectedItem(AccountView view) {
        return view.selectedItem;
    }

    /**
     * On page 1 in mode 1 it exits. On page 1 in any other mode it returns to page 0 and refreshes
     * the balance. On page 0 it exits.
     */
    public final void goBack() {
        switch (this.currentPage) {
            case 1:
                if (mode == 1) {
                    PayViewManager.getInstance().exit();
                    return;
                }
                this.currentPage = 0;
                showPage(this.currentPage);
                // mode is not 1 on this path, so refresh only rewrites the balance and does not
                // exit.
                refresh();
                return;
        }
        // Pages other than 0 and 1 fall through here and nothing happens.
        if (this.currentPage == 0) {
            PayViewManager.getInstance().exit();
        }
    }

    @Override
    public final void onPayTypeSelected(OrderInfo orderInfo) {
        if (orderInfo != null) {
            switch (orderInfo.payType) {
                case 2:
                    Message message = new Message();
                    message.what = 5;
                    message.obj = orderInfo;
                    message.arg1 = PayController.sPayState;
                    Bundle bundle = new Bundle();
                    boolean[] arrayOfBoolean = new boolean[2];
                    // The flag array holds two values. Index 0 is true when the screen opened in
                    // mode 1. Index 1 is true when the order passed at creation has payType 7.
                    // Both are stored under account_view_param.
                    arrayOfBoolean[0] = (mode == 1);
                    arrayOfBoolean[1] = ((selectedItem != null) && (selectedItem.payType == 7));
                    bundle.putBooleanArray("account_view_param", arrayOfBoolean);
                    message.setData(bundle);
                    PayViewManager.getInstance().sendMessage(message);
                    break;
                case 8:
                    Message message2 = new Message();
                    message2.what = 5;
                    message2.obj = orderInfo;
                    message2.arg1 = PayController.sPayState;
                    Bundle bundle2 = new Bundle();
                    boolean[] arrayOfBoolean2 = new boolean[2];
                    arrayOfBoolean2[0] = (mode == 1);
                    arrayOfBoolean2[1] = ((selectedItem != null) && (selectedItem.payType == 7));
                    bundle2.putBooleanArray("account_view_param", arrayOfBoolean2);
                    message2.setData(bundle2);
                    PayViewManager.getInstance().sendMessage(message2);
                    break;
                // Any other pay type sends message 3 with no bundle, so the receiver gets no
                // account_view_param flags.
                default:
                    Message message3 = new Message();
                    message3.what = 3;
                    message3.obj = orderInfo;
                    message3.arg1 = PayController.sPayState;
                    PayViewManager.getInstance().sendMessage(message3);
                    break;
            }
        }
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public final void refresh() {
        this.balanceText.setText(new BigDecimal(IpayAccountApi
                .getInstance().mBalance)
                .divide(new BigDecimal(10))
                .toString());

        if (mode == 1)
        {
            PayViewManager.getInstance().exit();
        }
    }
}
