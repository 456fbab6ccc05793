package co.kr.dorvelix.master.extendClass;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import co.kr.dorvelix.master.R;
import co.kr.dorvelix.master.databinding.PopupPrintselectorBinding;

import com.dravalor.jpos.printer.ESCPOSPrinter;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Exposes printer setup to WebView JavaScript and builds fixed-width text lines for an ESC/POS
 * receipt printer.
 */
public class Bridge {
	
	private String PrintIP;

	private AppCompatActivity thisContext;

	private ESCPOSPrinter thisPrinter;

	private WebView thisView;

	/**
	 * 입출고 프린트
	 * 날짜  / 품목명 / 수량 / 단가 / 합계 (45글자인데 글씨크기가 맞아야함)
	 */
	private String setPrintTwoLine(String tradeDay, String itemName, String count, String indPrice, String totalPrice) {
		//날짜
		int tradeDayCnt = 3;
		//품명
		int itemNameCnt = 14;
		//수량
		int countCnt = 5;
		//단가
		int indPriceCnt = 9;
		//합계
		int totalPriceCnt = 9;

		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		// The date and item name always end with "\n", so this record always prints as two lines.
		result += (tradeDay + "" + "  "); //날짜
		String productNameResult = itemName + "" + "\n"; //품명
		result += productNameResult;
		resultFirstLine = result;
		result = "";

		// rightPad(" ", 14 + 3 + 6) gives 23 spaces. The second line is then 23 + 5 + 1 + 9 + 1 +
		// 9 = 48 columns.
		result += StringUtils.rightPad(" ", itemNameCnt + tradeDayCnt + 6); //처음 줄 날짜랑 품목명에서 \n을 넣었을때 공백 맞추기 위한 공백
		result += StringUtils.leftPad(count, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //단가
		result += StringUtils.leftPad(this.numberFormat(totalPrice), totalPriceCnt); //합계


		return resultFirstLine + result + "\n";
	}

	/**
	 * 판매
	 * 거래처명 / 품목명 / 수량 / 공급가액  (45글자인데 글씨크기가 맞아야함)
	 */
	private String setPrintSaleOneLine(String buyerName, String itemName, String count, String indPrice) {
		//거래처명
		int buyerNameCnt = 12;
		//품명
		int itemNameCnt = 16;
		//수량
		int countCnt = 5;
		//공급가액
		int indPriceCnt = 11;


		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			// Widths are counted in EUC-KR bytes, not chars, so a Hangul syllable takes two
			// columns like on the printer. For example "가나다" is 6 bytes and gets 6 spaces to reach
			// 12.
			if (buyerName.getBytes("EUC-KR").length > buyerNameCnt) { //거래처명 12바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //거래처명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", buyerNameCnt); //처음 줄 수량, 단가, 합계에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //거래처명 길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			// If EUC-KR is unavailable, the buyer name column is left out of the line.
			e.printStackTrace();
		}

		Log.d("WTF",result+" ");
		String productNameResult = itemName;
		try {
			// Pads the item name to itemNameCnt + 4 = 20 bytes. A longer name is neither padded
			// nor wrapped, so the count and price columns move right.
			for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt+4; i++) {
				productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
			}
			result += productNameResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("WTF",result+" ");
		result += StringUtils.leftPad(count, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //공급가액

		return resultFirstLine + result + "\n";
	}

	/**
	 * 세금계산서
	 * 거래처명 / 공급가액
	 */
	private String setPrintTaxLine(String buyerName, String indPrice) {
		//거래처이름
		int buyerNameCnt = 27;
		int indPriceCnt = 20;
		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			// Names longer than 27 bytes go on their own line, and the price line is then indented
			// 27 spaces.
			if (buyerName.getBytes("EUC-KR").length > buyerNameCnt) { //거래처이름 27바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //거래처명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", buyerNameCnt); //처음 줄 공급가액에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //거래처명 길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //공급가액

		return resultFirstLine + result + "\n";
	}

	/**
	 * 재고
	 * 품명/ 이전재고/ 매입 / 매출/ 남은재고/
	 */
	private String setPrintStockLine(String buyerName, String beforeStock, String inCount, String outCount, String AfterSotck) {
		int itemNameCnt = 18;
		int beforeStockCnt = 8;
		int inCountCnt = 6;
		int outCountCnt = 6;
		int AfterSotckCnt = 7;


		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			// Wraps only above 16 bytes but pads to 18, so names of 17 or 18 bytes stay on the
			// first line with no gap before the stock columns.
			if (buyerName.getBytes("EUC-KR").length > 16) { //품명 16바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //품명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", itemNameCnt); //처음 줄 재고 수량에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				for (int i = buyerName.getBytes("EUC-KR").length; i < itemNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(this.numberFormat(beforeStock), beforeStockCnt) + " "; //이전재고
		result += StringUtils.leftPad(this.numberFormat(inCount), inCountCnt) + " "; //매입
		result += StringUtils.leftPad(this.numberFormat(outCount), outCountCnt) + " "; //매출
		result += StringUtils.leftPad(this.numberFormat(AfterSotck), AfterSotckCnt) + " "; //남은 재고

		return resultFirstLine + result + "\n";
	}

	private String setPrintTxtPlus(String No, String itemName, String itemCount, String unitPrice) {
		int NoCnt = 2;
		int productNameCnt = 6;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result = "";
		String resultFirstLine = "";

		result += No+".";
		try {
			// The 8-byte limit equals productNameCnt + NoCnt. A wrapped second line is indented 6
			// + 2 + 3 = 11 spaces.
			if (itemName.getBytes("EUC-KR").length > 8) { //품명 8바이트보다 크면 엔터쳐서 다음줄로 넘김
				String productNameResult = itemName + "" + "\n"; //품명
				result += productNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", productNameCnt + NoCnt + 3); //처음 줄 수량, 단가에 공백 맞추기 위한 공백
			} else {
				String productNameResult = itemName;
				for (int i = itemName.getBytes("EUC-KR").length; i < productNameCnt + NoCnt; i++) {
					productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += productNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(itemCount, countCnt) + " " + StringUtils.leftPad(this.numberFormat(unitPrice), indPriceCnt);

		return resultFirstLine + result + "\n";
	}

	/**
	 * Same layout as the priced overload, but the price column is printed as 7 spaces so the line
	 * width stays the same.
	 */
	private String setPrintTxtPlus(String No, String itemName, String itemCount) {
		int NoCnt = 2;
		int productNameCnt = 6;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result = "";
		String resultFirstLine = "";

		result += No+".";
		try {
			if (itemName.getBytes("EUC-KR").length > 8) { //품명 8바이트보다 크면 엔터쳐서 다음줄로 넘김
				String productNameResult = itemName + "" + "\n"; //품명
				result += productNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", productNameCnt + NoCnt + 3); //처음 줄 수량에 공백 맞추기 위한 공백
			} else {
				String productNameResult = itemName;
				for (int i = itemName.getBytes("EUC-KR").length; i < productNameCnt + NoCnt; i++) {
					productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += productNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String itemCountResult = "";
		try {
			// The count is right-aligned to 5 EUC-KR bytes by hand, in place of leftPad.
			for (int i = itemCount.getBytes("EUC-KR").length; i < countCnt; i++) {
				itemCountResult += " "; //수량 길이 맞추기위함.
			}
			result += itemCountResult + itemCount;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad("", indPriceCnt);

		return resultFirstLine + result + "\n";
	}

	/**
	 * 날짜 총수량 총가격 찍는 함수
	 */
	private String setTotalCountTxt(String itemName, String itemCount, String totalPrice) {
		int itemNameCnt = 17;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		String itemNameResult = itemName;
		// Always appends exactly 17 spaces after the name, whatever its length, so the count
		// column shifts with the name length.
		for (int i = 0; i < itemNameCnt; i++) {
			itemNameResult += " ";
		}
		result += itemNameResult;
		result += StringUtils.leftPad(itemCount, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(totalPrice), indPriceCnt); //합계


		return resultFirstLine + result + "\n";
	}

	private String setTotalCountTxtBold(String itemName, String itemCount, String totalPrice) {
		int itemNameCnt = 11;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		String itemNameResult = itemName;
		try {
			for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt; i++) {
				itemNameResult += " ";
			}
			result += itemNameResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(itemCount, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(totalPrice), indPriceCnt); //합계

		return resultFirstLine + result + "\n";
	}

	/**
	 * 숫자면 천 단위 구분 기호를 넣고, 0 이거나 숫자가 아니면 그대로 반환
	 */
	private static String numberFormat(String number) {
		try {
			// Values that are not an int, such as decimals, commas or anything past
			// Integer.MAX_VALUE, come back unchanged. Null also comes back as null. For example
			// "1234567" becomes "1,234,567" in the default locale, and "00" stays "00".
			int thisNumber = Integer.parseInt(number);
			if (thisNumber == 0) {
				return number;
			}
			return NumberFormat.getInstance().format(thisNumber);
		} catch (NumberFormatException e) {
			return number;
		}
	}

	private String setPrintStringType2(String leftText, String rightText) {
		return this.setPrintStringType2(leftText, rightText, 45);
	}

	private String setAfterInOutTxt(String leftText, String rightText, int allCount) {
		String result = "";
		String rightTextResult = "";
		try {
			// Only the right text is measured, in EUC-KR bytes. The output is leftText plus
			// allCount bytes whenever rightText fits within allCount.
			for (int i = rightText.getBytes("EUC-KR").length; i < allCount; i++) {
				rightTextResult = rightTextResult + " "; //오른쪽 텍스트 길이 맞추기위함.
			}
			result += rightTextResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return leftText + result + rightText;
	}

	private String setPrintStringType2(String leftText, String rightText, int allCount) {
		String result = "";
		result += leftText;
		if (rightText.length() > 4) {
			int i = (rightText.length() - 1) / 3;
		}

		// Space is reserved for the raw rightText length. Each separator that numberFormat adds
		// makes the line longer than allCount, e.g. "12345" prints as "12,345".
		result = StringUtils.rightPad(result, allCount - rightText.length());
		result += numberFormat(rightText);

		return result + "\n";
	}

	private void drawLine() {
		try {
			// The rule is 48 dashes, the same width as the two-line in/out record.
			this.thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callable from page JavaScript. Shows the printer selector and saves the IP slots and the
	 * chosen IP under "APP".
	 */
	@JavascriptInterface
	public void openEdit() {
		PopupPrintselectorBinding thisBinding = DataBindingUtil.inflate(this.thisContext.getLayoutInflater(), R.layout.popup_printselector, null, false);

		String thisValue = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
		String IP1 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", "");
		String IP2 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", "");
		String IP3 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", "");

		// A slot is selected only when it is non-empty and equal to the saved IP. The first match
		// wins, and no match falls back to Bluetooth.
		if (thisValue.equals(IP1) && !IP1.equals("")) {
			thisBinding.buttonWifi1.setChecked(true);
		} else if (thisValue.equals(IP2) && !IP2.equals("")) {
			thisBinding.buttonWifi2.setChecked(true);
		} else if (thisValue.equals(IP3) && !IP3.equals("")) {
			thisBinding.buttonWifi3.setChecked(true);
		} else {
			thisBinding.buttonBluetooth.setChecked(true);
		}

		thisBinding.editWifi1.setText(IP1);
		thisBinding.editWifi2.setText(IP2);
		thisBinding.editWifi3.setText(IP3);

		thisBinding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(thisContext);
		alt_bld.setTitle("프린터설정").setCancelable(false).setView(thisBinding.getRoot()).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String thisIP = "";
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP1", thisBinding.editWifi1.getText().toString().trim()).apply();
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP2", thisBinding.editWifi2.getText().toString().trim()).apply();
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP3", thisBinding.editWifi3.getText().toString().trim()).apply();

				// An empty IP is stored to mean Bluetooth. If several buttons were checked, the
				// last matching check would win.
				if (thisBinding.buttonBluetooth.isChecked()) {
					thisIP = "";
				}
				if (thisBinding.buttonWifi1.isChecked()) {
					// This value is taken untrimmed, while the slots are saved trimmed. The next
					// openEdit can match it to a slot only if the field had no surrounding spaces.
					thisIP = thisBinding.editWifi1.getText().toString();
				}
				if (thisBinding.buttonWifi2.isChecked()) {
					thisIP = thisBinding.editWifi2.getText().toString();
				}
				if (thisBinding.buttonWifi3.isChecked()) {
					thisIP = thisBinding.editWifi3.getText().toString();
				}
				Toast.makeText(thisContext,"저장되었습니다",Toast.LENGTH_SHORT).show();

				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP", thisIP).apply();
				// Keeps the in-memory IP in step with the stored "IP" preference.
				PrintIP = thisIP;


				dialog.dismiss();
				// WebView.evaluateJavascript has to run on the UI thread. The page's loadPrint()
				// is called after the new setting is saved.
				thisContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						thisView.evaluateJavascript("loadPrint()", null);
					}
				});
			}
		}).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alert = alt_bld.create();
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Returning false lets the key go on to default handling. Back still closes the
				// dialog here even though setCancelable(false) is set.
				return false;
			}
		});
		alert.show();
	}
}
