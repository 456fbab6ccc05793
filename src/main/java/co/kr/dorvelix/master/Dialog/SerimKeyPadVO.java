/*
 * Carries one keypad row as public string fields, read from JSON text or a JSONObject and written
 * back to a JSONObject. Both parsing constructors fill every field except YN_RANDOM_UNIT_PRICE.
 * They use checkEmpty, or checkEmptyNumber for the five count, tax and price fields, so a missing
 * key never aborts construction. Callers then read and change the fields directly, use isYN_TAX
 * and isShowBUY_UNIT_PRICE as flags, and serialize the result with getJsonObjectToString.
 */
package co.kr.dorvelix.master.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SerimKeyPadVO {
    /**
     * Every field starts as an empty string, so a no-argument instance serializes every key as an
     * empty string. YN_RANDOM_UNIT_PRICE is never read by either parsing constructor and keeps its
     * value until assigned from outside.
     */
    public String ReturnFunction = "", SEQ_BUYER = "", BUYER_NAME = "", SEQ_TRADE_DETAIL = "", FOCUS = "", ROW_NUM = "",
    SEQ_PRODUCT = "", ITEM_NAME = "",UNIT_VIEW ="",SHOP_COUNT= "", STORE_COUNT = "" , ITEM_COUNT = "", UNIT_PRICE = "", YN_TAX = "",
            TAX_PRICE = "", TOTAL_PRICE = "", RANDOM_UNIT_PRICE1 = "", RANDOM_UNIT_PRICE2 = "",RANDOM_UNIT_PRICE3 = "",
    YN_BUY_UNIT_PRICE = "",BUY_UNIT_PRICE = "" ,TRADE_DAY1 = "", TRADE_DAY2 = "",TRADE_DAY3 ="",CUSTOM_PRICE_1 = "",
            CUSTOM_PRICE_2 = "", CUSTOM_PRICE_3 ="", MEMO1 = "", MEMO2 = "",TARGET ="", STD = "",FARE_UNIT_PRICE = "",FARE_PRICE ="",
            YN_RANDOM_UNIT_PRICE= "";


    /**
     * Leaves all fields at their empty defaults; callers fill them by assignment.
     */
    public SerimKeyPadVO() {
    }

    /**
     * Only the JSONObject parse can throw, when response is not JSON object text; each field
     * lookup catches its own errors. The field list matches the JSONObject constructor below, so a
     * key added to one must also be added to the other and to getJsonObjectToString.
     */
    public SerimKeyPadVO(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        this.ReturnFunction = checkEmpty("ReturnFunction", jsonObject);
        this.SEQ_BUYER = checkEmpty("SEQ_BUYER", jsonObject);
        this.BUYER_NAME = checkEmpty("BUYER_NAME", jsonObject);
        this.SEQ_TRADE_DETAIL = checkEmpty("SEQ_TRADE_DETAIL", jsonObject);
        this.FOCUS = checkEmpty("FOCUS", jsonObject);
        this.ROW_NUM = checkEmpty("ROW_NUM", jsonObject);
        this.SEQ_PRODUCT = checkEmpty("SEQ_PRODUCT", jsonObject);
        this.ITEM_NAME = checkEmpty("ITEM_NAME", jsonObject);
        this.UNIT_VIEW = checkEmpty("UNIT_VIEW", jsonObject);
        this.SHOP_COUNT = checkEmpty("SHOP_COUNT", jsonObject);
        this.STORE_COUNT = checkEmpty("STORE_COUNT", jsonObject);
        // Count, price and tax-flag fields default to "0" rather than "", so code that parses them
        // as numbers gets zero for a missing or empty value. YN_TAX takes the same path, so a
        // missing flag becomes "0" and isYN_TAX reads it as false.
        this.ITEM_COUNT = checkEmptyNumber("ITEM_COUNT", jsonObject);
        this.UNIT_PRICE = checkEmptyNumber("UNIT_PRICE", jsonObject);
        this.YN_TAX =  checkEmptyNumber("YN_TAX", jsonObject);
        this.TAX_PRICE =  checkEmptyNumber("TAX_PRICE", jsonObject);
        this.TOTAL_PRICE =  checkEmptyNumber("TOTAL_PRICE", jsonObject);
        this.RANDOM_UNIT_PRICE1 = checkEmpty("RANDOM_UNIT_PRICE1", jsonObject);
        this.RANDOM_UNIT_PRICE2 = checkEmpty("RANDOM_UNIT_PRICE2", jsonObject);
        this.RANDOM_UNIT_PRICE3 = checkEmpty("RANDOM_UNIT_PRICE3", jsonObject);
        this.YN_BUY_UNIT_PRICE = checkEmpty("YN_BUY_UNIT_PRICE", jsonObject);
        this.BUY_UNIT_PRICE = checkEmpty("BUY_UNIT_PRICE", jsonObject);
        this.TRADE_DAY1  = checkEmpty("TRADE_DAY1" , jsonObject);
        this.TRADE_DAY2 = checkEmpty("TRADE_DAY2" , jsonObject);
        this.TRADE_DAY3 = checkEmpty("TRADE_DAY3" , jsonObject);
        this.CUSTOM_PRICE_1 = checkEmpty("CUSTOM_PRICE_1" , jsonObject);
        this.CUSTOM_PRICE_2 = checkEmpty("CUSTOM_PRICE_2" , jsonObject);
        this.CUSTOM_PRICE_3 = checkEmpty("CUSTOM_PRICE_3" , jsonObject);
        this.MEMO1 = checkEmpty("MEMO1"  , jsonObject);
        this.MEMO2 = checkEmpty("MEMO2" , jsonObject);
        this.TARGET = checkEmpty("TARGET" , jsonObject);
        this.STD = checkEmpty("STD" , jsonObject);
        this.FARE_UNIT_PRICE = checkEmpty("FARE_UNIT_PRICE" , jsonObject);
        this.FARE_PRICE = checkEmpty("FARE_PRICE" , jsonObject);

    }

    /**
     * Assigns the same fields as the string constructor in a different order. The order has no
     * effect because each assignment reads a separate key.
     */
    public SerimKeyPadVO(JSONObject jsonObject) throws JSONException {
        this.ReturnFunction = checkEmpty("ReturnFunction", jsonObject);
        this.ROW_NUM = checkEmpty("ROW_NUM", jsonObject);
        this.SEQ_PRODUCT = checkEmpty("SEQ_PRODUCT", jsonObject);
        this.SEQ_BUYER= checkEmpty("SEQ_BUYER", jsonObject);
        this.BUYER_NAME = checkEmpty("BUYER_NAME", jsonObject);
        this.SEQ_TRADE_DETAIL = checkEmpty("SEQ_TRADE_DETAIL", jsonObject);
        this.FOCUS = checkEmpty("FOCUS", jsonObject);
        this.ITEM_NAME = checkEmpty("ITEM_NAME", jsonObject);
        this.UNIT_VIEW = checkEmpty("UNIT_VIEW", jsonObject);
        this.SHOP_COUNT = checkEmpty("SHOP_COUNT", jsonObject);
        this.STORE_COUNT = checkEmpty("STORE_COUNT", jsonObject);
        this.ITEM_COUNT = checkEmptyNumber("ITEM_COUNT", jsonObject);
        this.YN_TAX =  checkEmptyNumber("YN_TAX", jsonObject);
        this.UNIT_PRICE = checkEmptyNumber("UNIT_PRICE", jsonObject);
        this.TAX_PRICE =  checkEmptyNumber("TAX_PRICE", jsonObject);
        this.TOTAL_PRICE =  checkEmptyNumber("TOTAL_PRICE", jsonObject);
        this.RANDOM_UNIT_PRICE1 = checkEmpty("RANDOM_UNIT_PRICE1", jsonObject);
        this.RANDOM_UNIT_PRICE2 = checkEmpty("RANDOM_UNIT_PRICE2", jsonObject);
        this.RANDOM_UNIT_PRICE3 = checkEmpty("RANDOM_UNIT_PRICE3", jsonObject);
        this.YN_BUY_UNIT_PRICE = checkEmpty("YN_BUY_UNIT_PRICE", jsonObject);
        this.BUY_UNIT_PRICE = checkEmpty("BUY_UNIT_PRICE", jsonObject);
        this.TRADE_DAY1  = checkEmpty("TRADE_DAY1" , jsonObject);
        this.TRADE_DAY2 = checkEmpty("TRADE_DAY2" , jsonObject);
        this.TRADE_DAY3 = checkEmpty("TRADE_DAY3" , jsonObject);
        this.CUSTOM_PRICE_1 = checkEmpty("CUSTOM_PRICE_1" , jsonObject);
        this.CUSTOM_PRICE_2 = checkEmpty("CUSTOM_PRICE_2" , jsonObject);
        this.CUSTOM_PRICE_3 = checkEmpty("CUSTOM_PRICE_3" , jsonObject);
        this.MEMO1 = checkEmpty("MEMO1"  , jsonObject);
        this.MEMO2 = checkEmpty("MEMO2" , jsonObject);
        this.TARGET = checkEmpty("TARGET" , jsonObject);
        this.STD = checkEmpty("STD" , jsonObject);
        this.FARE_UNIT_PRICE = checkEmpty("FARE_UNIT_PRICE" , jsonObject);
        this.FARE_PRICE = checkEmpty("FARE_PRICE" , jsonObject);

    }

    /**
     * Returns the value for key as a string, or "" when the lookup throws, as org.json getString
     * does for a missing key. Catching Exception means any failure in the lookup yields "" instead
     * of propagating.
     */
    private String checkEmpty(String key, JSONObject jsonObject) {
        try{
            return jsonObject.getString(key);
        }catch (Exception e) {
            return "";
        }
    }

    /**
     * Like checkEmpty but defaults to "0": a missing key or an empty string gives "0", while any
     * other text passes through unchecked, e.g. "1200" stays "1200" and "abc" stays "abc".
     */
    private String checkEmptyNumber(String key, JSONObject jsonObject) {
        try{
            String temp = jsonObject.getString(key);
            if("".equals(temp)) {
                temp = "0";
            }
            return temp;
        }catch (Exception e) {
            return "0";
        }
    }

    /**
     * True only for the exact uppercase string "Y"; "y", "N", "0" or "" all give false.
     */
    public boolean isYN_TAX() {
        return "Y".equals(YN_TAX);
    }

    /**
     * Applies the same exact "Y" test to YN_BUY_UNIT_PRICE; the popup uses it to choose between
     * the buy-price field and the third random-price field.
     */
    public boolean isShowBUY_UNIT_PRICE() {
        return "Y".equals(YN_BUY_UNIT_PRICE);
    }

    /**
     * Writes every field, including YN_RANDOM_UNIT_PRICE, under the key names the constructors
     * read, so an object built from JSON turns back into equivalent JSON with any edits applied.
     * If any put throws, null is returned instead of a partial object, so callers must check for
     * null.
     */
    public JSONObject getJsonObjectToString() {
        JSONObject data = new JSONObject();
        try {
            data.put("ReturnFunction", this.ReturnFunction); data.put("SEQ_BUYER", this.SEQ_BUYER);
            data.put("BUYER_NAME", this.BUYER_NAME); data.put("SEQ_TRADE_DETAIL", this.SEQ_TRADE_DETAIL);
            data.put("FOCUS", this.FOCUS); data.put("ROW_NUM", this.ROW_NUM); data.put("SEQ_PRODUCT", this.SEQ_PRODUCT);
            data.put("ITEM_NAME",this.ITEM_NAME); data.put("UNIT_VIEW", this.UNIT_VIEW);
            data.put("SHOP_COUNT", this.SHOP_COUNT); data.put("STORE_COUNT", this.STORE_COUNT);
            data.put("ITEM_COUNT", this.ITEM_COUNT); data.put("YN_TAX", this.YN_TAX);
            data.put("UNIT_PRICE", this.UNIT_PRICE); data.put("TAX_PRICE", this.TAX_PRICE);
            data.put("TOTAL_PRICE", this.TOTAL_PRICE); data.put("RANDOM_UNIT_PRICE1",this.RANDOM_UNIT_PRICE1);
            data.put("RANDOM_UNIT_PRICE2",this.RANDOM_UNIT_PRICE2); data.put("RANDOM_UNIT_PRICE3",this.RANDOM_UNIT_PRICE3);
            data.put("YN_BUY_UNIT_PRICE", this.YN_BUY_UNIT_PRICE); data.put("BUY_UNIT_PRICE" ,this.BUY_UNIT_PRICE);
            data.put("TRADE_DAY1"  , this.TRADE_DAY1); data.put("TRADE_DAY2" , this.TRADE_DAY2);
            data.put("TRADE_DAY3" , this.TRADE_DAY3); data.put("CUSTOM_PRICE_1" , this.CUSTOM_PRICE_1);
            data.put("CUSTOM_PRICE_2" , this.CUSTOM_PRICE_2); data.put("CUSTOM_PRICE_3" , this.CUSTOM_PRICE_3);
            data.put("MEMO1" , this.MEMO1); data.put("MEMO2" , this.MEMO2);data.put("TARGET" , this.TARGET);
            data.put("STD" , this.STD); data.put("FARE_UNIT_PRICE" , this.FARE_UNIT_PRICE);
            data.put("FARE_PRICE" , this.FARE_PRICE); data.put("YN_RANDOM_UNIT_PRICE" , this.YN_RANDOM_UNIT_PRICE);

        } catch (JSONException e) {
            return null;
        }
        return data;
    }

    @Override
    public String toString() {
        // Lists only part of the fields: BUYER_NAME, UNIT_VIEW, TARGET, STD, FARE_UNIT_PRICE,
        // FARE_PRICE and YN_RANDOM_UNIT_PRICE are left out, so it is not a full dump of the
        // object.
        return "SerimKeyPadVO{" +
                "ReturnFunction='" + ReturnFunction + '\'' +
                ", SEQ_BUYER='" + SEQ_BUYER + '\'' +
                ", SEQ_TRADE_DETAIL='" + SEQ_TRADE_DETAIL + '\'' +
                ", FOCUS='" + FOCUS + '\'' +
                ", ROW_NUM='" + ROW_NUM + '\'' +
                ", SEQ_PRODUCT='" + SEQ_PRODUCT + '\'' +
                ", ITEM_NAME='" + ITEM_NAME + '\'' +
                ", SHOP_COUNT='" + SHOP_COUNT + '\'' +
                ", STORE_COUNT='" + STORE_COUNT + '\'' +
                ", ITEM_COUNT='" + ITEM_COUNT + '\'' +
                ", UNIT_PRICE='" + UNIT_PRICE + '\'' +
                ", YN_TAX='" + YN_TAX + '\'' +
                ", TAX_PRICE='" + TAX_PRICE + '\'' +
                ", TOTAL_PRICE='" + TOTAL_PRICE + '\'' +
                ", RANDOM_UNIT_PRICE1='" + RANDOM_UNIT_PRICE1 + '\'' +
                ", RANDOM_UNIT_PRICE2='" + RANDOM_UNIT_PRICE2 + '\'' +
                ", RANDOM_UNIT_PRICE3='" + RANDOM_UNIT_PRICE3 + '\'' +
                ", YN_BUY_UNIT_PRICE='" + YN_BUY_UNIT_PRICE + '\'' +
                ", BUY_UNIT_PRICE='" + BUY_UNIT_PRICE + '\'' +
                ", TRADE_DAY1='" + TRADE_DAY1 + '\'' +
                ", TRADE_DAY2='" + TRADE_DAY2 + '\'' +
                ", TRADE_DAY3='" + TRADE_DAY3 + '\'' +
                ", CUSTOM_PRICE_1='" + CUSTOM_PRICE_1 + '\'' +
                ", CUSTOM_PRICE_2='" + CUSTOM_PRICE_2 + '\'' +
                ", CUSTOM_PRICE_3='" + CUSTOM_PRICE_3 + '\'' +
                ", MEMO1='" + MEMO1 + '\'' +
                ", MEMO2='" + MEMO2 + '\'' +
                '}';
    }
}
