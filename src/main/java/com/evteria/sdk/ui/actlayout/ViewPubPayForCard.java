/*
 * Lets the user pay with a prepaid phone card: pick one of three carriers, pick an amount from
 * that carrier's list, enter the card number and password, then confirm. createBody builds the
 * carrier picker with its buttons disabled, plus the card form, a confirm button and a hint. The
 * constructor queues MSG_LOAD_CHARGE_TYPES, and loadChargeTypes fills the per-carrier amount lists
 * and enables carriers that have amounts. The carrier and amount picks set the state that
 * getSelectedAmount reads. Confirm sends MSG_START_PAY, and startPayTask runs PubCardPayThread
 * behind a progress dialog.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.CarrierPickerView;
import com.evteria.sdk.component.LoginFormView;
import com.evteria.sdk.component.OnMoneyTypeSelectedListener;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.protocol.ChargeConfig;
import com.evteria.game.sdk.protocol.ChargeOption;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.ThemedButton;

import java.util.ArrayList;

public class ViewPubPayForCard extends BaseActView implements View.OnClickListener, OnMoneyTypeSelectedListener
{
	private final static int MSG_LOAD_CHARGE_TYPES = 10000;
	private final static int MSG_START_PAY = 20000;
	private LabelTextView hintText;

	private LinearLayout scrollContent;
	private ThemedButton confirmButton;
	
	private ProgressDialog progressDialog;
	
	private TitleBarView titleBarView;

	LoginFormView cardInputView;

	ConfigLoader sdkInstance = ConfigLoader.getInstance();

	private ChargeConfig[] chargeTypes;

	KeyValuePair payType;

	/**
	 * Carrier ids in a fixed order, index 0 CMCC, 1 UNICOM, 2 TELECOM; checkCardLength,
	 * loadChargeTypes, refreshHint and getSelectedAmount all compare against these entries.
	 */
	private static final String[] payChannels = { "CMCC", "UNICOM", "TELECOM" };
	/**
	 * Raw lists of Integer amounts, one per carrier, null until loadChargeTypes finds a non-empty
	 * option for that carrier, and cleared again in onDestroyView.
	 */
	private ArrayList cmccAmounts;
	private ArrayList unicomAmounts;
	private ArrayList telecomAmounts;
	/**
	 * Position in the amount list now shown; -1 means nothing is chosen.
	 */
	private int selectedIndex = -1;

	CarrierPickerView cardTypeSelector;
	
	public ViewPubPayForCard(Context context, Intent intent)
	{
		super(context, intent);
		handler.sendEmptyMessage(MSG_LOAD_CHARGE_TYPES);
	}

	/**
	 * Field initializers run after super() and before the constructor body, so handler is ready
	 * when the constructor queues its first message.
	 */
	Handler handler = new CardPayHandler(this);
	private void selectChannel(LabelTextView button, ArrayList amounts)
	{
		// Reset first so that a position chosen for the previous carrier cannot index into the new
		// carrier's list.
		selectedIndex = -1;
		cardTypeSelector.showItems(amounts, this);
		cardTypeSelector.selectButton(button);
	}

	void finishWithResult(boolean refui)
	{
		// The result is always RESULT_OK with "refui" in the data; only when refui is false is the
		// action result first set to FAIL with -18003.
		dismissProgress();

		Intent intent = new Intent();
		intent.putExtra("refui", refui);
		if (!refui)
			finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
		setResultWithData(getContext(), Activity.RESULT_OK, intent);
		finishActivity(getContext());
	}

	boolean validateCardNumber(String cardNo, String cardPwd)
	{
		// Checks the lengths against the carrier now selected in the picker.
		return checkCardLength(cardTypeSelector.getSelectedCarrier(), cardNo, cardPwd);
	}

	/**
	 * The length table of validateCardNumber for a carrier name ("CMCC", "UNICOM" or "TELECOM",
	 * the CardType names); ViewPayForCard checks the game's card with it.
	 */
	static boolean checkCardLength(String cardId, String cardNo, String cardPwd)
	{
		// For CMCC, numbers shorter than 10 fail at once; lengths 17, 16 and 10 accept passwords
		// of 18, 17 or 21, and 8 characters. Any other CMCC length falls through to the UNICOM and
		// TELECOM tests, which cannot match, so it is false. A 16-character number with a
		// 21-character password passes, but a 12-character number fails. UNICOM needs 15 and 19,
		// TELECOM 19 and 18, and any other carrier gives false.
		boolean isValid = false;
		int cardNoLength = cardNo.length();
		int cardPwdLength = cardPwd.length();

		if (cardId.equals(payChannels[0]))
		{
			if (cardNoLength < 10)
				return isValid;
			if (cardNoLength == 17)
			{
				if (cardPwdLength != 18)
					return isValid;
				return true;
			}

			if (cardNoLength == 16)
			{
				if (cardPwdLength != 17 && cardPwdLength != 21)
					return isValid;
				return true;
			}

			if (cardNoLength == 10)
			{
				if (cardPwdLength != 8)
					return isValid;
				return true;
			}
		}
		if (cardId.equals(payChannels[1]))
		{
			if (cardNoLength == 15 && cardPwdLength == 19)
				isValid = true;
		}
		else if (cardId.equals(payChannels[2]) && cardNoLength == 19 && cardPwdLength == 18)
			isValid = true;
		return isValid;
	}

	/**
	 * Returns null rather than an empty list for a zero-length array, so callers check for null
	 * before using the size.
	 */
	private ArrayList toList(Integer[] array)
	{
		ArrayList result = null;

		if (array.length > 0)
		{
			result = new ArrayList(array.length);
			for (int i = 0; i < array.length; i++)
				result.add(array[i]);
		}
		return result;
	}

	final void loadChargeTypes()
	{
		// Only configs of type cardpay are read. Each option whose id matches a carrier replaces
		// that carrier's list, so a repeated id keeps the last one.
		chargeTypes = ChargeTypeManager.fetchChargeTypes();
		if (chargeTypes != null && chargeTypes.length > 0)
			for (int i = 0; i < chargeTypes.length; i++)
			{
				if (ChargeTypeManager.ChargeType.cardpay == chargeTypes[i].getChargeType())
				{
					ChargeOption[] options = chargeTypes[i].getOptions();
					if (options != null && options.length > 0)
					{
						for (int j = 0; j < options.length; j++)
						{
							if (options[j].getId().equals(payChannels[0]))
							{
								cmccAmounts = toList(options[j].getValues());
								// A carrier button is enabled only when its list has at least one
								// amount; the others stay disabled as createBody left them.
								if (cmccAmounts != null && cmccAmounts.size() > 0)
									cardTypeSelector.setButtonEnabled(cardTypeSelector.getCmccButton(), true);

							}
							if (options[j].getId().equals(payChannels[1]))
							{
								unicomAmounts = toList(options[j].getValues());
								if (unicomAmounts != null && unicomAmounts.size() > 0)
									cardTypeSelector.setButtonEnabled(cardTypeSelector.getUnicomButton(), true);
							}
							if (options[j].getId().equals(payChannels[2]))
							{
								telecomAmounts = toList(options[j].getValues());
								if (telecomAmounts != null && telecomAmounts.size() > 0)
									cardTypeSelector.setButtonEnabled(cardTypeSelector.getTelecomButton(), true);
							}
						}
					}
				}
			}
		// Afterwards the CMCC list is always shown and its button selected, whatever was loaded,
		// and the hint is set to match.
		cardTypeSelector.showItems(cmccAmounts, this);
		cardTypeSelector.selectButton(cardTypeSelector.getCmccButton());

		refreshHint();
	}

	final void startPayTask()
	{
		// The progress dialog is shown before the thread starts; finishWithResult and
		// dismissProgress close it.
		showProgress();
		PubCardPayThread thread = new PubCardPayThread(this);
		thread.start();
	}

	/**
	 * 根据所选运营商更新提示信息
	 */
	private void refreshHint()
	{
		// CMCC and any unrecognised carrier share the first string; UNICOM and TELECOM each have
		// their own.
		String cardId = cardTypeSelector.getSelectedCarrier();
		ResourceManager resourceManager = ResourceManager.getInstance();
		String hint = resourceManager.getString(1453285363);
		if (cardId.equals(payChannels[1]))
			hint = resourceManager.getString(1453285364);
		else if (cardId.equals(payChannels[2]))
			hint = resourceManager.getString(1453285365);
		hintText.setText(hint);
	}

	@Override
	public void onItemSelected(int position)
	{
		// Only the position is stored; getSelectedAmount turns it into an amount using the current
		// carrier's list.
		selectedIndex = position;
	}

	/**
	 * @return 返回用户所选的金额，如果未选择返回-1
	 */
	final int getSelectedAmount()
	{
		// For example, carrier UNICOM with selectedIndex 2 returns unicomAmounts.get(2); with no
		// carrier or no pick it returns -1.
		int amount = -1;
		String cardId = cardTypeSelector.getSelectedCarrier();
		if (cardId == null || selectedIndex == -1)
			return amount;
		if (cardId.equals(payChannels[0]))
			amount = (Integer) cmccAmounts.get(selectedIndex);
		else if (cardId.equals(payChannels[1]))
			amount = (Integer) unicomAmounts.get(selectedIndex);
		else if (cardId.equals(payChannels[2]))
			amount = (Integer) telecomAmounts.get(selectedIndex);
		return amount;
	}

	private void showProgress()
	{
		// Only one non-cancelable dialog exists at a time; repeated calls are ignored until
		// dismissProgress clears the field.
		if (progressDialog == null)
		{
			String message = ResourceManager.getInstance().getString(1011003070);
			progressDialog = ProgressDialog.show(getContext(), null, message);
			progressDialog.setCancelable(false);
		}
	}

	final void dismissProgress()
	{
		try
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A successful result for request code 1 becomes this page's own result and the page
		// closes; other results are ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			setResultWithData(getContext(), Activity.RESULT_OK, data);
			finishActivity(getContext());
		}
	}

	@Override
	public void onConfigChanged(Configuration conf)
	{
	}

	@Override
	protected void buildTitleBar()
	{

		titleBarView = new TitleBarView(getContext(), this);
		titleBarView.setTitleTextAndColor(744794818, Color.BLACK);
		titleBarView.setBackButtonStyle(-966555247, -1575181264);
		titleBarView.setBottomImageVisible(true);
		titleBar.setBackgroundColor(0xFFEDEDED);
		titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View createBody()
	{

		if (appEntry.getOrientation() == ScreenOrientation.horizontal)
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final ScrollView scrollView = new ScrollView(getContext());
		scrollView.setVerticalFadingEdgeEnabled(false);

		// The content gets a fixed height, the screen height less a scaled 76, instead of wrapping
		// its children.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight
				- scaleByRatio(76));

		scrollContent = new LinearLayout(getContext());
		scrollContent.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollContent, contentParams);

		LinearLayout.LayoutParams paramsText0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsText0.setMargins(0, 0, 0, scaleByRatio(20));
		// The picker calls back into this page for button clicks and amount picks.
		cardTypeSelector = new CarrierPickerView(getContext(), this);
		cardTypeSelector.setHintText(1877593304);
		scrollContent.addView(cardTypeSelector, paramsText0);

		// Card number input.
		cardInputView = new LoginFormView(getContext());
		LinearLayout.LayoutParams paramsCardNum = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		paramsCardNum.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(35));
		scrollContent.addView(cardInputView, paramsCardNum);

		confirmButton = new ThemedButton(getContext(), this);
		confirmButton.setTextResId(-490847380);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		confirmParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(20));
		scrollContent.addView(confirmButton, confirmParams);

		hintText = new LabelTextView(getContext());
		hintText.setTextColor(0xFF7F7F7F);
		hintText.setTextSize(spToPx(20));
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.setMargins(scaleByRatio(25), 0, scaleByRatio(25), scaleByRatio(25));
		scrollContent.addView(hintText, bottomParams);

		// 运营商按钮先禁用，加载到金额后再启用
		cardTypeSelector.setButtonEnabled(cardTypeSelector.getCmccButton(), false);
		cardTypeSelector.setButtonEnabled(cardTypeSelector.getUnicomButton(), false);
		cardTypeSelector.setButtonEnabled(cardTypeSelector.getTelecomButton(), false);

		return scrollView;
	}

	@Override
	protected void onResumeView()
	{
		
	}

	@Override
	protected void onDestroyView()
	{
		// Each list is cleared and dropped before the base class tears down the view; a null list
		// is skipped.
		if (cmccAmounts != null)
		{
			cmccAmounts.clear();
			cmccAmounts = null;
		}
		if (unicomAmounts != null)
		{
			unicomAmounts.clear();
			unicomAmounts = null;
		}
		if (telecomAmounts != null)
		{
			telecomAmounts.clear();
			telecomAmounts = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onClick(View v)
	{
		// The confirm and carrier buttons are matched by comparing the view id with the button's
		// hashCode, so their ids must equal their hash codes for a click to be recognised.
		int id = v.getId();

		// The title bar's back button closes the activity directly, without setting any result.
		if (id == titleBarView.getBackButtonId())
		{
			((Activity) getContext()).finish();
		} 
		else if(id == confirmButton.hashCode())
		{
			handler.sendEmptyMessage(MSG_START_PAY);
		}
		else
		{
			// A click on any LabelTextView marks that button selected and refreshes the hint; the
			// carrier branches below then swap in that carrier's amount list.
			if (v instanceof LabelTextView)
			{
				cardTypeSelector.selectButton((LabelTextView) v);
				refreshHint();
			}
			if (id == cardTypeSelector.getCmccButton().hashCode())
				selectChannel(cardTypeSelector.getCmccButton(), cmccAmounts);
			else if (id == cardTypeSelector.getTelecomButton().hashCode())
				selectChannel(cardTypeSelector.getTelecomButton(), telecomAmounts);
			else if (id == cardTypeSelector.getUnicomButton().hashCode())
				selectChannel(cardTypeSelector.getUnicomButton(), unicomAmounts);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back finishes the activity without setting a result and is consumed; other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishActivity(getContext());
			ret = true;
		}
		return ret;
	}
}
