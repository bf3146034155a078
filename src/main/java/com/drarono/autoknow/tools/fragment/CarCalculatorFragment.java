/*
 * Recalculates all the purchase costs whenever the price text, a cover switch or a list choice
 * changes. Each choice keeps an index in mChoices, and that index is used in two arrays: a display
 * array for the button text and a matching _return array of numbers for the calculation. The
 * full-price and loan buttons only switch which block of results is visible; calculate always
 * fills both blocks. For a price of 100000 with the default choices, the purchase tax is 8547.01
 * and the loan is 70000, repaid over 36 months.
 */
package com.drarono.autoknow.tools.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.question.CarTypeListActivity;
import com.drarono.autoknow.utils.preferencetool.ToolPreferenceUtils;

/**
 * 购车计算器：由裸车价算出全款与贷款购车的花费。
 * The car is picked in CarTypeListActivity (cartype 100), which stores its name and guide price in
 * the preferences; the price can also be typed. Costs (yuan): necessary costs are purchase tax,
 * licence fee, vehicle and vessel tax (by displacement) and compulsory insurance (by seats);
 * commercial insurance is third-party liability (by cover and seats) plus the ticked vehicle loss,
 * theft and excess waiver covers. A loan pays the down-payment share of the price plus all costs
 * at once and the rest in equal monthly instalments.
 */
