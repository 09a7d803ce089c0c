/*
 * Shows one bank card as a view: bank name, card type and card number as text, plus a background,
 * logo and watermark picked by matching the bank name against a fixed table. Every constructor
 * resolves drawable ids by resource name into three arrays that run parallel to the name table,
 * then inflates a child layout and finds its views. The two data-taking constructors and
 * setBankInfo fill in the text and call findBankIndex, whose index selects one entry from each
 * array, or the default images for -1. The card number's text size is chosen from the screen width
 * when the layout is inflated.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fentenix.fastpay.resource.ResourceLookup;

/**
 * Extends LinearLayout only as a holder: the visible content is an inflated layout added as a
 * child, so styling lives in that layout resource and in the drawables chosen here.
 */
public class BankCardInfoLinearLayout extends LinearLayout {

	/**
	 * The position of each name is the index used for bgResIds, logoResIds and watermarkResIds, so
	 * the four tables must keep the same length (21) and order. Matching is exact, so a name with
	 * extra spaces or different wording is treated as unknown.
	 */
	private static final String[] bankNames = new String[]{"爱贝币", "北京银行", "工商银行", "光大银行", "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行", "交通银行", "民生银行", "农业银行", "浦发银行", "上海银行", "深发银行", "兴业银行", "招商银行", "中国人民银行", "中国银行", "中国邮政", "中信银行"};
	
	/**
	 * Drawables used when the bank name is not in bankNames; final, and resolved in every
	 * constructor with that constructor's context.
	 */
	private final int defaultBgRes;
	private final int defaultLogoRes;
	private final int defaultWatermarkRes;
	/**
	 * Background ids indexed like bankNames; several entries resolve the same colour drawable, so
	 * equal ids in this array are expected.
	 */
	private int[] bgResIds;
	/**
	 * Logo ids indexed like bankNames, one per entry.
	 */
	private int[] logoResIds;
	/**
	 * Watermark ids indexed like bankNames, one per entry.
	 */
	private int[] watermarkResIds;

	/**
	 * Created in initView from the context field and used only for the one inflation there.
	 */
	private LayoutInflater inflater;
	/**
	 * Must be set before initView runs, because initView uses it for inflation, view ids and the
	 * window service.
	 */
	private Context context = null;
	/**
	 * Root of the inflated card; receives the per-bank background drawable.
	 */
	private LinearLayout container = null;
	/**
	 * Receives the watermark drawable as its background, not as its image source.
	 */
	private ImageView watermarkView = null;
	/**
	 * Receives the logo drawable as its background, not as its image source.
	 */
	private ImageView logoView = null;
	/**
	 * These three text views stay null until initView has run; every setter in this class relies
	 * on that order.
	 */
	private TextView bankNameView = null;
	private TextView cardTypeView = null;
	private TextView cardNumberView = null;

	/**
	 * Last result of findBankIndex; in the constructors that take no bank data it keeps Java's
	 * default of 0 because they never call findBankIndex.
	 */
	private int bankIndex;

	// Returns the position of the bank in bankNames, or -1 for an unknown bank
	private static int findBankIndex(String bankName) {
		// Linear scan over the 21 names; the first exact match wins, so for the name at position 3
		// the loop stops with i = 3.
		for (int i = 0; i < bankNames.length; i++) {
			// equals is called on the argument, so bankName must not be null, otherwise a
			// NullPointerException is thrown here and construction or setBankInfo fails.
			if (bankName.equals(bankNames[i])) {
				return i;
			}
		}
		// -1 is the only value applyBankBackground treats as unknown; every other result must be a
		// valid array index.
		return -1;
	}

