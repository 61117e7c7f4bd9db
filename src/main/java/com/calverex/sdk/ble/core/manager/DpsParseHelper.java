/*
 * Turns a list of data-point rules into a DpsCombine made of three parallel lists: ids, numeric
 * type codes and encoded byte payloads. The same index in each list describes one accepted rule.
 * parse walks the rules, picks an encoder from the rule's type and schema type, and calls one of
 * the private builders, each of which wraps a byte array in a RequestPackage. Rules with a null
 * value, an unknown type, or a value that fails its check are skipped, and the failed checks are
 * logged, so the lists can be shorter than the input.
 */
package com.calverex.sdk.ble.core.manager;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.calverex.sdk.ble.utils.BLog;
import com.calverex.smart.android.common.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DpsParseHelper {
    private static final String TAG = "DpsParseHelper";

    /**
     * For null or empty input the result is returned without its lists being assigned, so callers
     * get whatever defaults DpsCombine holds.
     */
    public static DpsCombine parse(List<DpRule> dps) {
        DpsCombine result = new DpsCombine();
        List<Integer> dpIds = new ArrayList<>();
        List<Integer> dpTypes = new ArrayList<>();
        List<RequestPackage> values = new ArrayList<>();
        if (dps != null && dps.size() != 0) {
            for (DpRule dp : dps) {
                int id = dp.dpId;
                Object value = dp.dpValue;
                if (value != null) {
                    if (TextUtils.equals(dp.type, "obj")) {
                        // Maps the schema type to a case number. Any other schema type leaves c at
                        // -1, which matches no case in the second switch and drops the rule
                        // without a log.
                        int c = -1;
                        String str = dp.schemaType;
                        switch (str) {
                            case "string":
                                c = 0;
                                break;
                            case "bool":
                                c = 1;
                                break;
                            case "enum":
                                c = 2;
                                break;
                            case "value":
                                c = 3;
                                break;
                        }
                        switch (c) {
                            case 0:
                                dpIds.add(Integer.valueOf(id));
                                values.add(getStringPackage(value));
                                // Type codes written here are raw 0, bool 1, value 2, string 3 and
                                // enum 4. Each accepted rule adds exactly one entry to each of the
                                // three lists, which keeps them aligned by index.
                                dpTypes.add(3);
                                break;
                            case 1:
                                if (dp.dpValue instanceof Boolean) {
                                    dpIds.add(Integer.valueOf(id));
                                    dpTypes.add(1);
                                    values.add(getBoolPackage(value));
                                    break;
                                } else {
                                    BLog.e(TAG, "combineSendDps error because the dpValue cannot cast to Boolean, the dpValue is :" + value);
                                    break;
                                }
                            case 2:
                                int enumIndex = -1;
                                if (dp.enumRange != null && dp.enumRange.size() > 0) {
                                    // The enum is sent as the position of the value's text in
                                    // enumRange. For example, range [low, mid, high] with value
                                    // "mid" gives index 1, and a value not in the range gives -1
                                    // and is rejected.
                                    enumIndex = dp.enumRange.indexOf(String.valueOf(value));
                                }
                                if (enumIndex != -1) {
                                    dpIds.add(Integer.valueOf(id));
                                    values.add(getEnumPackage(enumIndex));
                                    dpTypes.add(4);
                                    break;
                                } else {
                                    BLog.e(TAG, "combineSendDps enum, dpValue cannot match the content in range, the dpValue is :" + value + ",range: " + dp.enumRange);
                                    break;
                                }
                            case 3:
                                if (dp.dpValue instanceof Integer) {
                                    dpIds.add(Integer.valueOf(id));
                                    dpTypes.add(2);
                                    values.add(getValuePackage(value));
                                    break;
                                } else {
                                    BLog.e(TAG, "combineSendDps error because the dpValue cannot cast to Integer, the dpValue is :" + value);
                                    break;
                                }
                        }
                    } else {
                        // Raw values are read as hex text and converted to bytes. Rule types other
                        // than obj and raw add nothing.
                        if (TextUtils.equals(dp.type, "raw")) {
                            dpIds.add(Integer.valueOf(id));
                            dpTypes.add(0);
                            values.add(getRawPackage(value));
                        }
                    }
                }
            }
            result.dpIdList = dpIds;
            result.dpTypeList = dpTypes;
            result.valueList = values;
        }
        return result;
    }

    private static RequestPackage getEnumPackage(int enumIndex) {
        RequestPackage p = new RequestPackage(1);
        // Only the low 8 bits of the index are kept in the single payload byte.
        p.getData()[0] = (byte) enumIndex;
        return p;
    }

    private static RequestPackage getValuePackage(Object value) {
        int v = ((Integer) value).intValue();
        // Big-endian four bytes, most significant first: 300 becomes 00 00 01 2C and -1 becomes FF
        // FF FF FF.
        byte[] data = {(byte) ((v >> 24) & 255), (byte) ((v >> 16) & 255), (byte) ((v >> 8) & 255), (byte) (v & 255)};
        RequestPackage p = new RequestPackage(data);
        return p;
    }

    private static RequestPackage getBoolPackage(Object value) {
        RequestPackage p = new RequestPackage(1);
        // One byte, 1 for true and 0 for false.
        p.getData()[0] = (byte) (((Boolean) value).booleanValue() ? 1 : 0);
        return p;
    }

    private static RequestPackage getStringPackage(Object value) {
        // String.valueOf means any object is sent as its text in UTF-8, with no length prefix or
        // terminator added here.
        byte[] data = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        RequestPackage p = new RequestPackage(data);
        return p;
    }

    private static RequestPackage getRawPackage(Object value) {
        byte[] data = HexUtil.hexStringToBytes(String.valueOf(value));
        RequestPackage p = new RequestPackage(data);
        return p;
    }
}
