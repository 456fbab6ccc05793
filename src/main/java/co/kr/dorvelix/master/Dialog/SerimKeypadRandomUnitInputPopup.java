/*
 * Dialog that edits the random unit prices, or the buy unit price, of a SerimKeyPadVO owned by the
 * caller. init copies the VO's values into the edit fields and uses isShowBUY_UNIT_PRICE to show
 * either the buy-price row or the third random-price row. Save formats the visible fields with
 * grouping separators, writes them into the same VO, sets YN_RANDOM_UNIT_PRICE to "Y", hands the
 * VO to the listener and dismisses. Cancel only sets the flag to "N" and dismisses.
 */
package co.kr.dorvelix.master.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.dorvelix.master.R;

import java.text.DecimalFormat;

public class SerimKeypadRandomUnitInputPopup extends Dialog implements View.OnClickListener  {

    private EditText random_unit_price1_popup, random_unit_price2_popup, random_unit_price3_popup, buy_unit_price_popup;
    private TextView save_btn, cancel_btn;
    private inputKeyPadPopupListener listener;
    /**
     * The caller's own object, edited in place, so the caller sees the new values and the flag
     * even when cancel is pressed.
     */
    private SerimKeyPadVO data;

    public SerimKeypadRandomUnitInputPopup(Context context) {
        super(context, R.style.serimKeypad);

    }

    /**
     * Only this constructor sets data and listener, which init and onClick dereference; the dialog
     * needs it before being shown.
     */
    public SerimKeypadRandomUnitInputPopup(Context context, SerimKeyPadVO data, inputKeyPadPopupListener listener) {
        super(context, R.style.serimKeypad);
        this.data = data;
        this.listener = listener;
    }

    public SerimKeypadRandomUnitInputPopup(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected SerimKeypadRandomUnitInputPopup(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keypad_random_unit_popup_layout);
        init();

    }

    private void init() {
        random_unit_price1_popup = findViewById(R.id.random_unit_price1_popup);
        random_unit_price1_popup.setText(this.data.RANDOM_UNIT_PRICE1);

        random_unit_price2_popup = findViewById(R.id.random_unit_price2_popup);
        random_unit_price2_popup.setText(this.data.RANDOM_UNIT_PRICE2);

        random_unit_price3_popup = findViewById(R.id.random_unit_price3_popup);
        random_unit_price3_popup.setText(this.data.RANDOM_UNIT_PRICE3);

        buy_unit_price_popup = findViewById(R.id.buy_unit_price_popup);
        buy_unit_price_popup.setText(this.data.BUY_UNIT_PRICE);

        save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);

        cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);

        // The buy-price row and the third random-price row are never shown together, and whichever
        // one appears is the one save reads.
        if(this.data.isShowBUY_UNIT_PRICE()) {
            findViewById(R.id.buy_unit_price_layout_popup).setVisibility(View.VISIBLE);
            findViewById(R.id.random_unit_price3_layout_popup).setVisibility(View.GONE);
        }else{
            findViewById(R.id.buy_unit_price_layout_popup).setVisibility(View.GONE);
            findViewById(R.id.random_unit_price3_layout_popup).setVisibility(View.VISIBLE);
        }

        random_unit_price1_popup.addTextChangedListener(textWatcher);
        random_unit_price2_popup.addTextChangedListener(textWatcher);
        random_unit_price3_popup.addTextChangedListener(textWatcher);
        buy_unit_price_popup.addTextChangedListener(textWatcher);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn :
                this.data.RANDOM_UNIT_PRICE1 = inputTextAddComma(random_unit_price1_popup.getText().toString());
                this.data.RANDOM_UNIT_PRICE2 = inputTextAddComma(random_unit_price2_popup.getText().toString());
                // Only the visible field of the pair is read, so the hidden one keeps its earlier
                // value in the VO.
                if(this.data.isShowBUY_UNIT_PRICE()) {
                    this.data.BUY_UNIT_PRICE = inputTextAddComma(buy_unit_price_popup.getText().toString());
                } else {
                    this.data.RANDOM_UNIT_PRICE3 = inputTextAddComma(random_unit_price3_popup.getText().toString());
                }
                // Set before listener.save so the listener receives the "Y" flag in the VO.
                this.data.YN_RANDOM_UNIT_PRICE = "Y";
                listener.save(this.data);
                dismiss();

                break;
            case R.id.cancel_btn:
                // The listener is not called on cancel; only this flag on the shared VO records
                // that the edit was abandoned.
                this.data.YN_RANDOM_UNIT_PRICE = "N";
                dismiss();
                break;
        }
    }

    // ,추가하기
    private String inputTextAddComma(String price){
        // Strips existing commas, parses the rest as a double and reformats it with "###,###.###"
        // using the default locale's symbols, which groups by thousands and keeps at most three
        // decimals. In an English locale "1234567.5" gives "1,234,567.5", "1200.0" gives "1,200"
        // and "0.1234" gives "0.123". Null or empty input gives "".
        if(null != price){
            if(price.length() == 0)
                return "";
            double getPrice;
            try {
                getPrice = Double.parseDouble(price.replace(",", ""));
            } catch (NumberFormatException e) {
                // A price still being typed, such as a lone "." or "-", is not a number yet.
                return "";
            }
            DecimalFormat inputPrice = new DecimalFormat("###,###.###");
            return inputPrice.format(getPrice);
        }
        return "";
    }

    /**
     * Receives the edited VO when save is pressed; it is the same object that was passed in.
     */
    public interface inputKeyPadPopupListener {
        void save(SerimKeyPadVO data);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            inputTextAddComma(charSequence.toString());
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

}