	/**
	 * Reads bankName, cardType and cardNumber from the BankCardData object and then follows the
	 * same steps as the three-string constructor.
	 */
	public BankCardInfoLinearLayout(Context context, BankCardData bankCardData) {
		// No AttributeSet is passed, so nothing from XML applies to this outer layout.
		super(context);

		// Defaults are looked up first, so applyBankBackground can use them whatever the bank name
		// turns out to be.
		defaultBgRes = ResourceLookup.getDrawableId(context, "fentenix_blue_bg");
		defaultLogoRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_logo");
		defaultWatermarkRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_watermark");

		// Entry i is the logo for bankNames[i]; reordering this list without reordering bankNames
		// would show the wrong logo for every shifted entry.
		logoResIds = new int[]{
			ResourceLookup.getDrawableId(context, "fentenix_pay_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bnak_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bnak_logo")
		};
		// Entry i is the watermark for bankNames[i]; the list has 21 entries to match the name
		// table.
		watermarkResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_pay_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_water_mark"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bank_watermark")
		};
		// Entry i is the background colour for bankNames[i]; for example index 0 uses the orange
		// drawable, index 3 purple and index 11 green, while the default background uses the same
		// blue drawable as many entries here.
		bgResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_orange_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_purple_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg")
		};

		// Assigned only after the tables are built because the tables use the parameter directly,
		// but it has to come before initView, which reads this field.
		this.context = context;

		// The index is worked out before any view exists and is applied only after initView has
		// created the views.
		bankIndex = findBankIndex(bankCardData.bankName);

		// Creates the child views; the setText calls below would hit null references if they ran
		// before this.
		initView();
		// The name is shown exactly as given even when findBankIndex returned -1, so an unknown
		// bank still shows its text with the default images.
		bankNameView.setText(bankCardData.bankName);
		cardTypeView.setText(bankCardData.cardType);
		cardNumberView.setText(bankCardData.cardNumber);
		// Runs last, so the images are chosen from the same index that was computed for the
		// displayed name.
		applyBankBackground(bankIndex);
	}

	/**
	 * Same as the BankCardData constructor but takes the three values directly; bankName must be
	 * non-null for the lookup.
	 */
	public BankCardInfoLinearLayout(Context context, String bankName, String cardType, String cardNumber) {
		super(context);

		defaultBgRes = ResourceLookup.getDrawableId(context, "fentenix_blue_bg");
		defaultLogoRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_logo");
		defaultWatermarkRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_watermark");

		logoResIds = new int[]{
			ResourceLookup.getDrawableId(context, "fentenix_pay_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bnak_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bnak_logo")
		};
		watermarkResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_pay_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_water_mark"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bank_watermark")
		};
		bgResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_orange_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_purple_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg")
		};

		this.context = context;

		// A null or unknown bankName is handled the same way as in the other data constructor:
		// null throws, unknown gives -1.
		bankIndex = findBankIndex(bankName);

		initView();
		bankNameView.setText(bankName);
		cardTypeView.setText(cardType);
		cardNumberView.setText(cardNumber);
		// Applies the bank-specific or default images after the text has been set.
		applyBankBackground(bankIndex);
	}

	/**
	 * Builds the tables and inflates the layout but sets no text and no images, so the layout's
	 * own contents show until setBankInfo is called.
	 */
	public BankCardInfoLinearLayout(Context context) {
		super(context);

		// Same resource resolution as the other constructors; the tables must be ready before
		// setBankInfo is first used.
		defaultBgRes = ResourceLookup.getDrawableId(context, "fentenix_blue_bg");
		defaultLogoRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_logo");
		defaultWatermarkRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_watermark");

		logoResIds = new int[]{
			ResourceLookup.getDrawableId(context, "fentenix_pay_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bnak_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bnak_logo")
		};
		watermarkResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_pay_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_water_mark"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bank_watermark")
		};
		bgResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_orange_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_purple_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg")
		};

		this.context = context;

		// Only initView runs here; bankIndex keeps its default and applyBankBackground is never
		// called.
		initView();

	}

	/**
	 * Used when the view is inflated from XML; the attributes go to LinearLayout only and no
	 * custom attribute is read here.
	 */
	public BankCardInfoLinearLayout(Context context, AttributeSet attrs) {
		// Lets XML attributes such as size and orientation apply to this outer layout before the
		// card layout is added inside it.
		super(context, attrs);

		defaultBgRes = ResourceLookup.getDrawableId(context, "fentenix_blue_bg");
		defaultLogoRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_logo");
		defaultWatermarkRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_watermark");

		logoResIds = new int[]{
			ResourceLookup.getDrawableId(context, "fentenix_pay_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bnak_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bnak_logo")
		};
		watermarkResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_pay_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_water_mark"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bank_watermark")
		};
		bgResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_orange_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_purple_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg")
		};

		this.context = context;

		// As with the plain constructor, the card stays blank until setBankInfo supplies data.
		initView();

	}

	/**
	 * Variant that also passes a default style to LinearLayout; otherwise identical to the
	 * two-argument XML constructor.
	 */
	public BankCardInfoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		defaultBgRes = ResourceLookup.getDrawableId(context, "fentenix_blue_bg");
		defaultLogoRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_logo");
		defaultWatermarkRes = ResourceLookup.getDrawableId(context, "fentenix_default_bank_watermark");

		logoResIds = new int[]{
			ResourceLookup.getDrawableId(context, "fentenix_pay_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bnak_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_logo"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bnak_logo")
		};
		watermarkResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_pay_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_bj_bank_water_mark"),
			ResourceLookup.getDrawableId(context, "fentenix_gs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gd_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hx_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_hf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_js_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_jt_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ms_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_ny_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_pf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sh_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_sf_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_xy_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zs_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zg_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
			ResourceLookup.getDrawableId(context, "fentenix_zx_bank_watermark")
		};
		bgResIds = new int[] {
			ResourceLookup.getDrawableId(context, "fentenix_orange_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_purple_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_blue_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_green_bg"),
			ResourceLookup.getDrawableId(context, "fentenix_red_bg")
		};

		this.context = context;

		// Inflates the card layout; bank data still has to come from setBankInfo.
		initView();
	}

	/**
	 * Inflates the card layout, caches its views, sizes the card number text from the screen width
	 * and attaches the result to this layout; each constructor calls it exactly once.
	 */
	private void initView() {
		// Needs the context field to be set already, which every constructor does just before
		// calling this method.
		inflater = LayoutInflater.from(context);
		int rId = ResourceLookup.getLayoutId(context, "fentenix_oneclickpay_bank_info");
		// A null root means the inflated view is not attached yet and gets no layout params from a
		// parent here; addView below attaches it with this LinearLayout's default params.
		View view = inflater.inflate(rId, null);

		// Ids are resolved by name at run time through ResourceLookup, so these names must match
		// the ids in the inflated layout or the lookups find no view.
		container = (LinearLayout) view.findViewById(ResourceLookup.getId(context, "fentenix_pay_bg"));
		watermarkView = (ImageView) view.findViewById(ResourceLookup.getId(context, "water_mark"));
		logoView = (ImageView) view.findViewById(ResourceLookup.getId(context, "logo"));

		bankNameView = (TextView) view.findViewById(ResourceLookup.getId(context, "bank_name")); 
		cardTypeView = (TextView) view.findViewById(ResourceLookup.getId(context, "bank_card_type")); 
		cardNumberView = (TextView) view.findViewById(ResourceLookup.getId(context, "bank_card_number")); 
		// Width comes from the default display's metrics in physical pixels, so the thresholds
		// below compare raw pixels, not density-independent units.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics); 
		int width = outMetrics.widthPixels;
		// Buckets by width: 480 or less gives 16, 481 to 720 gives 22, above 720 gives 24; for
		// example a 1080-pixel-wide screen gets 24 and a 720-pixel one gets 22.
		float fontSize = 0;

		if (width <= 480){
			fontSize = 16;
		}else if (width > 480 && width <= 720){
			fontSize = 22;
		}else if (width > 720){
			fontSize = 24;
		}else{
			// 不适配 给一个默认的字体大小
			fontSize = 18;
		}
		// setTextSize with a plain float uses scaled pixels, so the chosen number still grows with
		// screen density and the user's font scale. Only the card number is resized; the name and
		// type keep their sizes from the layout.
		cardNumberView.setTextSize(fontSize);
		// The inflated tree becomes a child of this layout; without this call none of the views
		// found above would be shown.
		addView(view);
	}

	/**
	 * i must be -1 or a valid index from 0 to 20; any other value throws
	 * ArrayIndexOutOfBoundsException on the first array access.
	 */
	private void applyBankBackground(int i) {

		// An unknown bank gets all three default drawables together, so the background, watermark
		// and logo never come from different banks.
		if (i == -1) {
			container.setBackgroundResource(defaultBgRes);
			watermarkView.setBackgroundResource(defaultWatermarkRes);
			logoView.setBackgroundResource(defaultLogoRes);

		} else {

			// The same index selects from all three arrays; for example i = 2 gives the third logo
			// and watermark on the red background that bgResIds holds at that position.
			container.setBackgroundResource(bgResIds[i]);
			watermarkView.setBackgroundResource(watermarkResIds[i]);
			logoView.setBackgroundResource(logoResIds[i]);
		}

	}

	/**
	 * Refreshes an existing card and can be called any number of times; it changes views, so like
	 * any view update it belongs on the UI thread. It is final, so subclasses cannot change this
	 * order of steps.
	 */
	public final void setBankInfo(String bankName, String cardType, String cardNumber) {
		// Recomputes the index on every call, so switching from a known bank to an unknown one
		// goes back to the default images.
		bankIndex = findBankIndex(bankName);
		bankNameView.setText(bankName);
		cardTypeView.setText(cardType);
		cardNumberView.setText(cardNumber);
		// Replaces all three drawables in one step, so images left over from an earlier bank never
		// stay on screen.
		applyBankBackground(bankIndex);
	}

}
