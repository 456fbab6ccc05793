/*
 * Shows a dialog keypad for editing one item line's count, unit price and total, with quick-price
 * buttons, starting from a SerimKeyPadVO. onCreate inflates the layout, and init wires every key
 * to onClick and onLongClick, copies the VO into the fields and selects a starting field. Number
 * keys then go through selectNumber, which edits the selected field using that field's token list
 * and recomputes the other two, while a watcher on the total derives the tax. Each commit path
 * calls dataSet, then listener.done, then dismiss, and Dialog.cancel, such as from the back key,
 * calls listener.cancel. A global layout listener on the activity's content view lifts the keypad
 * above the soft keyboard, and dismiss removes it.
 */
package co.kr.dorvelix.master.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.dorvelix.master.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One handler serves every wired view and switches on the view id; onLongClick is wired only to
 * the three random price views and the buy price view.
 */
public class SerimKeyPad extends Dialog implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Supplies the values shown on open and receives the edited values from dataSet; a save in the
	 * long-press popup replaces it with the object the popup returns.
	 */
	private SerimKeyPadVO data;
	/**
	 * Set through setInputKeyPadListener and called without a null check on every commit and on
	 * cancel, so it must be set before the user can commit or go back.
	 */
	private inputKeyPadListener listener;
	/**
	 * Gives the content view watched for the soft keyboard, the resources for the navigation bar
	 * height and the UI thread for layout updates; it is kept apart from the dialog's own context.
	 */
	private Activity activity;
	/**
	 * thisSelectView is the field that the number, minus and clear keys act on; only
	 * selectInputView sets it.
	 */
	private TextView ITEM_NAME, //상품명
				SHOP_COUNT_AND_STORE_COUNT,//상호 / 매장
				ITEM_COUNT, //수량
				UNIT_PRICE,// 단가
				TAX_PRICE, // 부가세
				TOTAL_PRICE, //합계
				RANDOM_UNIT_PRICE1, //랜덤단가1
				RANDOM_UNIT_PRICE2, //랜덤단가2
				RANDOM_UNIT_PRICE3, //랜덤단가3
				BUY_UNIT_PRICE,     //매입단가
				TRADE_DAY1, // 매입한날1
				TRADE_DAY2, // 매입한날2
				TRADE_DAY3, // 매입한날3
				CUSTOM_PRICE_1, //시세1
				CUSTOM_PRICE_2, //시세2
				CUSTOM_PRICE_3, //시세3
				MEMO1, // 메모1
				MEMO2, // 메모2
				thisSelectView; //선택된 뷰
	/**
	 * Id last passed to selectInputView, 0 before the first call; moving to a different field
	 * clears that field's token list, while tapping the field already selected keeps it.
	 */
	private int beforeID = 0;
	/**
	 * Each list records the keys pressed into one field since it was last selected anew or
	 * cleared: digits, 00, 000, 만 and 천. Minus and dot change the text but never enter a list. The
	 * text holds the value, and the list is read only to place 만 and 천 and the digits typed after
	 * them.
	 */
	private ArrayList<String> INPUT_LIST_ITEM_COUNT = new ArrayList<>();
	private ArrayList<String> INPUT_LIST_UNIT_PRICE = new ArrayList<>();
	private ArrayList<String> INPUT_LIST_TOTAL_PRICE = new ArrayList<>();
	/**
	 * Set by the 개 key and read by the 원 key to decide whether the count stays a count; nothing in
	 * this class sets it back to false.
	 */
	private boolean isIncludeGae = false;
	/**
	 * Views do not exist until onCreate inflates the layout, so the constructor only stores its
	 * arguments and applies the keypad theme.
	 */
	public SerimKeyPad(Context context, SerimKeyPadVO data, Activity a) {
		super(context, R.style.serimKeypad);
		this.data = data;
		activity = a;
	}

	private LinearLayout serim_keypad_layout;
	/**
	 * Any touch on the background scroll view closes the keypad without dataSet or listener.done,
	 * so the page receives nothing; returning false leaves the event unconsumed.
	 */
	private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismiss();
			return false;
		}
	};


	private void init(){
		// Called once from onCreate after setContentView, since every lookup here needs the
		// inflated layout.
		serim_keypad_layout = findViewById(R.id.serim_keypad_layout);
		serim_keypad_layout.setOnClickListener(this);

		findViewById(R.id.serim_keypad_background).setOnClickListener(this);
		findViewById(R.id.serim_keypad_background_scroll).setOnTouchListener(scrollTouchListener);

		findViewById(R.id.serim_keypad_number_1).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_2).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_3).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_4).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_5).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_6).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_7).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_8).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_9).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_0).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_00).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_000).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_gae).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_man).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_cheon).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_won).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_dot).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_minus).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_clear).setOnClickListener(this);
		findViewById(R.id.serim_keypad_number_total).setOnClickListener(this);


		ITEM_NAME = findViewById(R.id.item_name); //상품명
		SHOP_COUNT_AND_STORE_COUNT = findViewById(R.id.shop_count_and_store_count);//상호 / 매장
		ITEM_COUNT = findViewById(R.id.item_count); //수량
		ITEM_COUNT.setOnClickListener(this);
		UNIT_PRICE = findViewById(R.id.unit_price);// 단가
		UNIT_PRICE.setOnClickListener(this);
		TAX_PRICE = findViewById(R.id.tax_price); // 부가세
		TAX_PRICE.setOnClickListener(this);
		TOTAL_PRICE = findViewById(R.id.total_price); //합계
		TOTAL_PRICE.setOnClickListener(this);
		RANDOM_UNIT_PRICE1 = findViewById(R.id.random_unit_price1); //랜덤단가1
		RANDOM_UNIT_PRICE1.setOnClickListener(this);
		RANDOM_UNIT_PRICE1.setOnLongClickListener(this);
		RANDOM_UNIT_PRICE2 = findViewById(R.id.random_unit_price2); //랜덤단가2
		RANDOM_UNIT_PRICE2.setOnClickListener(this);
		RANDOM_UNIT_PRICE2.setOnLongClickListener(this);
		RANDOM_UNIT_PRICE3 = findViewById(R.id.random_unit_price3); //랜덤단가3
		RANDOM_UNIT_PRICE3.setOnClickListener(this);
		RANDOM_UNIT_PRICE3.setOnLongClickListener(this);
		BUY_UNIT_PRICE = findViewById(R.id.buy_unit_price); //매입단가
		BUY_UNIT_PRICE.setOnClickListener(this);
		BUY_UNIT_PRICE.setOnLongClickListener(this);
		TRADE_DAY1 = findViewById(R.id.trade_day1); // 매입한날1
		TRADE_DAY2 = findViewById(R.id.trade_day2); // 매입한날2
		TRADE_DAY3 = findViewById(R.id.trade_day3); // 매입한날3
		CUSTOM_PRICE_1 = findViewById(R.id.custom_price_1); //시세1
		CUSTOM_PRICE_1.setOnClickListener(this);
		CUSTOM_PRICE_2 = findViewById(R.id.custom_price_2); //시세2
		CUSTOM_PRICE_2.setOnClickListener(this);
		CUSTOM_PRICE_3 = findViewById(R.id.custom_price_3); //시세3
		CUSTOM_PRICE_3.setOnClickListener(this);
		MEMO1 = findViewById(R.id.memo1); // 메모1
		MEMO1.setOnClickListener(this);
		MEMO2 = findViewById(R.id.memo2); // 메모2
		MEMO2.setOnClickListener(this);

		// The 원 key and the random and custom price views play no click sound; onClick vibrates
		// for them instead.
		findViewById(R.id.serim_keypad_number_won).setSoundEffectsEnabled(false);
		findViewById(R.id.random_unit_price1).setSoundEffectsEnabled(false);
		findViewById(R.id.random_unit_price2).setSoundEffectsEnabled(false);
		findViewById(R.id.random_unit_price3).setSoundEffectsEnabled(false);
		findViewById(R.id.custom_price_1).setSoundEffectsEnabled(false);
		findViewById(R.id.custom_price_2).setSoundEffectsEnabled(false);
		findViewById(R.id.custom_price_3).setSoundEffectsEnabled(false);


		//합계 필드 입력 리스너
		TOTAL_PRICE.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every text change, including each setText made by this class. With tax
				// on, the total counts as tax-inclusive: supply = ceil(total / 1.1) and tax =
				// total - supply. So 11,000 gives a tax of 1,000, and 10,000 gives a supply of
				// 9,091 and a tax of 909. Text that does not parse leaves the tax field as it was.
				if(data != null && data.isYN_TAX()){
					try{
						double tax_price = Double.parseDouble(TOTAL_PRICE.getText().toString().replace(",",""));
						tax_price = tax_price / 1.1;
						tax_price = Math.ceil(tax_price);

						tax_price = Double.parseDouble(TOTAL_PRICE.getText().toString().replace(",","")) - tax_price;
						// Only the total has a watcher, so setting the tax here does not call back
						// into this method.
						TAX_PRICE.setText(inputTextAddComma(String.valueOf(tax_price)));
					}catch(Exception e){

					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Runs after the total watcher is registered, so the opening total already passes through
		// it: with tax on, the tax shown comes from that total and replaces the one just set from
		// data.TAX_PRICE.
		initDataSet();
		// Registers the keyboard listener on the activity's content view; dismiss removes it.
		softKeyPadLayoutUpdate();
	}

	private void initDataSet(){
		// With no data the fields keep their layout text and initFocus is never reached, so no
		// field is selected.
		if(data != null) {
			ITEM_NAME.setText(data.ITEM_NAME); //상품명
			SHOP_COUNT_AND_STORE_COUNT.setText(data.SHOP_COUNT + " / " + data.STORE_COUNT);//상호 / 매장
			ITEM_COUNT.setText(inputTextAddComma(data.ITEM_COUNT)); //수량
			UNIT_PRICE.setText(inputTextAddComma(data.UNIT_PRICE));// 단가
			TAX_PRICE.setText(inputTextAddComma(data.TAX_PRICE)); // 부가세
			TOTAL_PRICE.setText(inputTextAddComma(data.TOTAL_PRICE)); //합계
			RANDOM_UNIT_PRICE1.setText(inputTextAddComma(data.RANDOM_UNIT_PRICE1)); //랜덤단가1
			RANDOM_UNIT_PRICE2.setText(inputTextAddComma(data.RANDOM_UNIT_PRICE2)); //랜덤단가2
			RANDOM_UNIT_PRICE3.setText(inputTextAddComma(data.RANDOM_UNIT_PRICE3)); //랜덤단가3

			TRADE_DAY1.setText(data.TRADE_DAY1); // 매입한날1
			TRADE_DAY2.setText(data.TRADE_DAY2); // 매입한날2
			TRADE_DAY3.setText(data.TRADE_DAY3); // 매입한날3
			CUSTOM_PRICE_1.setText(inputTextAddComma(data.CUSTOM_PRICE_1)); //시세1
			CUSTOM_PRICE_2.setText(inputTextAddComma(data.CUSTOM_PRICE_2)); //시세2
			CUSTOM_PRICE_3.setText(inputTextAddComma(data.CUSTOM_PRICE_3)); //시세3
			MEMO1.setText(data.MEMO1); // 메모1
			MEMO2.setText(data.MEMO2); // 메모2

			//매입단가를 노출할 경우
			if("Y".equals(data.YN_BUY_UNIT_PRICE)) {
				// The buy price takes the third random price's slot, so only one of the two is
				// visible at a time.
				findViewById(R.id.buy_unit_price_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.random_unit_price3_layout).setVisibility(View.GONE);
				BUY_UNIT_PRICE.setText(inputTextAddComma(data.BUY_UNIT_PRICE));    //매입단가
			//매입 단가를 노출하지 않을 경우.
			}else{
				findViewById(R.id.buy_unit_price_layout).setVisibility(View.GONE);
				findViewById(R.id.random_unit_price3_layout).setVisibility(View.VISIBLE);
				RANDOM_UNIT_PRICE3.setText(inputTextAddComma(data.RANDOM_UNIT_PRICE3));
			}
			initFocus();
		}
	}

	private void initFocus(){
		// A FOCUS of UNIT_PRICE starts on the unit price; ITEM_COUNT, null or any other value
		// starts on the count.
		if(data != null && "ITEM_COUNT".equals(data.FOCUS)){
			selectInputView(ITEM_COUNT.getId());
		}else if(data != null && "UNIT_PRICE".equals(data.FOCUS)){
			selectInputView(UNIT_PRICE.getId());
		}else{
			selectInputView(ITEM_COUNT.getId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_layout);
		init();
	}

	/**
	 * 키패드 입력 Object 선택
	 * @param id
	 */
	private void selectInputView(int id){
		thisSelectView = findViewById(id);

		// Example: with the count selected, choosing the unit price clears its list, so the next
		// digit replaces its shown 5,000 instead of extending it.
		if(beforeID != id){
			// 선택된 객체에 따른 데이터가 아예 없을 경우에 초기화. ( 특정 상황이 아닐경우 초기화 )
			// 이전에 선택된 Object가 ITEM_COUNT인 상태에서 UNIT_PRICE를 선택하거나, 그 반대 상황일 경우)
			if(thisSelectView == ITEM_COUNT){
				INPUT_LIST_ITEM_COUNT.clear();
			}else if(thisSelectView == UNIT_PRICE){
				INPUT_LIST_UNIT_PRICE.clear();
			}else if(thisSelectView == TOTAL_PRICE){
				INPUT_LIST_TOTAL_PRICE.clear();
			}
		}

		beforeID = id;
		// All three fields lose their highlight first, then only a selected count, unit price or
		// total is highlighted; id 0 from the 원 key highlights none.
		ITEM_COUNT.setBackgroundResource(R.drawable.tv_edge);
		UNIT_PRICE.setBackgroundResource(R.drawable.tv_edge);
		TOTAL_PRICE.setBackgroundResource(R.drawable.tv_edge);

		if((id == ITEM_COUNT.getId()) || (id == UNIT_PRICE.getId()) || (id == TOTAL_PRICE.getId())){
			if(id != 0){
				thisSelectView.setBackgroundResource(R.drawable.tv_edge_select);
			}
		}

		//초기화 이후 Minus 가 필드에 있을경우 정리.
		if("-".equals(ITEM_COUNT.getText().toString()) && ITEM_COUNT.getText().toString().length() == 1){
			// A field holding only a minus sign becomes 0; this is done for all three fields, not
			// just the one being left.
			ITEM_COUNT.setText("0");
		}

		if("-".equals(UNIT_PRICE.getText().toString()) && UNIT_PRICE.getText().toString().length() == 1){
			UNIT_PRICE.setText("0");
		}

		if("-".equals(TOTAL_PRICE.getText().toString()) && TOTAL_PRICE.getText().toString().length() == 1){
			TOTAL_PRICE.setText("0");
		}

		//포커스 선택이 우선 변경될때
		if(id == ITEM_COUNT.getId() || id == UNIT_PRICE.getId() || id == TOTAL_PRICE.getId()){
			// isFieldFillAll is true only when none of the three fields shows 0, e.g. 2 / 1,000 /
			// 2,000. The minus key reads it, and it is recomputed only here, on a change of focus
			// to one of the three fields.
			if("0".equals(ITEM_COUNT.getText().toString()) || "0".equals(UNIT_PRICE.getText().toString()) || "0".equals(TOTAL_PRICE.getText().toString())){
				isFieldFillAll = false;
			}else{
				isFieldFillAll = true;
			}
			Log.e("RA", "isFieldFillAll : " + isFieldFillAll);
		}
	}

	/**
	 *
	 * 입력된 숫자 앞에 콤마를 붙여 리턴한다.
	 *
	 * @param inputText
	 * @return
	 */
	private String inputTextAddComma(String inputText){
		Log.e("RA", " inputText : " + inputText);

		// Null gives an empty string and empty text gives 0.
		if(inputText != null){
			if(inputText.length() == 0){
				return "0";
			}
			// 이경우는 Divide by zero가 들어왔을때 이다.
			if("NaN".equals(inputText)){
				return "0";
			}

			inputText = inputText.replace(",","");
			if(".".equals(inputText.charAt(0))){
				inputText = "0" + inputText;
			}
			// The text is parsed as a double once its commas are removed, so text that is not a
			// number, such as a lone minus sign, throws NumberFormatException to the caller.
			inputText = String.valueOf(Double.parseDouble(inputText));


			// The pattern groups thousands and keeps at most three decimals, with DecimalFormat's
			// default half-even rounding: 1234567.0 gives 1,234,567 and 12.3456 gives 12.346.
			DecimalFormat form = new DecimalFormat("###,###.###");
			Log.e("RA", " result : " + form.format(Double.parseDouble(inputText)));

			return form.format(Double.parseDouble(inputText));

		}else{
			return "";
		}
	}

	/**
	 *
	 * 입력된 숫자 앞에 콤마를 붙이고, 소숫점을 제거하여 넘겨준다.( 수량 )
	 *
	 * @param inputText
	 * @return
	 */
	private String inputTextAddCommaAndDotDelete(String inputText){
		if(inputText != null){
			if(inputText.length() == 0){
				return "0";
			}
			// 이경우는 Divide by zero가 들어왔을때 이다.
			if("NaN".equals(inputText)){
				return "0";
			}

			inputText = inputText.replace(",","");
			if(".".equals(inputText.charAt(0))){
				inputText = "0" + inputText;
			}
			inputText = String.valueOf(Double.parseDouble(inputText));

			// Same steps as inputTextAddComma but with no decimals, rounding half-even: 3333.33
			// gives 3,333, 2.5 gives 2 and 3.5 gives 4. It is used where the count or unit price
			// is derived by division.
			DecimalFormat form = new DecimalFormat("###,###");

			return form.format(Double.parseDouble(inputText));

		}else{
			return "";
		}
	}

	/**
	 *
	 * 소프트 키패드를 감추기 위한 Method.
	 *
	 * 랜덤옵션, 0~9, 계산기 버튼 등이 눌려졌을때
	 *
	 */
	private void softKeyPadHide(int id){
		// Only the keypad keys, the three fields and the quick-price views are listed; the memos
		// and the background fall through, so tapping them leaves the soft keyboard as it is.
		switch (id){
			case R.id.unit_price :
			case R.id.item_count :
			case R.id.total_price :
			case R.id.serim_keypad_number_gae :
			case R.id.serim_keypad_number_man :
			case R.id.serim_keypad_number_cheon :
			case R.id.serim_keypad_number_won :
			case R.id.serim_keypad_number_dot :
			case R.id.serim_keypad_number_minus :
			case R.id.serim_keypad_number_clear :
			case R.id.serim_keypad_number_total :
			case R.id.serim_keypad_number_0 :
			case R.id.serim_keypad_number_00 :
			case R.id.serim_keypad_number_000 :
			case R.id.serim_keypad_number_1 :
			case R.id.serim_keypad_number_2 :
			case R.id.serim_keypad_number_3 :
			case R.id.serim_keypad_number_4 :
			case R.id.serim_keypad_number_5 :
			case R.id.serim_keypad_number_6 :
			case R.id.serim_keypad_number_7 :
			case R.id.serim_keypad_number_8 :
			case R.id.serim_keypad_number_9 :
			case R.id.random_unit_price1 :
			case R.id.random_unit_price2 :
			case R.id.random_unit_price3 :
			case R.id.buy_unit_price :
			case R.id.custom_price_1 :
			case R.id.custom_price_2 :
			case R.id.custom_price_3 :
				try{
					// Posted with a 100 ms delay, so the hide runs after the current click is
					// handled; a failure, such as no focused view, is swallowed.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_SHOWN);
							}catch(Exception e){

							}
						}
					}, 100);
				}catch(Exception e){

				}
				break;
		}
	}

	/**
	 * 진동
	 */
	private void playVib(){

		Vibrator systemService = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 100 ms. selectNumber calls this itself, so 만 and 천 presses, which onClick
		// also vibrates for, vibrate twice.
		systemService.vibrate(100);
	}

	private void dataSet(){
		if(data != null) {
			// Called right before listener.done on every commit path. It writes the shown text
			// back with commas removed, so 12,000 is stored as 12000, while trade days and memos
			// are copied as shown.
			data.ITEM_COUNT = ITEM_COUNT.getText().toString().replace(",","");
			data.UNIT_PRICE = UNIT_PRICE.getText().toString().replace(",","");
			data.TAX_PRICE = TAX_PRICE.getText().toString().replace(",","");
			data.TOTAL_PRICE = TOTAL_PRICE.getText().toString().replace(",","");
			data.RANDOM_UNIT_PRICE1 = RANDOM_UNIT_PRICE1.getText().toString().replace(",","");
			data.RANDOM_UNIT_PRICE2 = RANDOM_UNIT_PRICE2.getText().toString().replace(",","");
			data.RANDOM_UNIT_PRICE3 = RANDOM_UNIT_PRICE3.getText().toString().replace(",","");
			data.BUY_UNIT_PRICE = BUY_UNIT_PRICE.getText().toString().replace(",","");
			data.TRADE_DAY1 = TRADE_DAY1.getText().toString(); // 매입한날1
			data.TRADE_DAY2 = TRADE_DAY2.getText().toString(); // 매입한날2
			data.TRADE_DAY3 = TRADE_DAY3.getText().toString(); // 매입한날3
			data.CUSTOM_PRICE_1 = CUSTOM_PRICE_1.getText().toString().replace(",",""); //시세1
			data.CUSTOM_PRICE_2 = CUSTOM_PRICE_2.getText().toString().replace(",",""); //시세2
			data.CUSTOM_PRICE_3 = CUSTOM_PRICE_3.getText().toString().replace(",",""); //시세3
			data.MEMO1 = MEMO1.getText().toString(); // 메모1
			data.MEMO2 = MEMO2.getText().toString(); // 메모2
		}
	}

	/**
	 * 선택된 필드(ITEM_COUNT, UNIT_PRICE, TOTAL_PRICE)의 입력에 만 또는 천 이 포함되어있는지 확인한다.
	 * @return
	 */
	private boolean isIncludeManCheon(){
		// Searches the whole list of the selected field, not only its end; any other selection
		// returns false.
		boolean isExist = false;

		if(thisSelectView == ITEM_COUNT){
			for(int i = 0; i < INPUT_LIST_ITEM_COUNT.size(); i++){
				if("만".equals(INPUT_LIST_ITEM_COUNT.get(i)) || "천".equals(INPUT_LIST_ITEM_COUNT.get(i))){
					isExist = true;
				}
			}
		}else if(thisSelectView == UNIT_PRICE){
			for(int i = 0; i < INPUT_LIST_UNIT_PRICE.size(); i++){
				if("만".equals(INPUT_LIST_UNIT_PRICE.get(i)) || "천".equals(INPUT_LIST_UNIT_PRICE.get(i))){
					isExist = true;
				}
			}
		}else if(thisSelectView == TOTAL_PRICE){
			for(int i = 0; i < INPUT_LIST_TOTAL_PRICE.size(); i++){
				if("만".equals(INPUT_LIST_TOTAL_PRICE.get(i)) || "천".equals(INPUT_LIST_TOTAL_PRICE.get(i))){
					isExist = true;
				}
			}
		}
		return isExist;
	}

	/**
	 * thisSelectView 가 null 이 아닐때만 처리.
	 * @param add
	 */
	private void selectNumber(String add){
		Log.e("WTF", " selectNumber : " + add);
		playVib();
		// INPUT_LIST is the selected field's own list, not a copy, so the adds and clears below
		// change that field's list directly.
		ArrayList<String> INPUT_LIST = new ArrayList<>();

		if(thisSelectView == ITEM_COUNT){
			INPUT_LIST = INPUT_LIST_ITEM_COUNT;
		}else if(thisSelectView == UNIT_PRICE){
			INPUT_LIST = INPUT_LIST_UNIT_PRICE;
		}else if(thisSelectView == TOTAL_PRICE){
			INPUT_LIST = INPUT_LIST_TOTAL_PRICE;
		}
		Log.e("WTF", " view text : " + thisSelectView.getText().toString());
		Log.e("WTF", " selectNumber inputList:" + INPUT_LIST.toString());
		if(thisSelectView != null) {
			// isTextAdd starts true and is cleared by the checks below; when it is false, only the
			// CLEAR and recalculation steps change any text.
			boolean isTextAdd = true;
			String thisViewText = thisSelectView.getText().toString();
			Log.e("WTF", " thisSelectView : " + thisSelectView.getText().toString());

			// 단가, 합계
			if(thisSelectView == TOTAL_PRICE || thisSelectView == UNIT_PRICE){
				// 입력된 수식이 없고, 뷰의 테그가 -  일 경우 해당 입력 번호는 탈락(0 값일 경우)
				if(thisViewText != null && "-".equals(thisViewText) && thisViewText.length() == 1 && "0".equals(add)){
					isTextAdd = false;
				}
			}
			// 합계 ~ 수량, 단가 각각이 0,0 일 경우만 아래.
			if(thisSelectView == TOTAL_PRICE){
				// Typing into the total is refused while both count and unit price are 0, as the
				// recalculation below would then have neither to divide by; CLEAR still resets the
				// field.
				if(ITEM_COUNT != null && "0".equals(ITEM_COUNT.getText().toString())){
					if(UNIT_PRICE != null && "0".equals(UNIT_PRICE.getText().toString())){
						// 수량, 단가 0,0이 둘다 일 경우 .
						isTextAdd = false;
					}
				}
			}
			// Reset Call ( CLEAR )
			if ("CLEAR".equals(add)) {
				// CLEAR resets the selected field and its list here, whatever isTextAdd is;
				// clearing the total also zeroes the unit price.
				INPUT_LIST.clear();

				if(thisSelectView == ITEM_COUNT){
					ITEM_COUNT.setText("0");
				}else if(thisSelectView == UNIT_PRICE) {
					UNIT_PRICE.setText("0");
				}else if(thisSelectView == TOTAL_PRICE) {
					TOTAL_PRICE.setText("0");
					UNIT_PRICE.setText("0");
				}
			} else {
				// 리스트 데이터가 없고, 텍스트가 - 가 포함되어 있지 않을경우 0 값 대입.
				if(INPUT_LIST.size() == 0) {
					// First key after a field is selected anew or cleared: the shown value is
					// replaced by 0 before the key is applied, so 5,000 then 3 becomes 3. A lone
					// minus sign is kept so that the digit follows it.
					if (!"-".equals(thisViewText)) {
						thisSelectView.setText("0");
					}
				}
			}

			// 천, 만이 물려있는 상태에서 1~9 값을 입력하더라도 추가는 없음.
			// 앞쪽에 천, 만이 물림. 뒤쪽에 숫자가 추가된다. -> 수식은 무조건 맨뒤가 숫자 , 앞에 천, 만이 물려있는 형태.
			// 지금은 0이 포함되어 있으므로 따로 추가(0해당)
			if(isIncludeManCheon() && (
					"1".equals(add)
					|| "2".equals(add)
					|| "3".equals(add)
					|| "4".equals(add)
					|| "5".equals(add)
					|| "6".equals(add)
					|| "7".equals(add)
					|| "8".equals(add)
					|| "9".equals(add))){
				// Once 만 or 천 is in the list, digits 1 to 9 are only recorded and the text stays
				// unchanged; the next 0, 00, 000, 만 or 천 reads them back as a multiplier.
				INPUT_LIST.add(add);
				isTextAdd = false;
			}

			Log.e("WTF", thisSelectView.getText().toString());
			Log.e("WTF", " textAdd : " + isTextAdd);
			if(isTextAdd) {
				if ("CLEAR".equals(add)) {
					INPUT_LIST.clear();
					thisSelectView.setText("0");
				}else if ("만".equals(add)) {
					Log.e("RA", " isIncludeManCheon : " + isIncludeManCheon());
					// 만 원, 천 원이 이미 적용되어있는 상태에서 뒤에 붙여만 주면됨.
					if (isIncludeManCheon()) {
						// Digits recorded after the last 만 or 천 are read back, and endIndex -
						// ManCheonLstIndex counts them because this key is not yet in the list.
						// Example: 3, 만 shows 30,000; then 2, 만 adds 2 × 10,000 to give 50,000.
						int endIndex = INPUT_LIST.size() - 1;
						int ManCheonLstIndex = getInputTextManCheonLastIndex();
						String thisSelectViewText = thisSelectView.getText().toString();

						Log.e("RA", " endIndex = " + endIndex );
						Log.e("RA", " ManCheonLstIndex = " + ManCheonLstIndex );
						Log.e("RA", " thisSelectViewText = " + thisSelectViewText);

						//입력 및 표시가 안된 마지막 수식이 2개이상 있을경우. 예를 들어 마지막에 100만원을 선택한 상태에서 10을 입력했을때.
						if((endIndex - ManCheonLstIndex) > 1){
							Log.e("RA", " (endIndex - ManCheonLstIndex) >  1");
							String temp = "";
							// Several pending tokens are joined as written: 3, 만, 1, 5, 만 joins 15
							// and adds 150,000, giving 180,000.
							for(int i = ManCheonLstIndex + 1; i < endIndex + 1; i++){
								temp = temp + INPUT_LIST.get(i);
							}
							double addNum = (Double.parseDouble(temp) * 10000);

							// 이거는 더해주는거라서 .. 만을 쓰면 1만더해주는 로직이 필연적일 경우가 많을듯.
							if(addNum == 0.0){
								// Pending tokens that parse to 0 still add one 10,000.
								addNum = 10000.0;
							}
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
							//마지막 수식이 1개일때.
						}else if((endIndex - ManCheonLstIndex) == 1) {
							Log.e("RA", " (endIndex - ManCheonLstIndex) ==  1");
							double addNum = (Double.parseDouble(INPUT_LIST.get(endIndex) ) * 10000);

							// 이거는 더해주는거라서 .. 만을 쓰면 1만더해주는 로직이 필연적일 경우가 많을듯.
							if(addNum == 0.0){
								addNum = 10000.0;
							}
							Log.e("RA", "man (endIndex - ManCheonLstIndex) ==  1 addNum:" + addNum);
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
							Log.e("RA", "man (endIndex - ManCheonLstIndex) ==  1 result:" + result);
							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
							// 마지막 만, 천 뒤에 수식이 없을경우는 10000만 더해준다.
						}else{
							Log.e("RA", " (endIndex - ManCheonLstIndex) else ");
							// With no digits after the last 만 or 천, one 10,000 is added, so 3, 만,
							// 만 shows 40,000.
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + 10000.0);
							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						}
					// 만, 천등이 없을경우는 현재까지 입력된 값 * 10000, 입력이 없으면 10000.
					}else{
						Log.e("RA", " isIncludeManCheon else ");
						double manResultDouble = 0;
						String manResult = "";
						if (INPUT_LIST != null && INPUT_LIST.size() > 0) {
							//10000 더해주는 경우이므로 현재까지 만들어진 자료만큼 *10000
							for (int i = 0; i < INPUT_LIST.size(); i++) {
								Log.e("RA", "INPUT_LIST.get(i) : " + INPUT_LIST.get(i));
								manResult = manResult + INPUT_LIST.get(i);
							}
							// No 만 or 천 yet: every recorded token is joined and multiplied, so 1,
							// 2, 만 shows 120,000 and 5, 00, 만 shows 5,000,000. The shown text is
							// not read here.
							manResultDouble = (Double.parseDouble(manResult) * 10000);
							Log.e("RA", "manResultDouble : " + manResultDouble);
							thisSelectView.setText(inputTextAddComma(String.valueOf(manResultDouble)));
						} else {
							Log.e("RA", " isIncludeManCheon else 10000");
							// With nothing recorded yet, the field becomes 10,000.
							thisSelectView.setText(inputTextAddComma("10000"));
						}
					}
					// The key is recorded after the value is computed, so it becomes the last 만 or
					// 천 for the next key.
					INPUT_LIST.add(add);
				} else if ("천".equals(add)) {
					//만, 천 원이 이미 적용되어있는 상태에서 뒤에 붙여만 주면됨.
					if (isIncludeManCheon()) {
						// Same steps as 만 with 1,000 as the unit: 5, 만 shows 50,000, then 3, 천
						// adds 3,000 for 53,000.
						int endIndex = INPUT_LIST.size() - 1;
						int ManCheonLstIndex = getInputTextManCheonLastIndex();
						String thisSelectViewText = thisSelectView.getText().toString();

						Log.e("RA", " endIndex = " + endIndex );
						Log.e("RA", " ManCheonLstIndex = " + ManCheonLstIndex );
						Log.e("RA", " thisSelectViewText = " + thisSelectViewText );

						if((endIndex - ManCheonLstIndex) > 1){
							Log.e("RA", " (endIndex - ManCheonLstIndex) >  1");
							String temp = "";
							for(int i = ManCheonLstIndex + 1; i < endIndex + 1; i++){
								temp = temp + INPUT_LIST.get(i);
							}
							double addNum = (Double.parseDouble(temp) * 1000);
							if(addNum == 0.0){
								addNum = 1000.0;
							}

							Log.e("RA", "cheon (endIndex - ManCheonLstIndex) ==  1 addNum:" + addNum);
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
							Log.e("RA", "cheon (endIndex - ManCheonLstIndex) ==  1 result:" + result);

							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						}else if((endIndex - ManCheonLstIndex) == 1) {
							Log.e("RA", " (endIndex - ManCheonLstIndex) ==  1");
							double addNum = (Double.parseDouble(INPUT_LIST.get(endIndex)) * 1000);
							if(addNum == 0.0){
								addNum = 1000.0;
							}
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						}else{
							Log.e("RA", " (endIndex - ManCheonLstIndex) else ");
							double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + 1000.0);
							thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						}

						// 만, 천등이 없을경우는 현재까지 입력된 값 * 1000, 입력이 없으면 1000.
					}else{
						Log.e("RA", " isIncludeManCheon else ");
						double manResultDouble = 0;
						String manResult = "";
						//1000 더해주는 경우이므로 현재까지 만들어진 자료만큼 *1000
						if (INPUT_LIST != null && INPUT_LIST.size() > 0) {

							for (int i = 0; i < INPUT_LIST.size(); i++) {
								Log.e("RA", "INPUT_LIST.get(i) : " + INPUT_LIST.get(i));
								manResult = manResult + INPUT_LIST.get(i);
							}
							// Example: 7, 천 shows 7,000, and 1, 2, 천 shows 12,000.
							manResultDouble = (Double.parseDouble(manResult) * 1000);
							Log.e("RA", "manResultDouble : " + manResultDouble);

							thisSelectView.setText(inputTextAddComma(String.valueOf(manResultDouble)));
						} else {
							thisSelectView.setText(inputTextAddComma("1000"));
						}
					}
					INPUT_LIST.add(add);
				} else if ("0".equals(add) && isIncludeManCheon()) {
					// 0 after 만 or 천 multiplies the pending digits by 10 and adds them: 2, 만 shows
					// 20,000, then 3, 0 gives 20,030. With no pending digits it adds 10, so 2, 만,
					// 0 gives 20,010.
					Log.d("WTF", "add" + add);
					//천, 만이 물려있는 상태이므로, 뒷자리가 어떤수냐에 따라 변화가 달라진다.
					int endIndex = INPUT_LIST.size() - 1;
					int ManCheonLstIndex = getInputTextManCheonLastIndex();
					String thisSelectViewText = thisSelectView.getText().toString();

					Log.e("RA", " endIndex = " + endIndex );
					Log.e("RA", " ManCheonLstIndex = " + ManCheonLstIndex );
					Log.e("RA", " thisSelectViewText = " + thisSelectViewText);


					if((endIndex - ManCheonLstIndex) > 1){
						Log.e("RA", " (endIndex - ManCheonLstIndex) >  1");
						String temp = "";
						for(int i = ManCheonLstIndex + 1; i < endIndex + 1; i++){
							temp = temp + INPUT_LIST.get(i);
						}
						double addNum = (Double.parseDouble(temp) * 10);
						if(addNum == 0.0){
							addNum = 10.0;
						}
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 1개일때
					}else if((endIndex - ManCheonLstIndex) == 1) {
						Log.e("RA", " (endIndex - ManCheonLstIndex) ==  1");
						double addNum = (Double.parseDouble(INPUT_LIST.get(endIndex) ) * 10);
						if(addNum == 0.0){
							addNum = 10.0;
						}
						Log.e("RA", "0 (endIndex - ManCheonLstIndex) ==  1 addNum:" + addNum);
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						Log.e("RA", "0 (endIndex - ManCheonLstIndex) ==  1 result:" + result);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 없으므로(zero), 그냥 붙여준다.
					}else{
						Log.e("RA", " (endIndex - ManCheonLstIndex) else ");
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + 10.0);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
					}
					INPUT_LIST.add(add);
				} else if ("00".equals(add) && isIncludeManCheon()) {
					//천, 만이 물려있는 상태이므로, 뒷자리가 어떤수냐에 따라 변화가 달라진다.
					int endIndex = INPUT_LIST.size() - 1;
					// 00 works the same with a factor of 100: 2, 만, 5, 00 gives 20,500.
					int ManCheonLstIndex = getInputTextManCheonLastIndex();
					String thisSelectViewText = thisSelectView.getText().toString();

					Log.e("RA", " endIndex = " + endIndex );
					Log.e("RA", " ManCheonLstIndex = " + ManCheonLstIndex );
					Log.e("RA", " thisSelectViewText = " + thisSelectViewText);

					if((endIndex - ManCheonLstIndex) > 1){
						Log.e("RA", " (endIndex - ManCheonLstIndex) >  1");
						String temp = "";
						for(int i = ManCheonLstIndex + 1; i < endIndex + 1; i++){
							temp = temp + INPUT_LIST.get(i);
						}
						double addNum = (Double.parseDouble(temp) * 100);
						if(addNum == 0.0){
							addNum = 100.0;
						}
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 1개일때
					}else if((endIndex - ManCheonLstIndex) == 1) {
						Log.e("RA", "00 (endIndex - ManCheonLstIndex) ==  1");
						double addNum = (Double.parseDouble(INPUT_LIST.get(endIndex) ) * 100);
						if(addNum == 0.0){
							addNum = 100.0;
						}
						Log.e("RA", "00 (endIndex - ManCheonLstIndex) ==  1 addNum:" + addNum);
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						Log.e("RA", "00 (endIndex - ManCheonLstIndex) ==  1 result:" + result);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 없으므로(zero), 그냥 붙여준다.
					}else{
						Log.e("RA", " (endIndex - ManCheonLstIndex) else ");
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + 100.0);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
					}
					INPUT_LIST.add(add);
				} else if ("000".equals(add) && isIncludeManCheon()) {
					//천, 만이 물려있는 상태이므로, 뒷자리가 어떤수냐에 따라 변화가 달라진다.
					int endIndex = INPUT_LIST.size() - 1;
					// 000 uses a factor of 1,000: 2, 만, 5, 000 gives 25,000.
					int ManCheonLstIndex = getInputTextManCheonLastIndex();
					String thisSelectViewText = thisSelectView.getText().toString();

					Log.e("RA", " endIndex = " + endIndex );
					Log.e("RA", " ManCheonLstIndex = " + ManCheonLstIndex );
					Log.e("RA", " thisSelectViewText = " + thisSelectViewText);


					if((endIndex - ManCheonLstIndex) > 1){
						Log.e("RA", " (endIndex - ManCheonLstIndex) >  1");
						String temp = "";
						for(int i = ManCheonLstIndex + 1; i < endIndex + 1; i++){
							temp = temp + INPUT_LIST.get(i);
						}
						double addNum = (Double.parseDouble(temp) * 1000);
						if(addNum == 0.0){
							addNum = 1000.0;
						}
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 1개일때
					}else if((endIndex - ManCheonLstIndex) == 1) {
						Log.e("RA", "000 (endIndex - ManCheonLstIndex) ==  1");
						double addNum = (Double.parseDouble(INPUT_LIST.get(endIndex) ) * 1000);
						if(addNum == 0.0){
							addNum = 1000.0;
						}
						Log.e("RA", "000 (endIndex - ManCheonLstIndex) ==  1 addNum:" + addNum);
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + addNum);
						Log.e("RA", "000 (endIndex - ManCheonLstIndex) ==  1 result:" + result);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
						//마지막 수식이 없으므로(zero), 그냥 붙여준다.
					}else{
						Log.e("RA", " (endIndex - ManCheonLstIndex) else ");
						double result = (Double.parseDouble(thisSelectViewText.replace(",","")) + 1000.0);
						thisSelectView.setText(inputTextAddComma(String.valueOf(result)));
					}
					INPUT_LIST.add(add);
				} else {
					// Plain case: the key's text is appended to the shown text. Without 만 or 천
					// this also covers 0, 00 and 000, e.g. 12 then 000 gives 12,000.
					INPUT_LIST.add(add);
					String tmpStr = thisSelectView.getText().toString() + add;
					String threeStr = tmpStr.substring(tmpStr.length()-2);
					Log.e("WTF", "tmpStr " + tmpStr);
					// Text containing .0 is appended raw, because formatting would drop the
					// trailing zero: 1. then 0 would show 1, and a following 5 would give 15
					// instead of 1.05.
					if(tmpStr.contains(".0") || threeStr.contains(".00") ){

						Log.e("WTF", "============= 1 ============");
						Log.e("WTF", thisSelectView.getText().toString());
						Log.e("WTF", add);
						Log.e("WTF", thisSelectView.getText().toString() + add);
						Log.e("WTF", "=========================");
						thisSelectView.setText(thisSelectView.getText().toString() + add);
					}else{

						Log.e("WTF", "============= 2 ============");
						Log.e("WTF", thisSelectView.getText().toString());
						Log.e("WTF", add);
						Log.e("WTF", inputTextAddComma(thisSelectView.getText().toString() + add));
						Log.e("WTF", "=========================");
						// Otherwise the joined text is reformatted, which also regroups the
						// commas: 1,234 then 5 is 1,2345 and becomes 12,345, while 0 then 0 stays
						// 0.
						thisSelectView.setText(inputTextAddComma(thisSelectView.getText().toString() + add));
					}
				}
			}

			// 선택된 필드에 따라 합계, 단가, 수량을 다시 계산한다.
			if(thisSelectView == ITEM_COUNT){
				// Count edited: the total is recomputed only when count and unit price both differ
				// from 0, e.g. 3 × 1,500 gives 4,500; setting the total also runs the tax watcher.
				if ("CLEAR".equals(add)) {
					ITEM_COUNT.setText("0");
					INPUT_LIST.clear();
				}
				Log.d("WTF", "thisSelectView" + ITEM_COUNT.getText().toString());
				if(!"0".equals(ITEM_COUNT.getText().toString()) && !"0".equals(UNIT_PRICE.getText().toString())){
					double result =  Double.parseDouble(UNIT_PRICE.getText().toString().replace(",","")) * Double.parseDouble(ITEM_COUNT.getText().toString().replace(",",""));
					TOTAL_PRICE.setText(inputTextAddComma(String.valueOf(result)));
				}
			}else if(thisSelectView == UNIT_PRICE){
				if ("CLEAR".equals(add)) {
					UNIT_PRICE.setText("0");
					INPUT_LIST.clear();
				}
				// Unit price edited: with a count other than 0 or empty, the total becomes count ×
				// unit price, and text that fails to parse leaves the total unchanged; otherwise
				// the total is set to 0.
				if(ITEM_COUNT != null && !"0".equals(ITEM_COUNT.getText().toString()) && !"".equals(ITEM_COUNT.getText().toString())){
					try{
						double result =  Double.parseDouble(ITEM_COUNT.getText().toString().replace(",","")) * Double.parseDouble(UNIT_PRICE.getText().toString().replace(",",""));
						TOTAL_PRICE.setText(inputTextAddComma(String.valueOf(result)));
					}catch(Exception e){
						
					}
				}else{
					TOTAL_PRICE.setText("0");
				}
			}else if(thisSelectView == TOTAL_PRICE){

				// CLEAR on the total also clears the unit price and leaves the count as it was.
				if ("CLEAR".equals(add)) {
					TOTAL_PRICE.setText("0");
					UNIT_PRICE.setText("0");
					INPUT_LIST.clear();
				}else {

					// 합계필드 0 상태에서 수량이 변경되었을때, 단가만 나눠주면 된다.
					if (ITEM_COUNT != null && !"0".equals(ITEM_COUNT.getText().toString())) {
						// Total edited with a count: the unit price becomes total / count rounded
						// to a whole number, e.g. 10,000 / 3 gives 3,333.
						double result = Double.parseDouble(TOTAL_PRICE.getText().toString().replace(",", "")) / Double.parseDouble(ITEM_COUNT.getText().toString().replace(",", ""));
						UNIT_PRICE.setText(inputTextAddCommaAndDotDelete(String.valueOf(result)));
					// 수량 필드에서 0 상태일때는 역으로 수량으로 나눠준다.
					} else if (UNIT_PRICE != null && !"0".equals(UNIT_PRICE.getText().toString())) {
						if (ITEM_COUNT != null && "0".equals(ITEM_COUNT.getText().toString())) {
							// With the count at 0 but a unit price set, the count is derived
							// instead: 10,000 / 3,000 gives 3.
							double result = Double.parseDouble(TOTAL_PRICE.getText().toString().replace(",", ""))  / Double.parseDouble(UNIT_PRICE.getText().toString().replace(",", ""));
							ITEM_COUNT.setText(inputTextAddCommaAndDotDelete(String.valueOf(result)));
						}
					}
				}
			}
		}

		if(thisSelectView == ITEM_COUNT){
			INPUT_LIST_ITEM_COUNT = INPUT_LIST;
		}else if(thisSelectView == UNIT_PRICE){
			INPUT_LIST_UNIT_PRICE = INPUT_LIST;
		}else if(thisSelectView == TOTAL_PRICE){
			INPUT_LIST_TOTAL_PRICE = INPUT_LIST;
		}
	}

	/**
	 * 입력된 객체에는 만, 천 등이 물려있다
	 * 입력된 리스트에서 마지막 만, 천 위치를 찾는다.
	 * @return
	 */
	private int getInputTextManCheonLastIndex(){
		// Returns the index of the last 만 or 천 in the selected field's list, or 0 when there is
		// none. Callers check isIncludeManCheon first, so a 0 they see means the marker is the
		// first token.
		int index = 0;

		if(thisSelectView == ITEM_COUNT){
			if(INPUT_LIST_ITEM_COUNT != null){
				for(int i = 0; i < INPUT_LIST_ITEM_COUNT.size(); i++){
					Log.e("RA", " i : " + i);
					if(INPUT_LIST_ITEM_COUNT.get(i).equals("만") || INPUT_LIST_ITEM_COUNT.get(i).equals("천")){
						index = i;
					}
				}
			}
		}else if(thisSelectView == UNIT_PRICE){
			if(INPUT_LIST_UNIT_PRICE != null){
				for(int i = 0; i < INPUT_LIST_UNIT_PRICE.size(); i++){
					Log.e("RA", " i : " + i);
					if(INPUT_LIST_UNIT_PRICE.get(i).equals("만") || INPUT_LIST_UNIT_PRICE.get(i).equals("천")){
						index = i;
					}
				}
			}
		}else if(thisSelectView == TOTAL_PRICE){
			if(INPUT_LIST_TOTAL_PRICE != null){
				for(int i = 0; i < INPUT_LIST_TOTAL_PRICE.size(); i++){
					Log.e("RA", " i : " + i);
					if(INPUT_LIST_TOTAL_PRICE.get(i).equals("만") || INPUT_LIST_TOTAL_PRICE.get(i).equals("천")){
						index = i;
					}
				}
			}
		}
		return index;
	}



	/**
	 * Recorded by selectInputView on a change of focus to one of the three fields; it is true when
	 * all three were non-zero at that moment.
	 */
	private boolean isFieldFillAll = false;
	//선택한 랜덤옵션을 단가 필드에 대입한다.
	//수량 필드가 선택된 상태일때
	//수량 필드가 선택되지 않은상태일때.
	private void clickRandomUnitPrice(int index){
		Log.d("WTF", "clickRandomUnitPrice");
		// tv is the tapped random, buy or custom price view; its shown text, commas included,
		// becomes the unit price.
		TextView tv = findViewById(index);
		// Count 0 or a lone minus: the count becomes 1 and a tapped price that is not blank is
		// committed at once.
		if(("0".equals(ITEM_COUNT.getText().toString()) || "-".equals(ITEM_COUNT.getText().toString())) && !"".equals(tv.getText().toString())) {
			ITEM_COUNT.setText("1");
			UNIT_PRICE.setText(tv.getText().toString());
			double result = Double.parseDouble(UNIT_PRICE.getText().toString().replace(",", "")) * Double.parseDouble(ITEM_COUNT.getText().toString().replace(",", ""));
			TOTAL_PRICE.setText(inputTextAddComma(String.valueOf(result)));
			dataSet();
			listener.done(data);
			SerimKeyPad.this.dismiss();
		}else{
			// With a count already entered, a price other than empty or 0 is committed at the
			// current count, e.g. count 3 and price 1,200 give a total of 3,600.
			if(!"".equals(tv.getText().toString()) && !"0".equals(tv.getText().toString())){
				UNIT_PRICE.setText(tv.getText().toString());
				double result = Double.parseDouble(UNIT_PRICE.getText().toString().replace(",","")) * Double.parseDouble(ITEM_COUNT.getText().toString().replace(",",""));
				TOTAL_PRICE.setText(inputTextAddComma(String.valueOf(result)));
				dataSet();
				listener.done(data);
				SerimKeyPad.this.dismiss();
			}else{
				// An empty or 0 price only resets the unit price, and the keypad stays open.
				UNIT_PRICE.setText("0");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch on every click, hiding the soft keyboard for the keypad keys,
		// fields and price views.
		softKeyPadHide(v.getId());

		switch (v.getId()){
			case R.id.buy_unit_price :
			case R.id.custom_price_1 :
			case R.id.custom_price_2 :
			case R.id.custom_price_3 :
			case R.id.random_unit_price1 :
			case R.id.random_unit_price2 :
			case R.id.random_unit_price3 :
				playVib();

				clickRandomUnitPrice(v.getId());

				break;

			case R.id.serim_keypad_number_1 :
				selectNumber("1");
				break;
			case R.id.serim_keypad_number_2 :
				selectNumber("2");
				break;
			case R.id.serim_keypad_number_3 :
				selectNumber("3");
				break;
			case R.id.serim_keypad_number_4 :
				selectNumber("4");
				break;
			case R.id.serim_keypad_number_5 :
				selectNumber("5");
				break;
			case R.id.serim_keypad_number_6 :
				selectNumber("6");
				break;
			case R.id.serim_keypad_number_7 :
				selectNumber("7");
				break;
			case R.id.serim_keypad_number_8 :
				selectNumber("8");
				break;
			case R.id.serim_keypad_number_9 :
				selectNumber("9");
				break;
			case R.id.serim_keypad_number_0 :
				selectNumber("0");
				break;
			case R.id.serim_keypad_number_00 :
				selectNumber("00");
				break;
			case R.id.serim_keypad_number_000 :
				selectNumber("000");
				break;
			//초기화는 인덱스가 아니라 초기화 문자열 넘김.
			case R.id.serim_keypad_number_clear :
				// CLEAR needs a selected field; the number keys 0 to 9 call selectNumber without
				// this check.
				if(thisSelectView != null) {
					selectNumber("CLEAR");
				}
				break;
			//만의 경우 이전에 만, 천 등이 물려있을 수 있고. 1이 물려있을 수 있다.
			case R.id.serim_keypad_number_man :
				playVib();
				if(thisSelectView != null) {
					selectNumber("만");
				}
				break;
			//천의 경우 이전에 만, 천 등이 물려있을 수 있고. 1이 물려있을 수 있다.
			case R.id.serim_keypad_number_cheon :
				playVib();
				if(thisSelectView != null) {
					selectNumber("천");
				}
				break;
			//개를 누르면 단가 필드로 이동한다.
			case R.id.serim_keypad_number_gae :
				playVib();
				// 개 ends count entry: focus moves to the unit price, and the 원 key will then keep
				// the count as a count.
				selectInputView(R.id.unit_price);
				isIncludeGae = true;
				break;
			case R.id.serim_keypad_background :
				Log.e("RA", " serim_keypad_background ");
				// Closing from the background calls dismiss, not cancel, so neither listener.done
				// nor listener.cancel runs and data is not written.
				SerimKeyPad.this.dismiss();
				break;
			//-를 붙일때. 수량, 단가, 총금액만 뺄셈을 표시한다.
			case R.id.serim_keypad_number_minus :
				playVib();

				// 0 상태일때 -가 되어야 한다.
				try {
					// Minus acts only on the three calculated fields, and any failure is
					// swallowed.
					if (thisSelectView != null && (thisSelectView == ITEM_COUNT || thisSelectView == UNIT_PRICE || thisSelectView == TOTAL_PRICE)) {

						String text = thisSelectView.getText().toString();

						//이미 다 채워진 상태이면 그냥 -로 초기화 (텍스트 변경)
						if (isFieldFillAll) {
							// When all three fields were filled at the last focus change, the
							// field restarts as a lone minus, so the digits typed next form a
							// negative number.
							text = "-";
							thisSelectView.setText(text);
						} else if (text != null && !"".equals(text) && text.length() > 0 && !"0".equals(text)) {
							// Otherwise a value other than 0 toggles its sign: 500 becomes -500
							// and -500 becomes 500.
							if (text.contains("-")) {
								text = text.replace("-", "");
							} else {
								text = "-" + text;
							}

							thisSelectView.setText(text);
						} else {
							if (text.contains("-")) {
								text.replace("-", "");
							} else {
								// 0 or empty becomes a lone minus; selectInputView turns it back
								// into 0 if focus moves before a digit follows.
								text = "-";
								thisSelectView.setText(text);
							}
						}
					}
				}catch(Exception e){

				}
				break;
			case R.id.serim_keypad_number_dot :
				playVib();

				try {
					if (thisSelectView != null) {
						// Only the count accepts a decimal point.
						if (thisSelectView == ITEM_COUNT) {
							String text = thisSelectView.getText().toString();

							int index = 0;
							char dot = '.';
							// dotCnt starts at 1 and grows with each dot in the text, so a dot is
							// appended only when the text has none: 1 becomes 1., and 1.5 is left
							// as is.
							int dotCnt = 1;

							while (index < text.length()) {
								char ch = text.charAt(index);

								if (ch == dot) {
									dotCnt++;
								}
								index++;
							}

							Log.d("WTF", "dotCount" + dotCnt);

							if (dotCnt > 1) {

							} else {
								// The dot is appended to the text but not to the token list.
								thisSelectView.setText(thisSelectView.getText().toString() + ".");
							}
						}
					}
				}catch(Exception e ){

				}
				break;
			case R.id.item_count :
			case R.id.unit_price :
			case R.id.total_price :
				playVib();
				selectInputView(v.getId());
				break;
			case R.id.serim_keypad_number_won :
				playVib();
				Log.d("WTF", "ITEM_COUNT" + ITEM_COUNT.getText().toString());
				Log.d("WTF", "UNIT_PRICE" + UNIT_PRICE.getText().toString());
				//수량만 입력한 상태, 개 를 사용하여 편의성 중시
				if(ITEM_COUNT != null && "0".equals(UNIT_PRICE.getText().toString())){
					// Unit price still 0 and 개 not pressed: the number typed in the count is taken
					// as a price, so a count of 5,000 commits as count 1, unit price 5,000 and
					// total 5,000.
					if(!isIncludeGae){
						UNIT_PRICE.setText(ITEM_COUNT.getText().toString());
						TOTAL_PRICE.setText(ITEM_COUNT.getText().toString());
						ITEM_COUNT.setText("1");
						dataSet();
						listener.done(data);
						SerimKeyPad.this.dismiss();
					}else{
						// After 개 the count is committed as typed, even with the unit price at 0.
						ITEM_COUNT.setText(ITEM_COUNT.getText().toString());
						dataSet();
						listener.done(data);
						SerimKeyPad.this.dismiss();
					}
				}else if(UNIT_PRICE != null && ("0".equals(UNIT_PRICE.getText().toString()) || "-".equals(UNIT_PRICE.getText().toString()) || ".".equals(UNIT_PRICE.getText().toString()))){

				}else if(TOTAL_PRICE != null && ("-".equals(TOTAL_PRICE.getText().toString()) || ".".equals(TOTAL_PRICE.getText().toString()))){

				}else {
						// Reached when the unit price holds a value and the total is not a lone
						// minus or dot; a unit price of - or ., or a total of - or ., leaves the
						// keypad open. selectInputView(0) turns any remaining lone minus into 0
						// and clears the highlight before the values are written.
						selectInputView(0);

						dataSet();
						listener.done(data);
						SerimKeyPad.this.dismiss();

				}
				break;
			case R.id.serim_keypad_number_total :
				playVib();
				// The total key moves focus to the total field, where typing derives the unit
				// price or the count.
				selectInputView(TOTAL_PRICE.getId());
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {

		// A long press on a random or buy price opens the popup that edits those preset prices;
		// the custom price views have no long-press handler.
		switch (v.getId()){
			case R.id.buy_unit_price:
			case R.id.random_unit_price1:
			case R.id.random_unit_price2:
			case R.id.random_unit_price3:
			// 랜덤단가를 롱 클릭 했을때, 랜덤단가 설정 팝업이 활성화 되어야 한다
				SerimKeypadRandomUnitInputPopup randomUnitPopup = new SerimKeypadRandomUnitInputPopup(getContext(), data, new SerimKeypadRandomUnitInputPopup.inputKeyPadPopupListener() {
				@Override
				public void save(SerimKeyPadVO data) {
					// 변경된 내용을 랜덤옵션, 매입단가(옵션) 에 적용시킨다.
					SerimKeyPad.this.data = data;
					// Only the preset price views are refreshed; the count, unit price and total
					// keep their text and nothing is committed.
					RANDOM_UNIT_PRICE1.setText(inputTextAddComma(SerimKeyPad.this.data.RANDOM_UNIT_PRICE1));
					RANDOM_UNIT_PRICE2.setText(inputTextAddComma(SerimKeyPad.this.data.RANDOM_UNIT_PRICE2));
					// 매입단가를 보여줬을경우
					if(data.isShowBUY_UNIT_PRICE()){
						BUY_UNIT_PRICE.setText(inputTextAddComma(SerimKeyPad.this.data.BUY_UNIT_PRICE));
					// 안보여줬을경우(랜덤단가3으로 들어간다.)
					}else{
						RANDOM_UNIT_PRICE3.setText(inputTextAddComma(SerimKeyPad.this.data.RANDOM_UNIT_PRICE3));
					}
				}
			});

			randomUnitPopup.show();
			// Consumed, so the click that would commit the price does not follow.
			return true;
		}

		// Other views leave the long press unconsumed.
		return false;
	}


	/**
	 * 키패드가 완료 되었을때 넘길 인터페이스
	 */
	public interface inputKeyPadListener{
		/**
		 * Called from cancel with data as last written; dataSet is not run first, so values typed
		 * in this session are not included.
		 */
		void cancel(SerimKeyPadVO data);
		/**
		 * Called on each commit after dataSet has written the shown values into data.
		 */
		void done(SerimKeyPadVO data);
	}
	public void setInputKeyPadListener(inputKeyPadListener inputKeyPadListener){
		listener = inputKeyPadListener;
	}

	@Override
	public void dismiss() {
		// The keyboard hide is posted 100 ms ahead, so it runs after super.dismiss below; failures
		// are swallowed.
		try{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_SHOWN);
					}catch(Exception e){

					}
				}
			}, 100);
		}catch(Exception e){

		}
		// The activity's view tree would otherwise keep calling, and holding, a closed keypad.
		if (mRootView != null) {
			mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		}
		super.dismiss();
	}

	@Override
	public void cancel() {
		// Back key: the page is told that the entry was cancelled.
		listener.cancel(data);
		// Dialog.cancel goes on to dismiss, so the dismiss override above also runs.
		super.cancel();
	}

	@Override
	public void show() {
		super.show();
	}

	//================SOFT KEYPAD LAYOUT CHANGED=================
	private View mRootView;
	/**
	 * Kept so that dismiss can remove exactly the listener added to mRootView.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
	/**
	 * Holds the last state seen, so the margin changes only on a transition: a change in keyboard
	 * height while the keyboard stays up does not move the keypad.
	 */
	boolean isKeyboardShowing = false;
	/**
	 * First keyboard height recorded; while it is 0, each layout pass resets the keypad's bottom
	 * margin to 0.
	 */
	int keypadBaseHeight = 0;

	private boolean hasSoftMenu(){
		// Counts a navigation bar as present when the device reports neither a permanent menu key
		// nor a hardware back key.
		boolean hasMenuKey = ViewConfiguration
				.get(getContext()).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return !hasMenuKey && !hasBackKey;
	}

	private int getSoftMenuHeight(){
		Resources rs = activity.getResources();
		// Reads the platform's navigation_bar_height dimension; if the id is not found, the height
		// is 0.
		int id = rs.getIdentifier("navigation_bar_height", "dimen",
				"android");
		int result = 0;
		if (id > 0) {
			result = rs.getDimensionPixelSize(id);
		}
		return result;
	}
	private void softKeyPadLayoutUpdate(){
		// Watches the activity's content view, not the dialog's, to see how much of the activity
		// window the soft keyboard covers.
		mRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

		/** 키보드 체크 */
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// onGlobalLayout already runs on the UI thread, so runOnUiThread runs the
						// block at once. Exceptions are swallowed, including a failed cast when
						// the keypad's layout params are not FrameLayout.LayoutParams.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									Rect r = new Rect();
									mRootView.getWindowVisibleDisplayFrame(r);

									int screenHeight = mRootView.getRootView().getHeight();

									// The covered height is the root view's height minus the
									// bottom of the visible frame.
									int keypadHeight = screenHeight - r.bottom;

									// 소프트 메뉴(내비게이션 바) 높이는 제외
									if (hasSoftMenu()) {
										// Example: on a 2,000 px root with a 130 px navigation bar
										// and no keyboard, the visible bottom is 1,870, so 130 -
										// 130 leaves 0.
										keypadHeight -= getSoftMenuHeight();
									}

									// The first pass stores the height and pins the margin at 0,
									// so the keypad starts at the bottom.
									if (keypadBaseHeight == 0) {
										keypadBaseHeight = keypadHeight;
										FrameLayout.LayoutParams mLa = (FrameLayout.LayoutParams) serim_keypad_layout.getLayoutParams();
										mLa.bottomMargin = 0;
										serim_keypad_layout.setLayoutParams(mLa);

									}

									// More than 15 % of the root height counts as a keyboard. On a
									// 2,000 px root the threshold is 300 px, so an 800 px keyboard
									// sets the keypad's bottom margin to 800 and lifts it above
									// the keyboard.
									if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
										if (!isKeyboardShowing) {
											isKeyboardShowing = true;
											FrameLayout.LayoutParams mLa = (FrameLayout.LayoutParams) serim_keypad_layout.getLayoutParams();
											mLa.bottomMargin = keypadHeight;
											serim_keypad_layout.setLayoutParams(mLa);
										}
									} else {
										if (isKeyboardShowing) {
											isKeyboardShowing = false;
											FrameLayout.LayoutParams mLa = (FrameLayout.LayoutParams) serim_keypad_layout.getLayoutParams();
											// When the keyboard goes away, the margin returns to
											// 0.
											mLa.bottomMargin = 0;
											serim_keypad_layout.setLayoutParams(mLa);
										}
									}
								} catch (Exception e) {
								}
							}
						});
					}
				});
	}
}