public class CarCalculatorFragment extends BaseFragment implements TextWatcher,
		CompoundButton.OnCheckedChangeListener {

	/** 购置税 = 裸车价 / (1 + 17% 增值税) × 10% */
	private static final double PURCHASE_TAX_RATE = 0.1 / 1.17;
	/** 上牌费用 */
	private static final int LICENCE_FEE = 500;
	/** 车辆损失险 = 基础保费 + 裸车价 × 费率 */
	private static final int VEHICLE_LOSS_BASE = 459;
	/**
	 * Example at a price of 100000: vehicle loss cover is 459 + 100000 × 0.01088 = 1547. Theft
	 * cover at the next rate is 120 + 490 = 610.
	 */
	private static final double VEHICLE_LOSS_RATE = 0.01088;
	/** 全车盗抢险 = 基础保费 + 裸车价 × 费率 */
	private static final int THEFT_BASE = 120;
	private static final double THEFT_RATE = 0.0049;
	/** 不计免赔特约险 = (车辆损失险 + 第三者责任险) × 20% */
	private static final double EXCESS_RATE = 0.2;

	/** The choices picked from a list: index into each array, and the button showing it. */
	private static final int FIRST_PAY = 0, YEARS = 1, DISPLACEMENT = 2, SEATS = 3, LIABILITY = 4;
	/**
	 * The four arrays run in parallel and are indexed by the FIRST_PAY to LIABILITY constants.
	 * Adding a choice means adding an entry to each array and to mChoices.
	 */
	private static final int[] CHOICE_ARRAYS = {R.array.list_first_pay, R.array.list_repay_period,
			R.array.list_lathe_usetax, R.array.list_traffic_insurance, R.array.list_insurance_rates};
	private static final int[] CHOICE_TITLES = {R.string.carcalculator_proportion_of_down_payment,
			R.string.carcalculator_payment_years, R.string.carcalculator_displacement,
			R.string.carcalculator_seats_count, R.string.carcalculator_liability};
	private static final int[] CHOICE_BUTTONS = {R.id.sfblBtn01, R.id.hknxBtn01, R.id.ccsysBtn, R.id.jqxBtn,
			R.id.dszrxBtn};
	/** 30% down, 3 years, 1.0-1.6L, under 6 seats, 100,000 yuan cover. */
	private final int[] mChoices = {0, 2, 1, 0, 1};
	/**
	 * Filled in initView from CHOICE_BUTTONS, in the same order as the choice constants. onClick
	 * relies on that order to map a button back to its choice.
	 */
	private final Button[] mChoiceButtons = new Button[CHOICE_BUTTONS.length];

	private EditText mPriceEdt;
	private TextView mCarNameTxt;
	private Button mFullPriceBtn, mLoanBtn;
	private View mLoanLayout;
	private CompoundButton mLossBtn, mTheftBtn, mExcessBtn;
	private TextView mPurchaseTaxTxt, mLicenceTxt, mUseTaxTxt, mTrafficTxt, mCommercialTxt, mFullPaymentTxt;
	private TextView mDownPaymentTxt, mMonthlyTxt, mInterestTxt, mLoanTotalTxt;
	/** Name and price of the car last taken from the preferences. */
	private String mPickedCar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_car_calculator, container, false);
	}

	@Override
	public void initView() {
		mCarNameTxt = (TextView) findViewById(R.id.carNameTxt);
		mPriceEdt = (EditText) findViewById(R.id.lcjgEdtTxt);
		mFullPriceBtn = (Button) findViewById(R.id.fullPriceBtn);
		mLoanBtn = (Button) findViewById(R.id.loanBtn);
		mLoanLayout = findViewById(R.id.loanLl);
		mLossBtn = (CompoundButton) findViewById(R.id.clssxToggleBtn);
		mTheftBtn = (CompoundButton) findViewById(R.id.qcdqxToggleBtn);
		mExcessBtn = (CompoundButton) findViewById(R.id.bjmptyxToggleBtn);
		mPurchaseTaxTxt = (TextView) findViewById(R.id.gcsTxt);
		mLicenceTxt = (TextView) findViewById(R.id.spfyTxt);
		mUseTaxTxt = (TextView) findViewById(R.id.ccsysTxt);
		mTrafficTxt = (TextView) findViewById(R.id.jqxTxt);
		mCommercialTxt = (TextView) findViewById(R.id.sybxTxt);
		mFullPaymentTxt = (TextView) findViewById(R.id.fullPaymentTxt);
		mDownPaymentTxt = (TextView) findViewById(R.id.sfTxt);
		mMonthlyTxt = (TextView) findViewById(R.id.ygTxt);
		mInterestTxt = (TextView) findViewById(R.id.lxTxt);
		mLoanTotalTxt = (TextView) findViewById(R.id.zjTxt);
		// Each button starts with the display text for its default index. Those defaults must be
		// valid indexes into the arrays.
		for (int i = 0; i < CHOICE_BUTTONS.length; i++) {
			mChoiceButtons[i] = (Button) findViewById(CHOICE_BUTTONS[i]);
			mChoiceButtons[i].setText(getResources().getStringArray(CHOICE_ARRAYS[i])[mChoices[i]]);
		}
		// The screen opens on the full-price view with the loan block hidden.
		setPayByLoan(false);
	}

	@Override
	public void setEventListener() {
		findViewById(R.id.selectCarRl).setOnClickListener(this);
		mFullPriceBtn.setOnClickListener(this);
		mLoanBtn.setOnClickListener(this);
		for (Button button : mChoiceButtons) {
			button.setOnClickListener(this);
		}
		mPriceEdt.addTextChangedListener(this);
		mLossBtn.setOnCheckedChangeListener(this);
		mTheftBtn.setOnCheckedChangeListener(this);
		mExcessBtn.setOnCheckedChangeListener(this);
		// Runs once, after every listener is attached, so the figures appear before the user
		// changes anything.
		calculate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Takes over a car newly picked in CarTypeListActivity; a typed price stays otherwise.
		String name = ToolPreferenceUtils.getCarcaulatorRecarname("");
		int price = ToolPreferenceUtils.getCarcaulatorReferprice(0);
		// mPickedCar starts as null, so the first resume always applies the stored car. Later
		// resumes apply only a changed name-and-price pair, which keeps a typed price from being
		// overwritten by the same pick again.
		if (!(name + price).equals(mPickedCar)) {
			mPickedCar = name + price;
			mCarNameTxt.setText(name);
			// A price of 0 means no price was stored, so the field is left alone. Setting the text
			// notifies the TextWatcher, which recalculates.
			if (price > 0) {
				mPriceEdt.setText(String.valueOf(price));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectCarRl:
			Intent intent = new Intent(getActivity(), CarTypeListActivity.class);
			intent.putExtra("cartype", 100);
			startActivity(intent);
			break;
		case R.id.fullPriceBtn:
			setPayByLoan(false);
			break;
		case R.id.loanBtn:
			setPayByLoan(true);
			break;
		default:
			// Any other click is matched by identity against the choice buttons. The index found
			// selects the array, the title and the slot in mChoices.
			for (int i = 0; i < mChoiceButtons.length; i++) {
				if (v == mChoiceButtons[i]) {
					choose(i);
				}
			}
			break;
		}
	}

	/**
	 * Only the selection state and visibility change here. Nothing is recalculated, because
	 * calculate already keeps the loan figures current.
	 */
	private void setPayByLoan(boolean loan) {
		mFullPriceBtn.setSelected(!loan);
		mLoanBtn.setSelected(loan);
		mLoanLayout.setVisibility(loan ? View.VISIBLE : View.GONE);
	}

	/**
	 * The dialog opens with the current index checked. It stays open until the user picks an item.
	 */
	private void choose(final int choice) {
		final String[] items = getResources().getStringArray(CHOICE_ARRAYS[choice]);
		new AlertDialog.Builder(getActivity()).setTitle(CHOICE_TITLES[choice])
				.setSingleChoiceItems(items, mChoices[choice], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new index is stored before calculate runs, so the recalculation uses
						// the new value.
						mChoices[choice] = which;
						mChoiceButtons[choice].setText(items[which]);
						dialog.dismiss();
						calculate();
					}
				}).show();
	}

	/** The number an item starts with: "30%" gives 30, "3年" gives 3. */
	private static int leadingNumber(String item) {
		// Everything from the first non-digit to the end is cut off. So "30%" gives 30, "3年" gives
		// 3, and an item that starts with a non-digit gives an empty string, which becomes 0.
		String digits = item.replaceAll("\\D.*$", "");
		return digits.length() > 0 ? Integer.parseInt(digits) : 0;
	}

	private double arrayValue(int arrayRes, int index) {
		// The entry must parse as a number, and the _return array needs an entry at every index of
		// its display array. Otherwise this throws.
		return Double.parseDouble(getResources().getStringArray(arrayRes)[index]);
	}

	private String yuan(double value) {
		return formatDigital(value) + "元";
	}

	private void calculate() {
		double price;
		// Empty or non-numeric text counts as price 0. Fixed costs such as the licence fee and the
		// insurance are still shown, and the loan comes to 0.
		try {
			price = Double.parseDouble(mPriceEdt.getText().toString().trim());
		} catch (NumberFormatException e) {
			price = 0;
		}
		// Seat choice index 0 counts as the small-car case, which takes the liability premiums
		// from the first of the two rate arrays.
		boolean smallCar = mChoices[SEATS] == 0;
		double purchaseTax = price * PURCHASE_TAX_RATE;
		double useTax = arrayValue(R.array.list_lathe_usetax_return, mChoices[DISPLACEMENT]);
		double traffic = arrayValue(R.array.list_traffic_insurance_return, mChoices[SEATS]);
		double liability = arrayValue(smallCar ? R.array.list_insurance_rates_return1
				: R.array.list_insurance_rates_return2, mChoices[LIABILITY]);
		// Switched-off covers count as 0. At a price of 100000 this line gives 1547 when the
		// switch is on.
		double loss = mLossBtn.isChecked() ? VEHICLE_LOSS_BASE + price * VEHICLE_LOSS_RATE : 0;
		double theft = mTheftBtn.isChecked() ? THEFT_BASE + price * THEFT_RATE : 0;
		// The excess waiver is charged on vehicle loss plus liability, so switching off vehicle
		// loss also lowers this figure.
		double excess = mExcessBtn.isChecked() ? (loss + liability) * EXCESS_RATE : 0;
		double costs = purchaseTax + LICENCE_FEE + useTax + traffic;
		double commercial = liability + loss + theft + excess;
		mPurchaseTaxTxt.setText(yuan(purchaseTax));
		mLicenceTxt.setText(yuan(LICENCE_FEE));
		mUseTaxTxt.setText(yuan(useTax));
		mTrafficTxt.setText(yuan(traffic));
		mCommercialTxt.setText(yuan(commercial));
		mFullPaymentTxt.setText(yuan(price + costs + commercial));

		// Equal monthly instalments at the benchmark rate of the term: 6.00% up to 1 year, 6.15%
		// up to 3 years, 6.40% up to 5 years.
		double ratio = leadingNumber(getResources().getStringArray(R.array.list_first_pay)[mChoices[FIRST_PAY]]) / 100.0;
		// Math.max guards against a term item that has no leading number: 0 years becomes 12
		// months. That also keeps monthRate above 0, so factor - 1 is never 0 in the instalment
		// formula.
		int months = 12 * Math.max(1, leadingNumber(getResources().getStringArray(R.array.list_repay_period)[mChoices[YEARS]]));
		// Example: 36 months falls in the second band and gives 6.15%, so monthRate is 0.005125.
		double yearRate = months <= 12 ? 0.06 : months <= 36 ? 0.0615 : 0.064;
		double monthRate = yearRate / 12;
		// Example: a price of 100000 with 30% down gives ratio 0.3 and a loan of 70000.
		double loan = price * (1 - ratio);
		double factor = Math.pow(1 + monthRate, months);
		// This is the annuity formula, loan × r × (1+r)^n / ((1+r)^n − 1). With 70000, r =
		// 0.005125 and n = 36, factor is about 1.2021 and the instalment is about 2134.
		double monthly = loan * monthRate * factor / (factor - 1);
		// The down payment covers the price share plus all the taxes, fees and insurance, since
		// those are paid up front and are not financed.
		double downPayment = price * ratio + costs + commercial;
		mDownPaymentTxt.setText(yuan(downPayment));
		mMonthlyTxt.setText(yuan(monthly));
		// Interest is everything repaid minus the loan. For the example above that is about 2134 ×
		// 36 − 70000, or about 6831.
		mInterestTxt.setText(yuan(monthly * months - loan));
		mLoanTotalTxt.setText(yuan(downPayment + monthly * months));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		calculate();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		calculate();
	}
}
